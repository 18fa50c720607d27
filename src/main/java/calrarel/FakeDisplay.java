package calrarel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * A bundled MIDlet's Display: every call goes to the host's Display.
 */
public class FakeDisplay {

	private final Display display;

	private FakeDisplay(Display display) {
		this.display = display;
	}

	public static FakeDisplay getDisplay(FakeMIDlet midlet) {
		return new FakeDisplay(Display.getDisplay(CalraRel.host));
	}

	public void setCurrent(Displayable d) {
		display.setCurrent(d);
	}

	/**
	 * Queues next, then the alert over it: the emulator's own two-argument form shows the alert at
	 * once, outside its event queue, and leaves the screen it covers taking keys.
	 */
	public void setCurrent(Alert alert, Displayable next) {
		display.setCurrent(next);
		display.setCurrent(alert);
	}

	public Displayable getCurrent() {
		return display.getCurrent();
	}
}
