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

	/** Presses (and releases) a key on the canvas. */
	public static void key(Canvas canvas, int keyCode) {
		invoke(canvas, "keyPressed", keyCode);
		invoke(canvas, "keyReleased", keyCode);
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
