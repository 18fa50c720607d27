package com.pi.map;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The jobs both map viewers share; each subclass names its MIDlet and its canvas's fields. */
public abstract class MapAppTest {

	/** The text packed in picpoc.map.sec, less its closing '|'. */
	static final String MAP = "2000|1500|2|255 0 0 100 100 300 250 500 400|0 0 255 200 900 450 1100 451 1100 700 1200|"
			+ "600 500 Alba Iulia/700 600 Arad/450 1100 Brasov/937 600 Avrig/1200 1000 Arieseni/500 1300 Aiud/1500 200 Zalau";
	static final int X = 0, Y = 1, MX = 2, MY = 3, PLACES = 4, PX = 5, PY = 6, NAME = 7, W = 8, H = 9, RUN = 10, LEG = 11;
	static final String MARK = "mark location on map";

	final String midlet;
	/** the canvas's fields, indexed by the constants above */
	final String[] n;
	Canvas c;

	MapAppTest(String midlet, String fields) {
		this.midlet = midlet;
		n = fields.split(" ");
	}

	static Object f(Object o, String name) {
		try {
			Field fd = o.getClass().getDeclaredField(name);
			fd.setAccessible(true);
			return fd.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Object f(int k) {
		return f(c, n[k]);
	}

	void launch() {
		c = (Canvas) calrarel.HostDriver.launch(midlet);
		paint(c);
	}

	String view() {
		return f(c, "zoom") + " " + f(X) + " " + f(Y);
	}

	String marks() {
		return "" + f(MX) + f(MY);
	}

	void key(int code) {
		calrarel.HostDriver.key(c, code);
	}

	void arrow(int action, int times) {
		for (int i = 0; i < times; i++) {
			key(c.getKeyCode(action));
		}
	}

	Form search(String prefix) {
		press(c, "find location");
		Form form = waitFor(Form.class);
		((TextField) form.get(0)).setString(prefix);
		press(form, "next");
		return form;
	}

	void pick(Form form, int row, String command) {
		((ChoiceGroup) form.get(0)).setSelectedIndex(row, true);
		press(form, command);
		waitUntil(() -> current() == c);
	}

	/** Where a view at zoom 1000 centred on (x, y) starts. */
	String centred(int x, int y) {
		return "1000 " + (x - c.getWidth() / 2) + " " + (y - c.getHeight() / 2);
	}

	@Test
	public void mapOpensDecoded() {
		launch();
		StringBuilder s = new StringBuilder(f(W) + "|" + f(H) + "|");
		Object[] routes = (Object[]) f(c, "routes");
		s.append(routes.length + "|");
		for (int k = 0; k < routes.length; k++) {
			s.append(((int[]) f(c, "routeRed"))[k] + " " + ((int[]) f(c, "routeGreen"))[k] + " "
					+ ((int[]) f(c, "routeBlue"))[k]);
			int[] xs = (int[]) f(routes[k], "xs"), ys = (int[]) f(routes[k], "ys");
			for (int i = 0; i < xs.length; i++) {
				s.append(" " + xs[i] + " " + ys[i]);
			}
			s.append("|");
		}
		for (Object p : (Object[]) f(PLACES)) {
			s.append(f(p, n[PX]) + " " + f(p, n[PY]) + " " + f(p, n[NAME]) + "/");
		}
		assertEquals(MAP + "/", s.toString());
		assertEquals("300 " + (300 - c.getWidth() / 2) + " " + (225 - c.getHeight() / 2), view());
	}

	@Test
	public void arrowsPanAndOneAndThreeZoomWithinTheClamps() {
		launch();
		int w = c.getWidth(), h = c.getHeight(), x = 300 - w / 2, y = 225 - h / 2;
		arrow(Canvas.RIGHT, 1);
		arrow(Canvas.DOWN, 1);
		// a step is 20000 / zoom pixels
		assertEquals("300 " + (x + 66) + " " + (y + 66), view());
		arrow(Canvas.RIGHT, 10);
		arrow(Canvas.DOWN, 10);
		assertEquals("300 " + (600 - w) + " " + (450 - h), view());
		arrow(Canvas.LEFT, 12);
		arrow(Canvas.UP, 12);
		assertEquals("300 0 0", view());
		// zooming keeps the screen centre on its map point
		key(Canvas.KEY_NUM3);
		assertEquals("350 " + (w / 2 * 350 / 300 - w / 2) + " " + (h / 2 * 350 / 300 - h / 2), view());
		for (int i = 0; i < 9; i++) {
			key(Canvas.KEY_NUM1);
		}
		// zoom stops at 1; a map smaller than the screen gets a negative scroll
		assertEquals("1 " + (2 - w) + " " + (1 - h), view());
		key(Canvas.KEY_NUM3);
		assertEquals("51 " + (102 - w) + " " + (76 - h), view());

		// at Brasov two route points one map unit apart share a pixel at zoom 900, and at zoom 3000
		// the route's next segment is 960 pixels long
		pick(search("br"), 0, "find location");
		key(Canvas.KEY_NUM1);
		key(Canvas.KEY_NUM1);
		paint(c);
		for (int i = 0; i < 42; i++) {
			key(Canvas.KEY_NUM3);
		}
		paint(c);
		assertEquals(3000, f(c, "zoom"));
	}

	@Test
	public void findLocationListsMatchesCentresMarksOrGoesBack() {
		launch();
		Form form = search("AR");
		ChoiceGroup found = (ChoiceGroup) form.get(0);
		assertEquals(2, found.size());
		assertEquals("Arad", found.getString(0));
		assertEquals("Arieseni", found.getString(1));
		pick(form, 1, "find location");
		assertEquals(centred(1200, 1000), view());
		assertEquals("[][]", marks());

		pick(search("a"), 2, MARK);
		assertEquals(centred(937, 600), view());
		assertEquals("[937][600]", marks());

		pick(search("ai"), 0, "back");
		assertEquals(centred(937, 600), view());
		assertEquals("[937][600]", marks());

		// with nothing found, find and mark go back to the map as it was
		for (String command : new String[] {"find location", MARK}) {
			Form none = search("zzz");
			assertEquals(0, ((ChoiceGroup) none.get(0)).size());
			press(none, command);
			waitUntil(() -> current() == c);
		}
		assertEquals(centred(937, 600), view());
		assertEquals("[937][600]", marks());
	}

	@Test
	public void clearAllMarksEmptiesTheMarks() {
		launch();
		pick(search("al"), 0, MARK);
		pick(search("ai"), 0, MARK);
		assertEquals("[600, 500][500, 1300]", marks());
		press(c, "clear all marks");
		assertEquals("[][]", marks());
	}

	@Test
	public void followMarksPansMarkToMarkAndStopsOnTheLast() throws InterruptedException {
		launch();
		// a screen that is not square, so x and y centre differently
		c.setFullScreenMode(true);
		paint(c);
		pick(search("al"), 0, MARK);
		String one = view();
		press(c, "follow marks");
		assertEquals(one, view());
		assertEquals(false, f(RUN));

		pick(search("arad"), 0, MARK);
		pick(search("av"), 0, MARK);
		press(c, "follow marks");
		waitUntil(() -> !(Boolean) f(RUN) && (Integer) f(LEG) == 1);
		Thread.sleep(300);
		assertEquals(false, f(RUN));
		assertEquals(1, f(LEG));
		// the last leg runs along x and ends within one 20 pixel step of the last mark
		assertEquals(937 - c.getWidth() / 2, (Integer) f(X), 20);
		assertEquals(600 - c.getHeight() / 2, f(Y));

		// two marks on one spot: the pan stays on it
		press(c, "clear all marks");
		pick(search("arad"), 0, MARK);
		pick(search("arad"), 0, MARK);
		press(c, "follow marks");
		waitUntil(() -> !(Boolean) f(RUN));
		assertEquals(centred(700, 600), view());
	}

	@Test
	public void exitBringsTheBundlesListBack() {
		List list = hostList();
		launch();
		press(c, "exit");
		waitUntil(() -> current() == list);
	}
}
