/*
 * Asks for up to 8 characters of free text and moves the given list to its first row whose text
 * starts with that text, ignoring case. Search scans rows from the top, selects the first match
 * and shows the list again; any other command returns to the list unchanged. The list is only read
 * and selected, never edited.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class PrefixSearchBox extends TextBox implements CommandListener {
    List list;

    PrefixSearchBox(List list) {
        super("Enter prefix", "", 8, 0);
        this.list = list;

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
            // Both sides are upper-cased, so the match ignores case; an empty entry matches the
            // first row.
            String string = getString().toUpperCase();

            for (int i = 0, size = list.size(); i < size; i++) {
                if (list.getString(i).toUpperCase().startsWith(string)) {
                    list.setSelectedIndex(i, true);
                    FakeDisplay.getDisplay(inst).setCurrent(list);
                    return;
                }
            }
            // No match leaves the list selection unchanged; the error returns to the route menu.
            inst.showError("Ничего не найдено");
        } else {
            FakeDisplay.getDisplay(inst).setCurrent(list);
        }
    }

    static {
        CalraRel.classLoaded("b");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("b");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
