package unnamed;

import javax.microedition.lcdui.Alert;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

/**
 * About box of the Singapore Mass Rapid Transport Map.
 */
public final class SMRTAbout {

    static {
        CalraRel.classLoaded("p");
    }

    /**
     * Shows the About alert over the map, which returns when it is dismissed. The one-argument form
     * takes the screen current when its turn in the display's queue comes: the map, also after the
     * emulator's menu.
     */
    public static void showAbout(FakeDisplay display) {
        Alert about = new Alert("About", "Singapore Mass Rapid Transport Map", null, null);
        about.setTimeout(Alert.FOREVER);
        display.setCurrent(about);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("p");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
