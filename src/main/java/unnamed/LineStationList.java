/*
 * Lists the stations of one line in their order on the line, by base name and without icons, and
 * shows the list immediately. Choosing a row sets that station on the navigator and calls its
 * startApp; search opens a prefix box over this list, and back goes to the navigator's menu rather
 * than to the line picker.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class LineStationList extends List implements CommandListener {
    /**
     * Index into the scheme's lines; rows map one to one onto that line's stations array.
     */
    private int lineIndex;

    public LineStationList(int num) {
        super(SchemeParser.scheme.lines[num].name, List.IMPLICIT);

        lineIndex = num;
        Line line = SchemeParser.scheme.lines[num];

        for (int i = 0; i < line.stations.length; i++) {
            append(line.stations[i].baseName(), null);
        }

        setCommandListener(this);
        addCommand(MetroNavigator.searchCommand);
        addCommand(MetroNavigator.backCommand);

        FakeDisplay.getDisplay(MetroNavigator.getInstance()).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        MetroNavigator inst = MetroNavigator.getInstance();

        if (c == MetroNavigator.searchCommand) {
            new PrefixSearchBox(this);
        } else if (c == MetroNavigator.backCommand) {
            FakeDisplay.getDisplay(inst).setCurrent(inst.menu);
        } else {
            inst.setStation(SchemeParser.scheme.lines[lineIndex].stations[getSelectedIndex()]);
            inst.startApp();
        }
    }

    static {
        CalraRel.classLoaded("i");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("i");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
