/*
 * Runs the shared map-viewer tests on com.pi.map.Main's canvas.
 */
package com.pi.map;

public class MainTest extends MapAppTest {

	public MainTest() {
		super("com.pi.map.Main",
				"offsetX offsetY markerXs markerYs cities coordX coordY label mapWidth mapHeight animating markIndex");
	}
}
