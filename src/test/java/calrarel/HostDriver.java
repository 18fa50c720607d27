package calrarel;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts the host headless once per JVM and drives the current screen as a user
 * does, through its own command listener and key handlers.
 */
public final class HostDriver {

	private static final long TIMEOUT = 10000;

	private HostDriver() {
	}

	/** Starts the host once and waits for its list of apps. */
	public static synchronized List hostList() {
		if (CalraRel.host == null) {
			Headless.main(new String[] {"--appclassloader", "system", "calrarel.CalraRel"});
			waitUntil(() -> CalraRel.host != null);
		}
		if (CalraRel.host.running != null) {
			// an earlier test left its app open
			CalraRel.host.running.notifyDestroyed();
		}
		waitUntil(() -> current() == CalraRel.host.list);
		return CalraRel.host.list;
	}

	/** Picks the bundled MIDlet's row in the host list and waits until its first screen shows. */
	public static Displayable launch(String midletClass) {
		List list = hostList();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(midletClass)) {
				list.setSelectedIndex(i, true);
				CalraRel.host.commandAction(List.SELECT_COMMAND, list);
				waitUntil(() -> current() != list);
				return current();
			}
		}
		throw new AssertionError("no row " + midletClass);
	}

	public static Displayable current() {
		return Display.getDisplay(CalraRel.host).getCurrent();
	}

	/** Waits until the current screen is of that class and returns it. */
	public static <T> T waitFor(Class<T> type) {
		waitUntil(() -> type.isInstance(current()));
		return type.cast(current());
	}

	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; current screen: " + current());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The command of that label on the screen. */
	public static Command command(Displayable d, String label) {
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Object c = commands.elementAt(i);
			// MicroEmulator keeps each command wrapped with its owner
			Command command = c instanceof Command ? (Command) c : (Command) call(c, "getCommand");
			if (label.equals(command.getLabel())) {
				return command;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Gives the screen's listener the command of that label, as the soft key does. */
	public static void press(Displayable d, String label) {
		fire(d, command(d, label));
	}

	public static void fire(Displayable d, Command c) {
		((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
	}

	/** Selects a row of an implicit list, as the centre key does. */
	public static void select(List list, int index) {
		list.setSelectedIndex(index, true);
		fire(list, List.SELECT_COMMAND);
	}

	/** Dismisses the alert on screen. */
	public static void dismiss(Alert alert) {
		fire(alert, Alert.DISMISS_COMMAND);
	}

	/**
	 * Presses (and releases) a key on the canvas, on the display's event thread as the device does:
	 * the emulator's repaint queue is not safe to call from another thread while it paints.
	 */
	public static void key(Canvas canvas, int keyCode) {
		onEventThread(() -> {
			invoke(canvas, "keyPressed", keyCode);
			invoke(canvas, "keyReleased", keyCode);
		});
	}

	/** Runs r on the display's event thread, after what is queued before it, and rethrows. */
	private static void onEventThread(Runnable r) {
		Throwable[] thrown = {null};
		boolean[] done = {false};
		Display.getDisplay(CalraRel.host).callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
			done[0] = true;
		});
		waitUntil(() -> done[0]);
		if (thrown[0] != null) {
			throw rethrow(thrown[0]);
		}
	}

	/** Waits until the display's event queue has run all that was put in it before. */
	public static void idle() {
		onEventThread(() -> {
		});
	}

	/** Pushes the device's button of that name, through the emulator's key input. */
	public static void button(ButtonName name) {
		for (Object b : DeviceFactory.getDevice().getButtons()) {
			if (((J2SEButton) b).getFunctionalName() == name) {
				push((J2SEButton) b);
				return;
			}
		}
		throw new AssertionError("no button " + name);
	}

	/**
	 * Picks the command of that label as the user does: its soft key, or else the soft key "Menu",
	 * then its row in the emulator's menu with the arrow and select keys.
	 */
	public static void softKey(String label) {
		idle();
		for (Object b : DeviceFactory.getDevice().getSoftButtons()) {
			Command c = ((SoftButton) b).getCommand();
			if (c != null && label.equals(c.getLabel())) {
				push((J2SEButton) b);
				return;
			}
		}
		if (label.equals("Menu")) {
			throw new AssertionError("no soft key Menu on " + current());
		}
		softKey("Menu");
		waitUntil(() -> current() instanceof List && "Menu".equals(current().getTitle()));
		List menu = (List) current();
		int row = 0;
		while (!label.equals(menu.getString(row))) {
			row++;
		}
		for (int i = menu.getSelectedIndex(); i < row; i++) {
			button(ButtonName.DOWN);
		}
		for (int i = menu.getSelectedIndex(); i > row; i--) {
			button(ButtonName.UP);
		}
		button(ButtonName.SELECT);
	}

	private static void push(J2SEButton b) {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(b, '\0');
		input.buttonReleased(b, '\0');
	}

	/** Paints the canvas once onto an image of its size, as the display does. */
	public static Image paint(Canvas canvas) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		invoke(canvas, "paint", image.getGraphics());
		return image;
	}

	private static Object invoke(Object target, String name, Object arg) {
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == 1
						&& (arg instanceof Integer ? m.getParameterTypes()[0] == int.class
								: m.getParameterTypes()[0] == Graphics.class)) {
					try {
						m.setAccessible(true);
						return m.invoke(target, arg);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw rethrow(e.getCause());
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("no " + name + " on " + target);
	}

	private static Object call(Object target, String name) {
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name);
				m.setAccessible(true);
				return m.invoke(target);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no " + name + " on " + target);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
