/*
 * Tests dorbetec.SMRTMap's ImageViewCanvas. It starts on the 427 by 367 MRT scheme, and commands
 * swap among four scheme images. Arrows scroll in 10 pixel steps clamped to the image, About shows
 * over the map from the menu, and Exit returns to the host list.
 */
package dorbetec;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ImageViewCanvas;

public class SMRTMapTest {

	private static ImageViewCanvas start() {
		launch("dorbetec.SMRTMap");
		return waitFor(ImageViewCanvas.class);
	}

	private static void shows(ImageViewCanvas map, int w, int h) {
		// Width and height are compared as one string, so a failure shows both.
		assertEquals(w + "x" + h, map.schemeImage.getWidth() + "x" + map.schemeImage.getHeight());
	}

	/** Presses the arrow n times; the offsets never leave [limit, 0]. */
	private static void arrow(ImageViewCanvas map, int action, int n) {
		for (int i = 0; i < n; i++) {
			key(map, map.getKeyCode(action));
			assertTrue(map.offsetX <= 0 && map.offsetY <= 0);
			// The lower bounds use the MRT image's size: the screen size less 427 by 367.
			assertTrue(map.offsetX >= map.getWidth() - 427 && map.offsetY >= map.getHeight() - 367);
		}
	}

	@Test
	public void startShowsTheMrtScheme() {
		ImageViewCanvas map = start();
		shows(map, 427, 367);
		assertEquals(0, map.offsetX + map.offsetY);
	}

	@Test
	public void commandsSwitchTheScheme() {
		ImageViewCanvas map = start();
		press(map, "BP LRT");
		shows(map, 236, 146);
		press(map, "SK LRT");
		shows(map, 159, 256);
		press(map, "PG LRT");
		shows(map, 187, 274);
		press(map, "MRT");
		shows(map, 427, 367);
		// the scheme already shown is kept, with its offset; another one starts at the corner
		key(map, map.getKeyCode(Canvas.RIGHT));
		press(map, "MRT");
		assertEquals(-10, map.offsetX);
		press(map, "SK LRT");
		assertEquals(0, map.offsetX);
	}

	@Test
	public void arrowsScrollClampedToTheScheme() {
		ImageViewCanvas map = start();
		arrow(map, Canvas.LEFT, 1);
		arrow(map, Canvas.UP, 1);
		assertEquals(0, map.offsetX + map.offsetY);
		arrow(map, Canvas.RIGHT, 1);
		arrow(map, Canvas.DOWN, 1);
		// Offsets fall as the view moves right or down, one step being -10.
		assertEquals(-10, map.offsetX);
		assertEquals(-10, map.offsetY);
		// Fifty steps, 500 pixels, overshoot the image, so both offsets stop at the screen size
		// less the image size.
		arrow(map, Canvas.RIGHT, 50);
		arrow(map, Canvas.DOWN, 50);
		assertEquals(map.getWidth() - 427, map.offsetX);
		assertEquals(map.getHeight() - 367, map.offsetY);
		arrow(map, Canvas.LEFT, 50);
		arrow(map, Canvas.UP, 50);
		assertEquals(0, map.offsetX + map.offsetY);
		// a scheme narrower than the screen stays put
		press(map, "SK LRT");
		arrow(map, Canvas.RIGHT, 1);
		assertEquals(0, map.offsetX);
	}

	@Test
	public void aboutFromTheMenuShowsOverTheMapAndReturnsToIt() {
		ImageViewCanvas map = start();
		softKey("About");
		waitFor(Alert.class);
		// idle lets queued display work finish before the alert's text is read.
		idle();
		assertEquals("Singapore Mass Rapid Transport Map", ((Alert) current()).getString());
		softKey("OK");
		// OK returns to the very canvas that was showing, not a new one.
		assertSame(map, waitFor(ImageViewCanvas.class));
	}

	@Test
	public void exitBringsTheListBack() {
		List list = hostList();
		press(start(), "Exit");
		assertSame(list, waitFor(List.class));
	}
}
