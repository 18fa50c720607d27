/*
 * Runs the subway-map app inside the CalraRel host. The constructor parses the bundled network
 * text into a Network of Line and Location objects plus a list of transfer bundles, and startApp
 * restores saved notes from the record store before showing a splash screen. The canvases and
 * forms reach this object through the static instance, which the constructor sets. They call back
 * into it to switch screens, open notes, start routes and save notes. Display changes go through
 * FakeDisplay to the host's Display, and quit cancels both blink timers before handing control
 * back to the host.
 */
package solnetor.subway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import calrarel.CalraRel;
import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;

/**
 * The Subway MIDlet. It reads the network from "/network.txt", joins the screens and keeps all
 * notes in one record of the "subway" record store.
 */
public class MIDlet1 extends FakeMIDlet implements CommandListener {
    static {
        // Registers the name with the host, so that CalraRel re-initialises this class's statics
        // before each launch and cleans them after the app ends.
        CalraRel.classLoaded("solnetor.subway.MIDlet1");
    }

    /**
     * Set by the constructor; every canvas and form reads the app through it.
     */
    public static MIDlet1 instance;

    public FakeDisplay display;
    public Network network = new Network();
    // Ближайшая к центру станция, находится при отрисовке
    public Location nearest;
    public int nearestDistance;

    MainMenu menu = new MainMenu();
    MapCanvas map = new MapCanvas();
    LineCanvas line = new LineCanvas();
    List links = new List("Ссылки", List.IMPLICIT);
    private Reader data;

    public MIDlet1() {
        instance = this;
        display = FakeDisplay.getDisplay(this);
        // Both canvases share these two commands and dispatch on the command type: SCREEN opens a
        // NotesList for the chosen station, and ITEM opens the route form.
        Command notesCommand = new Command("Заметки", Command.SCREEN, 1);
        Command routeCommand = new Command("Маршрут", Command.ITEM, 1);
        map.addCommand(notesCommand);
        map.addCommand(routeCommand);
        line.addCommand(notesCommand);
        line.addCommand(routeCommand);
        links.addCommand(new Command("Назад", Command.BACK, 1));
        links.setCommandListener(this);
        try {
            // A failed parse is only printed, leaving network with whatever lines and transfers
            // were read before the error.
            loadNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Файл сети: строки с полями через ';'. Число линий, затем каждая линия:
    // id;название;цвет;время работы;число станций, и по строке на станцию:
    // название;номер;x;y;dx;dy;якорь;цвет;размер;граница;ключ;минуты от первой станции.
    // Затем число пересадок и по строке на каждую: число концов;(линия;станция;минуты)...
    private void loadNetwork() throws IOException {
        data = new InputStreamReader(CalraRel.getResourceAsStream(getClass(), "/network.txt", "solnetor.subway.MIDlet1"), "UTF-8");
        for (int n = nextInt(); n > 0; n--) {
            Line line = new Line();
            line.id = nextInt();
            line.name = next();
            line.color = Integer.parseInt(next(), 16);
            line.duration = next();
            line.icon = loadImage("/" + line.id + ".png");
            // times gets one slot per station, so its length is the station count read from the
            // file.
            line.times = new int[nextInt()];
            for (int s = 0; s < line.times.length; s++) {
                line.addElement(new Location(line, next(), nextInt(), nextInt(), nextInt(), nextInt(), nextInt(), nextInt(), Integer.parseInt(next(), 16), nextInt(), nextInt(), next()));
                line.times[s] = nextInt();
            }
            network.addElement(line);
        }
        for (int n = nextInt(); n > 0; n--) {
            Vector bundle = new Vector();
            StringBuffer row = new StringBuffer();
            for (int e = nextInt(); e > 0; e--) {
                // Transfer ends name lines by their position in the file, not by id, and stations
                // by position within the line. For three ends, row becomes "A - B - C".
                Line line = (Line) network.elementAt(nextInt());
                Location station = (Location) line.elementAt(nextInt());
                bundle.addElement(new Link(line, station, nextInt()));
                row.append(row.length() > 0 ? " - " : "").append(station.title);
            }
            network.addLinks(bundle);
            // Rows are added in the same order as the bundles passed to addLinks.
            links.append(row.toString(), null);
        }
        data.close();
    }

    private String next() throws IOException {
        StringBuffer sb = new StringBuffer();
        // Both ';' and a newline end a field, so a line break works as a separator, and trim drops
        // spaces and a trailing carriage return. At end of input an empty string comes back, which
        // nextInt rejects with NumberFormatException.
        for (int c = data.read(); c != -1 && c != ';' && c != '\n'; c = data.read()) {
            sb.append((char) c);
        }
        return sb.toString().trim();
    }

    private int nextInt() throws IOException {
        return Integer.parseInt(next());
    }

    public void startApp() {
        try {
            // The store is created on first run, and record 1 holds what saveNotes wrote. This
            // runs again whenever the host resumes, so notes are reloaded and the splash is shown
            // again.
            RecordStore store = RecordStore.openRecordStore("subway", true);
            if (store.getNumRecords() > 0) {
                network.load(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        display.setCurrent(new SplashCanvas());
    }

    public void pauseApp() {
    }

    // Таймеры мигания останавливаются
    public void destroyApp(boolean unconditional) {
        // Cancelling stops the Timer threads, which would otherwise keep firing after the host
        // returns to its list.
        map.timer.cancel();
        line.timer.cancel();
    }

    public static void quit() {
        instance.destroyApp(true);
        // notifyDestroyed hands control to CalraRel, which cleans the registered statics and shows
        // its list.
        instance.notifyDestroyed();
    }

    // Картинка из ресурса, null если её нет
    public static Image loadImage(String name) {
        try {
            // A missing resource makes createImage throw IOException, so it comes back as null.
            return CalraRel.createImage(name, "solnetor.subway.MIDlet1");
        } catch (IOException e) {
            return null;
        }
    }

    // Минуты между двумя станциями одной линии
    public static int travelTime(Location from, Location to) {
        Line line = from.line;
        // times holds minutes from the line's first station, so the difference is the ride time.
        // With times {0, 2, 5, 9}, indices 3 and 1 give |9 - 2| = 7. Both stations must be on
        // from's line; otherwise indexOf gives -1 and the array access throws.
        return Math.abs(line.times[line.indexOf(from)] - line.times[line.indexOf(to)]);
    }

    public int getScreenWidth() {
        // Every screen's size is taken from the map canvas.
        return map.getWidth();
    }

    public int getScreenHeight() {
        return map.getHeight();
    }

    public void closeSplash() {
        display.setCurrent(menu);
    }

    public void goBack() {
        display.setCurrent(menu);
    }

    // 0 карта, 1 линии, 2 ссылки, 3 о программе
    public void showScreen(int screen) {
        if (screen == 0) {
            display.setCurrent(map);
        } else if (screen == 1) {
            display.setCurrent(line);
        } else if (screen == 2) {
            display.setCurrent(links);
        } else {
            Alert alert = new Alert("О программе", "Subway\nСхема метро: карта, линии, маршруты и заметки к станциям", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert, menu);
        }
    }

    public void selectStation(Location station) {
        display.setCurrent(new NotesList(true, station));
    }

    public void openLocation(Location station) {
        display.setCurrent(new NotesList(false, station));
    }

    // Откуда: станция, выбранная на том экране, если она нужна и есть, иначе по первой букве
    public void showRouteForm(boolean toMap, boolean fromSelected) {
        Location start = null;
        if (fromSelected) {
            // The canvas's station is used only in selection mode; cursorMode or browsing being
            // set gives null. toMap picks which canvas is asked.
            start = toMap ? (map.cursorMode ? null : map.selected) : (line.browsing ? null : line.selected);
        }
        new RouteForm(toMap, start);
    }

    // Все заметки одной записью
    public void saveNotes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            network.save(new DataOutputStream(bytes));
            byte[] record = bytes.toByteArray();
            // All notes go into one record: record 1 is overwritten when present, otherwise added.
            // In a new store the first added record gets id 1, which is the record startApp reads.
            RecordStore store = RecordStore.openRecordStore("subway", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Список ссылок
    public void commandAction(Command c, Displayable d) {
        if (CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        // Only the links list uses this listener. Selecting a row does nothing, and Back returns
        // to the menu.
        if (c.getCommandType() == Command.BACK) {
            goBack();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.MIDlet1");
        // Restores what the static initializer leaves: the name registered and no instance.
        instance = null;
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
    }
}
