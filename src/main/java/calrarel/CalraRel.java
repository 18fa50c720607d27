package calrarel;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import calrarel.misc.PublicKeys;

/**
 * The host MIDlet. It lists the bundled MIDlets, starts the one picked and shows the list again
 * when that one calls notifyDestroyed. Its statics are the runtime the bundled classes call.
 */
public class CalraRel extends MIDlet implements CommandListener {

	/** Where the bundled apps log to. */
	public static final PrintStream out = System.out;

	/** The bundled MIDlets, in the order the list shows them. */
	private static final String[] MIDLETS = {
		"com.pi.map.Main",
		"com.pi.map.SecondaryMidlet",
		"com.selmerex.Main",
		"dorbetec.SMRTMap",
		"unnamed.Metro",
		"unnamed.MetroNavigator",
		"solnetor.subway.MIDlet1"
	};

	/** The names the classes registered with classLoaded, each once. */
	private static final Vector loaded = new Vector();

	static CalraRel host;

	FakeMIDlet running;

	final List list = new List("CalraRel", List.IMPLICIT, MIDLETS, null);

	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

	public CalraRel() {
		host = this;
		list.addCommand(exitCommand);
		list.setCommandListener(this);
	}

	protected void startApp() {
		if (running == null) {
			Display.getDisplay(this).setCurrent(list);
		} else {
			running.startApp();
		}
	}

	protected void pauseApp() {
		if (running != null) {
			running.pauseApp();
		}
	}

	protected void destroyApp(boolean unconditional) {
		if (running != null) {
			running.destroyApp(unconditional);
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			destroyApp(true);
			notifyDestroyed();
		} else if (c == List.SELECT_COMMAND) {
			launch(MIDLETS[list.getSelectedIndex()]);
		}
	}

	/** Gives the statics of every class loaded so far a fresh start, then starts the MIDlet. */
	private void launch(String className) {
		String[] names = loadedNames();
		for (int i = 0; i < names.length; i++) {
			ClassManager.reinitClass(names[i]);
		}
		try {
			running = (FakeMIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create " + className, e);
		}
		running.startApp();
	}

	/** Called by FakeMIDlet.notifyDestroyed: cleans the statics and shows the list again. */
	static void midletDestroyed(FakeMIDlet midlet) {
		if (host.running != midlet) {
			return;
		}
		host.running = null;
		String[] names = loadedNames();
		for (int i = 0; i < names.length; i++) {
			ClassManager.cleanClass(names[i]);
		}
		Display.getDisplay(host).setCurrent(host.list);
	}

	private static String[] loadedNames() {
		synchronized (loaded) {
			String[] names = new String[loaded.size()];
			loaded.copyInto(names);
			return names;
		}
	}

	public static void classLoaded(String name) {
		synchronized (loaded) {
			if (!loaded.contains(name)) {
				loaded.addElement(name);
			}
		}
	}

	/** The folder of the key's package: "com.pi.map.form.e" gives "/com/pi/map/form", "q" gives "". */
	private static String path(String name, String key) {
		int dot = key.lastIndexOf('.');
		if (dot < 0) {
			return name;
		}
		return "/" + key.substring(0, dot).replace('.', '/') + name;
	}

	public static Image createImage(String name, String key) throws IOException {
		InputStream in = CalraRel.class.getResourceAsStream(path(name, key));
		if (in == null) {
			throw new IOException("No resource " + path(name, key));
		}
		try {
			return Image.createImage(in);
		} finally {
			in.close();
		}
	}

	public static InputStream getResourceAsStream(Class cls, String name, String key) {
		return cls.getResourceAsStream(path(name, key));
	}

	public static void globalKeyPressed(PublicKeys canvas, int keyCode) {
		canvas.__keyPressed(keyCode);
	}

	public static void globalKeyRepeated(PublicKeys canvas, int keyCode) {
		canvas.__keyRepeated(keyCode);
	}

	public static void globalKeyReleased(PublicKeys canvas, int keyCode) {
		canvas.__keyReleased(keyCode);
	}

	/** The host puts no command of its own on the apps' screens, so it consumes none. */
	public static boolean previewCommandAction(Object listener, Command c, Displayable d) {
		return false;
	}
}
