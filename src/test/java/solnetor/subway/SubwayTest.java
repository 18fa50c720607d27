/*
 * Drives the subway MIDlet through the host driver and checks its screens and its shared network
 * model. Each test launches the app, passes the splash with a number key and then sends keys, soft
 * commands and list rows. It asserts on the screens' public fields and on the network held by
 * MIDlet1.instance. The helpers chain: open goes through start to a main-menu row, while pick,
 * route and check read back what a step left behind. Route and notes tests depend on state kept
 * across screens and, for notes, across a quit and relaunch.
 */
package solnetor.subway;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class SubwayTest {

	static MainMenu start() {
		// KEY_NUM1 on the splash canvas leads on to the menu, which is waited for rather than
		// assumed to be current at once.
		key((Canvas) launch("solnetor.subway.MIDlet1"), Canvas.KEY_NUM1);
		return waitFor(MainMenu.class);
	}

	static <T> T open(int row, Class<T> type) {
		select(start(), row);
		return waitFor(type);
	}

	/**
	 * Reads stations from the live network, so assertSame compares against the very objects that
	 * the screens select.
	 */
	static Location st(int line, int index) {
		return MIDlet1.instance.network.getStation(line, index);
	}

	/**
	 * Goes through getKeyCode so a game action becomes whatever key code the canvas reports for
	 * it, not a fixed number key.
	 */
	static void arrow(Canvas c, int action) {
		key(c, c.getKeyCode(action));
	}

	static Alert star(Canvas c) {
		key(c, Canvas.KEY_STAR);
		return waitFor(Alert.class);
	}

	static void check(Alert a, String title, String text) {
		assertEquals(title, a.getTitle());
		assertEquals(text, a.getString());
		dismiss(a);
	}

	/** Picks a station by its first letter and its row in the list that letter gives. */
	static void pick(String letter, int row) {
		TextBox box = waitFor(TextBox.class);
		box.setString(letter);
		press(box, "OK");
		select(waitFor(RouteForm.class), row);
	}

	static void route(int time, int transfers, int stops, String marks) {
		// Time, transfers and stops are compared as one string so that a failure shows all three.
		Route r = MIDlet1.instance.network.bestRoute;
		assertEquals(time + " " + transfers + " " + stops, r.time + " " + r.transfers + " " + r.stops);
		StringBuffer s = new StringBuffer();
		// Writes one 0 or 1 per station, line by line with a space between lines, and trim drops
		// the last space. For example, "11111 0000 000" marks all five stations of the first line
		// and none of the other lines' four and three.
		for (int n = 0; n < MIDlet1.instance.network.size(); n++) {
			Line p = (Line) MIDlet1.instance.network.elementAt(n);
			for (int k = 0; k < p.size(); k++) {
				s.append(((Location) p.elementAt(k)).selected ? 1 : 0);
			}
			s.append(' ');
		}
		assertEquals(marks, s.toString().trim());
	}

	@Test
	public void splashThenMenu() {
		Displayable d = launch("solnetor.subway.MIDlet1");
		// The splash with no advert still moves on at a number key, and the menu then has four
		// rows.
		assertNull(((SplashCanvas) d).advert);
		key((Canvas) d, Canvas.KEY_NUM3);
		assertEquals(4, waitFor(MainMenu.class).size());
	}

	@Test
	public void map() {
		MapCanvas map = open(0, MapCanvas.class);
		arrow(map, Canvas.LEFT);
		arrow(map, Canvas.DOWN);
		assertEquals("35 640", map.scrollX + " " + map.scrollY);
		key(map, Canvas.KEY_NUM7);
		assertEquals(120, map.scale);
		key(map, Canvas.KEY_NUM9);
		assertEquals(100, map.scale);
		key(map, Canvas.KEY_NUM0);
		assertEquals("290 307", map.scrollX + " " + map.scrollY);
		paint(map);
		// After a paint, KEY_NUM5 picks st(0, 3) and changes scrollY from 307 to 300; from then on
		// the arrows step between stations instead of scrolling.
		key(map, Canvas.KEY_NUM5);
		assertSame(st(0, 3), map.selected);
		assertEquals("290 300", map.scrollX + " " + map.scrollY);
		arrow(map, Canvas.RIGHT);
		assertSame(st(1, 2), map.selected);
		arrow(map, Canvas.DOWN);
		assertSame(st(2, 2), map.selected);
		check(star(map), "Лесная", "ZEL Конечная, лесопарк.");
		// The alert is dismissed first, so the map has to be current again before the next arrow
		// reaches it.
		arrow(waitFor(MapCanvas.class), Canvas.LEFT);
		assertSame(st(0, 2), map.selected);
		check(star(map), "Садовая", "KRS Нет сведений");
		press(waitFor(MapCanvas.class), "Справка");
		assertEquals("Справка", waitFor(Alert.class).getTitle());
	}

	@Test
	public void fiveWithNoStationNearKeepsScrollMode() {
		MapCanvas map = open(0, MapCanvas.class);
		// Twenty left presses scroll to where the paint finds no station near, so nearest stays
		// null and KEY_NUM5 keeps cursorMode. The next arrow therefore still scrolls, and the
		// expected scrollX reads as 75 less 19 net steps of 40.
		for (int n = 0; n < 20; n++) {
			arrow(map, Canvas.LEFT);
		}
		paint(map);
		assertNull(MIDlet1.instance.nearest);
		key(map, Canvas.KEY_NUM5);
		assertTrue(map.cursorMode);
		arrow(map, Canvas.RIGHT);
		assertEquals(75 - 19 * 40, map.scrollX);
	}

	@Test
	public void lineView() {
		LineCanvas v = open(1, LineCanvas.class);
		arrow(v, Canvas.RIGHT);
		assertEquals(1, v.lineIndex);
		arrow(v, Canvas.LEFT);
		arrow(v, Canvas.LEFT);
		assertEquals(2, v.lineIndex);
		arrow(v, Canvas.RIGHT);
		arrow(v, Canvas.DOWN);
		// Down scrolls to the offset the expression gives, and a single Up goes straight back to
		// 0.
		assertEquals(14 * 4 + 20 - v.getHeight(), v.scrollOffset);
		arrow(v, Canvas.UP);
		assertEquals(0, v.scrollOffset);
		paint(v);
		key(v, Canvas.KEY_NUM5);
		assertSame(st(0, 0), v.selected);
		// In the line view, Up moves to the next station index and Down to the previous one.
		arrow(v, Canvas.UP);
		assertSame(st(0, 1), v.selected);
		arrow(v, Canvas.DOWN);
		assertSame(st(0, 0), v.selected);
		check(star(v), "Южная", "KRU Конечная, выход к автовокзалу.");
		// After a second KEY_NUM5, star reports the line instead of a station.
		key(waitFor(LineCanvas.class), Canvas.KEY_NUM5);
		check(star(v), "Красная", "Станций:5, Время:11 мин 5:30-1:00");
		paint(waitFor(LineCanvas.class));
		key(v, Canvas.KEY_NUM5);
		press(v, "Заметки");
		press(waitFor(NotesList.class), "Выход");
		waitFor(LineCanvas.class);
	}

	/** Заметки from the emulator's menu with no station selected warns, then returns to the screen. */
	static void notesWarn(Canvas screen) {
		softKey("Заметки");
		waitFor(Alert.class);
		idle();
		assertEquals("Для выбора станции нажмите <5> затем используйте стрелки", ((Alert) current()).getString());
		softKey("OK");
		waitUntil(() -> current() == screen);
	}

	@Test
	public void notesWithNoStationWarnFromTheMenu() {
		MapCanvas map = open(0, MapCanvas.class);
		notesWarn(map);
		// Going back and opening menu row 1 repeats the same warning check on the line view.
		press(map, "Назад");
		select(waitFor(MainMenu.class), 1);
		notesWarn(waitFor(LineCanvas.class));
	}

	@Test
	public void notesOutlastRestart() {
		MapCanvas map = open(0, MapCanvas.class);
		key(map, Canvas.KEY_NUM0);
		paint(map);
		key(map, Canvas.KEY_NUM5);
		press(map, "Заметки");
		NotesList list = waitFor(NotesList.class);
		// The two notes are added in order, so row 1 holds the second one.
		for (int n = 1; n <= 2; n++) {
			press(list, "Добавить");
			TextBox box = waitFor(TextBox.class);
			box.setString("заметка " + n);
			press(box, "OK");
			waitFor(NotesList.class);
		}
		select(list, 1);
		Alert a = waitFor(Alert.class);
		assertEquals("заметка 2", a.getString());
		dismiss(a);
		// Selecting row 0 by index marks the first note for Удалить, which leaves one note.
		list.setSelectedIndex(0, true);
		press(waitFor(NotesList.class), "Удалить");
		assertEquals(1, list.size());
		press(list, "Выход");
		press(waitFor(MapCanvas.class), "Назад");
		// Leaving through both menus and relaunching with start() means the notes asserted below
		// must survive the restart.
		press(waitFor(MainMenu.class), "Выход");
		start();
		assertEquals(1, st(0, 3).notes.size());
		assertEquals("заметка 2", ((Note) st(0, 3).notes.elementAt(0)).text);
		// A station that was never given a note keeps null, not an empty list.
		assertNull(st(1, 1).notes);
		// deleting the last note is saved too
		MIDlet1.instance.selectStation(st(0, 3));
		list = waitFor(NotesList.class);
		list.setSelectedIndex(0, true);
		press(list, "Удалить");
		// quit ends the app directly, without going back through the menus, before the relaunch.
		MIDlet1.quit();
		start();
		assertNull(st(0, 3).notes);
	}

	@Test
	public void routes() {
		MapCanvas map = open(0, MapCanvas.class);
		press(map, "Маршрут");
		pick("Ю", 0);
		pick("С", 1);
		waitFor(MapCanvas.class);
		route(11, 0, 4, "11111 0000 000");
		check(star(map), "Маршрут", "Время:11 мин, Пересадок:0, Станций:4");
		press(waitFor(MapCanvas.class), "Назад");
		// From the line view the route starts at the selected station, so only the end is picked.
		select(waitFor(MainMenu.class), 1);
		LineCanvas v = waitFor(LineCanvas.class);
		paint(v);
		key(v, Canvas.KEY_NUM5);
		press(v, "Маршрут");
		pick("Л", 0);
		waitFor(LineCanvas.class);
		route(19, 2, 5, "11110 0110 011");
	}

	@Test
	public void routeRules() {
		MapCanvas map = open(0, MapCanvas.class);
		press(map, "Маршрут");
		pick("Ю", 0);
		pick("В", 0);
		waitFor(MapCanvas.class);
		route(16, 1, 5, "11110 0111 000");
		// the other way round gives the same time
		press(map, "Маршрут");
		pick("Л", 0);
		pick("Ю", 0);
		waitFor(MapCanvas.class);
		route(19, 2, 5, "11110 0110 011");
		// from the selected station; "З" lists both lines' stations
		key(map, Canvas.KEY_NUM0);
		paint(map);
		key(map, Canvas.KEY_NUM5);
		arrow(map, Canvas.RIGHT);
		press(map, "Маршрут");
		pick("З", 1);
		route(5, 1, 1, "00000 0010 110");
		// cancel keeps the route
		press(waitFor(MapCanvas.class), "Маршрут");
		press(waitFor(TextBox.class), "Отмена");
		waitFor(MapCanvas.class);
		// The time 5 is that of the route chosen before Отмена.
		assertEquals(5, MIDlet1.instance.network.bestRoute.time);
	}

	@Test
	public void linksAndAbout() {
		select(start(), 2);
		// Row 2 opens a plain List, so the wait is for leaving the menu rather than for a screen
		// class.
		waitUntil(() -> !(current() instanceof MainMenu));
		List links = (List) current();
		assertEquals("Ссылки", links.getTitle());
		assertEquals("Центральная - Театральная", links.getString(0));
		assertEquals("Рыночная - Мостовая", links.getString(1));
		press(links, "Назад");
		select(waitFor(MainMenu.class), 3);
		Alert a = waitFor(Alert.class);
		assertEquals("О программе", a.getTitle());
		dismiss(a);
		waitFor(MainMenu.class);
	}

	@Test
	public void exitBringsListBack() {
		MainMenu menu = start();
		MIDlet1 app = MIDlet1.instance;
		press(menu, "Выход");
		waitUntil(() -> "CalraRel".equals(current().getTitle()));
		try {
			// java.util.Timer throws IllegalStateException once it is cancelled, so a schedule
			// that succeeds means the map's timer outlived the exit.
			app.map.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("timer still runs");
		} catch (IllegalStateException e) {
		}
	}
}
