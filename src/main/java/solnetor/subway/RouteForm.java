package solnetor.subway;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

/**
 * Route choice: a first letter is typed, then a station is picked from the list of those it
 * starts, first the start (unless one is given) and then the end. The route is searched and the
 * screen it came from is shown again.
 */
public class RouteForm extends List implements CommandListener {
    static {
        CalraRel.classLoaded("solnetor.subway.h");
    }

    Command okCommand = new Command("OK", Command.OK, 1);
    Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);
    boolean toMap; // Вернуться на карту, иначе в список линий
    Location start; // Откуда
    Vector stations = new Vector(); // Станции строк списка
    TextBox letters = new TextBox("", "", 10, TextField.ANY);

    public RouteForm(boolean toMap, Location start) {
        super("Маршрут", List.IMPLICIT);
        this.toMap = toMap;
        this.start = start;
        setCommandListener(this);
        addCommand(cancelCommand);
        letters.setCommandListener(this);
        letters.addCommand(okCommand);
        letters.addCommand(cancelCommand);
        askLetter();
    }

    // Ввод первой буквы
    private void askLetter() {
        letters.setTitle(start == null ? "Откуда: первая буква" : "Куда: первая буква");
        letters.setString("");
        MIDlet1.instance.display.setCurrent(letters);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (CalraRel.previewCommandAction(this, command, displayable)) {
            return;
        }

        if (command == cancelCommand) {
            MIDlet1.instance.showScreen(toMap ? 0 : 1);
        } else if (command == okCommand) {
            deleteAll();
            stations.removeAllElements();
            setTitle(start == null ? "Откуда" : "Куда");
            MIDlet1.instance.network.searchStations(this, letters.getString(), stations);
            MIDlet1.instance.display.setCurrent(this);
        } else if (command == List.SELECT_COMMAND && getSelectedIndex() >= 0) {
            Location station = (Location) stations.elementAt(getSelectedIndex());
            if (start == null) {
                start = station;
                askLetter();
            } else {
                MIDlet1.instance.network.findRoute(start, station);
                MIDlet1.instance.showScreen(toMap ? 0 : 1);
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.h");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
