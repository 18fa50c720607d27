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

	public void setCurrent(Alert alert, Displayable next) {
		display.setCurrent(alert, next);
	}

	public Displayable getCurrent() {
		return display.getCurrent();
	}
}
