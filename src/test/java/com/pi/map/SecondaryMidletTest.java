/*
 * Runs the shared map-viewer tests on SecondaryMidlet, whose canvas fields bear other names.
 */
package com.pi.map;

public class SecondaryMidletTest extends MapAppTest {

	public SecondaryMidletTest() {
		super("com.pi.map.SecondaryMidlet",
				"scrollX scrollY marksX marksY places x y name mapsX mapsY following markNumber");
	}
}
