/*
 * Drives the com.selmerex.Main subway map through the host. It opens on a MapCanvas whose decoded
 * lines and places are checked, then arrow and number keys pan and zoom with clamped offsets. The
 * location form lists places and centres on a pick, and exit returns to the host list. Polyline
 * point arrays are read by reflection.
 */
package com.selmerex.form;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SubwayMapTest {

	/**
	 * Waits for a MapCanvas rather than relying on the first screen that launch returns being the
	 * canvas.
	 */
	private static MapCanvas open() {
		launch("com.selmerex.Main");
		return waitFor(MapCanvas.class);
	}

	private static void keys(MapCanvas m, int... codes) {
		for (int c : codes) {
			key(m, c);
		}
	}

	private static int[] points(Polyline p, String name) throws Exception {
		Field f = Polyline.class.getDeclaredField(name);
		f.setAccessible(true);
		return (int[]) f.get(p);
	}

	private static void assertPlace(Place p, int x, int y, String name) {
		// The name is trimmed before comparing, so padding stored around it is ignored.
		assertEquals(name, p.name.trim());
		assertEquals(x, p.x);
		assertEquals(y, p.y);
	}

	@Test
	public void mapOpensDecoded() throws Exception {
		MapCanvas m = open();
		assertTrue(m.loaded);
		assertEquals(1000, m.mapWidth);
		assertEquals(800, m.mapHeight);
		// line y is flipped against the height, place y is not
		assertArrayEquals(new int[] {100, 900, 950, 900, 100, 50, 100}, points(m.outline, "xs"));
		assertArrayEquals(new int[] {700, 700, 400, 100, 100, 400, 700}, points(m.outline, "ys"));
		assertArrayEquals(new int[] {500, 500, 520}, points(m.blueLines[0], "xs"));
		assertArrayEquals(new int[] {50, 400, 750}, points(m.blueLines[0], "ys"));
		assertEquals(1, m.blueLines.length);
		assertEquals(1, m.greenLines.length);
		assertEquals(5, points(m.redLines[0], "xs").length);
		assertEquals(2, points(m.yellowLines[0], "ys").length);
		assertEquals(3, m.majorPlaces.length);
		assertPlace(m.majorPlaces[1], 300, 350, "Gara de Nord");
		assertEquals(3, m.minorPlaces.length);
		assertPlace(m.minorPlaces[2], 250, 150, "Straulesti");
		paint(m);
	}

	@Test
	public void arrowsPanAndKeysZoom() {
		MapCanvas m = open();
		int l = m.getKeyCode(Canvas.LEFT), r = m.getKeyCode(Canvas.RIGHT);
		int u = m.getKeyCode(Canvas.UP), d = m.getKeyCode(Canvas.DOWN);
		// The keys net one step right and one step down; at zoom 300 a step is 25000 / 300 = 83.
		keys(m, r, r, l, d, d, u);
		assertEquals(25000 / 300, m.offsetX);
		assertEquals(25000 / 300, m.offsetY);
		keys(m, Canvas.KEY_NUM3);
		// Each 3 adds 150 to the zoom and each 1 takes 150 off: 300, 450, then 300 and 150.
		assertEquals(450, m.zoom);
		keys(m, Canvas.KEY_NUM1, Canvas.KEY_NUM1);
		assertEquals(150, m.zoom);
	}

	@Test
	public void offsetsClampToTheMap() {
		MapCanvas m = open();
		int r = m.getKeyCode(Canvas.RIGHT), d = m.getKeyCode(Canvas.DOWN);
		// Starting from the origin, left and up leave both offsets at 0.
		keys(m, m.getKeyCode(Canvas.LEFT), m.getKeyCode(Canvas.UP));
		assertEquals(0, m.offsetX);
		assertEquals(0, m.offsetY);
		// Twelve rights and ten downs run past the far edge, so the offsets stop at the map size
		// less the view in map units, width * 1000 / zoom; a 240 pixel width at zoom 300 gives
		// 1000 - 800 = 200.
		keys(m, r, r, r, r, r, r, r, r, r, r, r, r, d, d, d, d, d, d, d, d, d, d);
		assertEquals(1000 - m.getWidth() * 1000 / 300, m.offsetX);
		assertEquals(800 - m.getHeight() * 1000 / 300, m.offsetY);
		// map smaller than the view: the upper bound wins, the offset goes negative
		keys(m, Canvas.KEY_NUM1);
		assertEquals(1000 - m.getWidth() * 1000 / 150, m.offsetX);
		assertEquals(800 - m.getHeight() * 1000 / 150, m.offsetY);
		assertTrue(m.offsetX < 0);
		// zoom 0 puts the view back at the origin
		keys(m, Canvas.KEY_NUM1);
		assertEquals(0, m.zoom);
		assertEquals(0, m.offsetX);
		assertEquals(0, m.offsetY);
	}

	@Test
	public void arrowsAtZoomZeroKeepTheOrigin() {
		MapCanvas m = open();
		keys(m, Canvas.KEY_NUM1, Canvas.KEY_NUM1, m.getKeyCode(Canvas.RIGHT), m.getKeyCode(Canvas.DOWN));
		assertEquals(0, m.zoom);
		assertEquals(0, m.offsetX + m.offsetY);
	}

	@Test
	public void findLocationListsCentresAndBackKeepsView() {
		MapCanvas m = open();
		paint(m);
		// One step right before opening the form; back must then leave offsetX at 83 and offsetY
		// at 0.
		keys(m, m.getKeyCode(Canvas.RIGHT));
		press(m, "find location");
		LocationForm f = waitFor(LocationForm.class);
		String[] names = {"Piata Unirii", "Gara de Nord", "Pipera", "Berceni", "Republica", "Straulesti"};
		assertEquals(names.length, f.locationChoice.size());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], f.locationChoice.getString(i).trim());
		}
		press(f, "back");
		waitUntil(() -> current() == m);
		assertEquals(300, m.zoom);
		assertEquals(25000 / 300, m.offsetX);
		assertEquals(0, m.offsetY);
		// Each entry is a row, then the place's x and y. A pick sets zoom 1000 and centres that
		// point, so row 1, Gara de Nord at (300, 350), gives offsetX 300 - width / 2.
		int[][] picks = {{4, 850, 300}, {1, 300, 350}};
		for (int[] p : picks) {
			press(m, "find location");
			LocationForm g = waitFor(LocationForm.class);
			g.locationChoice.setSelectedIndex(p[0], true);
			press(g, "find location");
			waitUntil(() -> current() == m);
			assertEquals(1000, m.zoom);
			assertEquals(p[1] - m.getWidth() / 2, m.offsetX);
			assertEquals(p[2] - m.getHeight() / 2, m.offsetY);
		}
	}

	@Test
	public void exitBringsTheListBack() {
		// The list is fetched before the app starts, so it can be compared with the screen that
		// exit returns to.
		List list = hostList();
		MapCanvas m = open();
		press(m, "exit");
		waitUntil(() -> current() == list);
	}
}
