/*
 * Drives the MetroNavigator MIDlet, whose route menu is a List showing the chosen start and end,
 * the two route results and a scheme row. Tests pick stations through the line menu or the sorted
 * all-stations list and read private state of the app and its screens by reflection. They check
 * alert texts and the scheme canvas's view window as the route walk and key scrolling move it.
 * start() must run first, because it stores the menu that every helper returns to.
 */
package unnamed;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEInputMethod;

public class MetroNavigatorTest {

	/**
	 * Holds the route menu from the last start(); helpers wait for it to become current again
	 * after each pick or alert.
	 */
	List menu;

	MetroNavigator start() {
		menu = (List) launch("unnamed.MetroNavigator");
		return MetroNavigator.getInstance();
	}

	/**
	 * getDeclaredField sees only the fields declared by the object's own class, so an inherited
	 * field name would throw NoSuchFieldException.
	 */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Menu row, then line (0 = first line), then station of that line. */
	void pick(int row, int line, int station) {
		select(menu, row);
		// Row 0 of the line menu is All stations, hence line + 1.
		select(waitFor(LineMenu.class), line + 1);
		select(waitFor(LineStationList.class), station);
		waitUntil(() -> current() == menu);
	}

	/**
	 * The text is returned only after the alert is dismissed and the menu is back, so the next
	 * step starts from the menu.
	 */
	String alert() {
		Alert a = waitFor(Alert.class);
		String s = a.getString();
		dismiss(a);
		waitUntil(() -> current() == menu);
		return s;
	}

	String[] rows(List l) {
		String[] s = new String[l.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = l.getString(i);
		}
		return s;
	}

	@Test
	public void menuOpens() {
		start();
		assertArrayEquals(new String[] {"Start: ?", "End: ?", "Min.Time: ?", "Min.Crosses: ?", "Scheme"},
				rows(menu));
		command(menu, "Quit");
	}

	@Test
	public void pickStationsThroughLinesAndAllStations() throws Exception {
		MetroNavigator nav = start();
		select(menu, 0);
		LineMenu lines = waitFor(LineMenu.class);
		assertArrayEquals(new String[] {"All stations", "Сокольническая", "Замоскворецкая",
				"Арбатско-Покровская", "Кольцевая"}, rows(lines));
		select(lines, 4);
		LineStationList ring = waitFor(LineStationList.class);
		assertEquals("Кольцевая", ring.getTitle());
		assertEquals("Киевская", ring.getString(0));
		select(ring, 6);
		waitUntil(() -> current() == menu);
		// The row shows the base name, while the picked Station keeps the [4] suffix in its name.
		assertEquals("Start: Курская", menu.getString(0));
		assertEquals("Курская[4]", ((Station) get(nav, "startStation")).name);

		select(menu, 1);
		select(waitFor(LineMenu.class), 0);
		AllStationsMenu all = waitFor(AllStationsMenu.class);
		Station[] stations = (Station[]) get(all, "stations");
		// The 30 rows are in non-decreasing text order, and each row is the base name of the
		// Station at the same index in the screen's array. That match is what lets kiev be found
		// by full name.
		assertEquals(30, all.size());
		int kiev = -1;
		for (int i = 0; i < all.size(); i++) {
			assertEquals(stations[i].baseName(), all.getString(i));
			assertTrue(i == 0 || all.getString(i - 1).compareTo(all.getString(i)) <= 0);
			if (stations[i].name.equals("Киевская[4]")) {
				kiev = i;
			}
		}
		assertEquals("Арбатская", all.getString(0));
		select(all, kiev);
		waitUntil(() -> current() == menu);
		assertEquals("End: Киевская", menu.getString(1));
		assertSame(stations[kiev], get(nav, "endStation"));
		// 14 only over the link that closes the ring
		assertEquals("Min.Time: 14", menu.getString(2));
	}

	@Test
	public void searchMovesSelectionOrShowsError() {
		start();
		select(menu, 0);
		select(waitFor(LineMenu.class), 4);
		LineStationList list = waitFor(LineStationList.class);
		press(list, "Search");
		TextBox box = waitFor(PrefixSearchBox.class);
		// Парк культуры and Павелецкая both match; the first one wins, case ignored
		box.setString("па");
		press(box, "Search");
		waitUntil(() -> current() == list);
		assertEquals(1, list.getSelectedIndex());

		press(list, "Search");
		TextBox none = waitFor(PrefixSearchBox.class);
		none.setString("Я");
		press(none, "Search");
		// A failed search shows an alert and leaves the earlier selection, 1, unchanged.
		assertEquals("Ничего не найдено", alert());
		assertEquals(1, list.getSelectedIndex());
	}

	@Test
	public void failedSearchErrorLeavesNoScreenTakingKeys() {
		// The host's list is taken before launch so that the end of the test can compare against
		// it.
		List host = hostList();
		start();
		select(menu, 0);
		select(waitFor(LineMenu.class), 1);
		softKey("Search");
		waitFor(PrefixSearchBox.class);
		idle();
		((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).clipboardPaste("щ");
		softKey("Search");
		waitFor(Alert.class);
		idle();
		assertEquals("Ничего не найдено", ((Alert) current()).getString());
		// it times out to the route menu
		waitUntil(() -> current() == menu);
		softKey("Quit");
		waitUntil(() -> current() == host);
		// Once Quit brings back the host list, SELECT must act on that list, so the check is that
		// the press leads away from it.
		button(ButtonName.SELECT);
		waitUntil(() -> current() != host);
	}

	@Test
	public void routeTimeCrossesAndAlerts() {
		start();
		pick(0, 0, 1);
		pick(1, 2, 4);
		assertEquals("Start: Красные Ворота", menu.getString(0));
		assertEquals("End: Курская", menu.getString(1));
		assertEquals("Min.Time: 10", menu.getString(2));
		assertEquals("Min.Crosses: 1", menu.getString(3));
		// The two routes differ: the min-time one takes 10 minutes with 2 crosses, and the
		// min-crosses one takes 16 minutes with 1 cross and more stations.
		select(menu, 2);
		assertEquals("Route time: 10\nCrosses: 2\nStations: 2"
				+ "\n1.Cross at station Комсомольская to line Кольцевая"
				+ "\n2.Cross at station Курская to line Арбатско-Покровская", alert());
		select(menu, 3);
		assertEquals("Route time: 16\nCrosses: 1\nStations: 6\n1.Cross at station Библиотека имени Ленина"
				+ " to station Арбатская of line Арбатско-Покровская", alert());
	}

	@Test
	public void routeNeedsBothEnds() {
		start();
		// Both route rows check the start first and then the end.
		select(menu, 2);
		assertEquals("Specify start point", alert());
		pick(0, 0, 1);
		select(menu, 3);
		assertEquals("Specify end point", alert());
	}

	@Test
	public void schemeShowsWalksSwitchesAndScrolls() throws Exception {
		MetroNavigator nav = start();
		MapCanvas map = scheme(0, 1, 2, 4);
		// The private view size is read by reflection, and the expectations below are written in
		// terms of it.
		int w = (Integer) get(map, "viewWidth"), h = (Integer) get(map, "viewHeight");
		Route route = nav.minTimeRoute;
		assertSame(route, get(map, "currentRoute"));
		// Before any walk, the view opens centred on a fixed point, offset by half the view.
		assertArrayEquals(new int[] {400 - w / 2, 215 - h / 2}, view(map));

		press(map, "Show");
		Set<Integer> seen = new HashSet<>();
		// Show starts a walk in which each paint moves highlightIndex along route.path until it
		// turns negative. Every step centres the view on that station, clamped to 0 through 600
		// less the view size. For example, a station at mapX 30 with w 100 gives max(0, -20) = 0.
		for (int k; (k = (Integer) get(map, "highlightIndex")) >= 0; paint(map)) {
			Station s = route.path[k];
			assertArrayEquals(new int[] {Math.min(600 - w, Math.max(0, s.mapX - w / 2)),
					Math.min(600 - h, Math.max(0, s.mapY - h / 2))}, view(map));
			seen.add(k);
		}
		assertEquals(7, seen.size());

		press(map, "Min.Crosses");
		assertSame(nav.minCrossesRoute, get(map, "currentRoute"));

		press(map, "Show");
		// Eight KEY_NUM1 presses during a walk end it, with the index at -1, and bring the view to
		// 0,0.
		for (int i = 0; i < 8; i++) {
			key(map, Canvas.KEY_NUM1);
		}
		assertEquals(-1, get(map, "highlightIndex"));
		assertArrayEquals(new int[] {0, 0}, view(map));
		// Each key moves the view by 50, and each pair in at is viewX, viewY after that key. From
		// 0,0 two 9s reach 50,50 and 100,100, 1 returns to 50,50, 3 goes to 100,0 and 7 back to
		// 50,50. 6 and 4 step right and left, 8 and 2 step down and up, and the arrows match 8, 2,
		// 6 and 4.
		int[] keys = {Canvas.KEY_NUM9, Canvas.KEY_NUM9, Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7,
				Canvas.KEY_NUM6, Canvas.KEY_NUM4, Canvas.KEY_NUM8, Canvas.KEY_NUM2, map.getKeyCode(Canvas.DOWN),
				map.getKeyCode(Canvas.UP), map.getKeyCode(Canvas.RIGHT), map.getKeyCode(Canvas.LEFT)};
		int[] at = {50, 50, 100, 100, 50, 50, 100, 0, 50, 50, 100, 50, 50, 50, 50, 100, 50, 50, 50, 100,
				50, 50, 100, 50, 50, 50};
		for (int i = 0; i < keys.length; i++) {
			key(map, keys[i]);
			assertArrayEquals("key " + i, Arrays.copyOfRange(at, 2 * i, 2 * i + 2), view(map));
		}
		// Twelve 9s run past the far corner and stop at 600 less the view size on both axes.
		for (int i = 0; i < 12; i++) {
			key(map, Canvas.KEY_NUM9);
		}
		assertArrayEquals(new int[] {600 - w, 600 - h}, view(map));

		press(map, "Back");
		waitUntil(() -> current() == menu);
	}

	static int[] view(MapCanvas map) throws Exception {
		return new int[] {(Integer) get(map, "viewX"), (Integer) get(map, "viewY")};
	}

	/** Picks start and end (line, station of that line), then opens the scheme. */
	MapCanvas scheme(int startLine, int start, int endLine, int end) {
		pick(0, startLine, start);
		pick(1, endLine, end);
		select(menu, 4);
		return waitFor(MapCanvas.class);
	}

	@Test
	public void schemeOfOneStationOpensOnIt() throws Exception {
		start();
		// Start and end are the same station, yet the view still opens at the fixed centre and
		// painting must succeed.
		MapCanvas map = scheme(0, 1, 0, 1);
		int w = (Integer) get(map, "viewWidth"), h = (Integer) get(map, "viewHeight");
		assertArrayEquals(new int[] {400 - w / 2, 215 - h / 2}, view(map));
		paint(map);
	}

	@Test
	public void switchOfRouteEndsTheWalk() throws Exception {
		MetroNavigator nav = start();
		// Библиотека имени Ленина to Новослободская: 10 path stations at min time, 8 at min crosses
		MapCanvas map = scheme(0, 5, 3, 9);
		press(map, "Show");
		// Paints until the walk index reaches the min-crosses path length, which lies past the end
		// of that shorter path, before switching to it.
		while ((Integer) get(map, "highlightIndex") < nav.minCrossesRoute.path.length) {
			paint(map);
		}
		press(map, "Min.Crosses");
		// The switch resets highlightIndex to -1, so the paint after it draws no highlight.
		assertEquals(-1, get(map, "highlightIndex"));
		paint(map);
	}

	@Test
	public void minTimeSwitchesBack() throws Exception {
		MetroNavigator nav = start();
		MapCanvas map = scheme(0, 0, 2, 4);
		press(map, "Min.Crosses");
		// Min.Time puts back the very route object the app holds.
		press(map, "Min.Time");
		assertSame(nav.minTimeRoute, get(map, "currentRoute"));
		command(map, "Min.Crosses");
	}

	@Test
	public void quitShowsBundleList() {
		List host = hostList();
		start();
		press(menu, "Quit");
		waitUntil(() -> current() == host);
		// Quit clears the singleton, so getInstance returns null.
		assertNull(MetroNavigator.getInstance());
	}
}
