/*
 * Checks the host MIDlet: its list names the seven bundled apps in order, a launched app quits
 * back to the list, a relaunch builds fresh state, and resources resolve only under their key's
 * folder.
 */
package calrarel;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class CalraRelTest {

	@Test
	public void listStartsAppsAndExitBringsItBack() {
		List list = hostList();
		String[] apps = {"com.pi.map.Main", "com.pi.map.SecondaryMidlet", "com.selmerex.Main",
				"dorbetec.SMRTMap", "unnamed.Metro", "unnamed.MetroNavigator", "solnetor.subway.MIDlet1"};
		assertEquals(apps.length, list.size());
		for (int i = 0; i < apps.length; i++) {
			assertEquals(apps[i], list.getString(i));
		}

		List menu = (List) launch("unnamed.MetroNavigator");
		FakeMIDlet first = CalraRel.host.running;
		Command quit = command(menu, "Quit");
		press(menu, "Quit");
		// The return to the list is polled for, not assumed at once, and afterwards no MIDlet is
		// running.
		waitUntil(() -> current() == list);
		assertNull(CalraRel.host.running);

		// a second start gets a new MIDlet and statics set up afresh
		menu = (List) launch("unnamed.MetroNavigator");
		assertNotSame(first, CalraRel.host.running);
		assertEquals("Start: ?", menu.getString(0));
		// A new Quit command object shows the screen was rebuilt rather than reused.
		assertNotSame(quit, command(menu, "Quit"));
		press(menu, "Quit");
		waitUntil(() -> current() == list);
	}

	@Test
	public void resourcesAreReadFromTheFolderOfTheKeysPackage() throws IOException {
		hostList();
		assertNotNull(CalraRel.getResourceAsStream(getClass(), "/flag.png", "com.pi.map.form.e"));
		// The key "q" has its own folder, so flag.png is not found there, while smrt1.png is.
		assertNull(CalraRel.getResourceAsStream(getClass(), "/flag.png", "q"));
		assertNotNull(CalraRel.getResourceAsStream(getClass(), "/1.S", "solnetor.subway.c"));
		assertNotNull(CalraRel.createImage("/smrt1.png", "q"));
		try {
			CalraRel.createImage("/smrt1.png", "com.selmerex.form.c");
			fail("a resource outside the key's folder was found");
		} catch (IOException expected) {
		}
	}
}
