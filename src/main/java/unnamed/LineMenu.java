/*
 * Shows the line picker: row 0 is All stations with the logo, and each later row is one scheme
 * line with its icon. Picking row 0 opens AllStationsMenu, picking row k opens the station list of
 * line k - 1, and back shows the navigator's menu. The logo is loaded when the class initializes
 * and is reused by every menu built afterwards.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class LineMenu extends List implements CommandListener {
    static Image logo;

    static String[] lineNames(Line[] lines) {
        // Both arrays are one longer than the lines so that row k maps to line k - 1; lineIcons
        // keeps the same offset.
        String[] result = new String[lines.length + 1];
        result[0] = "All stations";
        for (int i = 0; i < lines.length; i++) {
            result[i + 1] = lines[i].name;
        }
        return result;
    }

    static Image[] lineIcons(Line[] lines) {
        Image[] icons = new Image[lines.length + 1];
        icons[0] = logo;
        for (int i = 0; i < lines.length; i++) {
            icons[i + 1] = lines[i].icon;
        }
        return icons;
    }

    public LineMenu() {
        super("Lines", List.IMPLICIT,
                lineNames(SchemeParser.scheme.lines),
                lineIcons(SchemeParser.scheme.lines));

        setCommandListener(this);
        addCommand(MetroNavigator.backCommand);

        FakeDisplay.getDisplay(MetroNavigator.getInstance()).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        MetroNavigator inst = MetroNavigator.getInstance();

        if (c == MetroNavigator.backCommand) {
            FakeDisplay.getDisplay(inst).setCurrent(inst.menu);
        } else {
            switch (getSelectedIndex()) {
                // -1 means no row is selected, so nothing opens.
                case -1:
                    break;
                case 0:
                    new AllStationsMenu();
                    break;
                default:
                    new LineStationList(getSelectedIndex() - 1);
            }
        }
    }

    static {
        CalraRel.classLoaded("k");

        try {
            // If loading fails, the logo stays null and row 0 appears without an image.
            logo = CalraRel.createImage("/metro.png", "k");
        } catch (IOException ex) {
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");

        try {
            logo = CalraRel.createImage("/metro.png", "k");
        } catch (IOException ex) {
        }
    }

    public static void staticSuperCleaningRoutine() {
        logo = null;
    }
}
