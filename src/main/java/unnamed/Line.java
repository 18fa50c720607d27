/*
 * Groups a named line's ordered stations with a 9 by 9 icon, a filled circle in the line's color,
 * which the menus show beside line and station rows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public class Line {
    String name;
    Station[] stations;
    Image icon;
    int[] transfers;

    Line(String name, int color, Station[] stations) {
        this.name = name;

        Image i = Image.createImage(9, 9);
        Graphics g = i.getGraphics();
        g.setColor(color);
        g.fillArc(0, 0, 9, 9, 0, 360);
        // Copies the drawn mutable image into an immutable one.
        icon = Image.createImage(i);

        this.stations = stations;
    }

    static {
        CalraRel.classLoaded("d");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
