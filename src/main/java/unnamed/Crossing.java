/*
 * Records one transfer by the two station names and its time; MetroNetwork looks both names up and
 * adds a Transfer in each direction.
 */
package unnamed;

import calrarel.CalraRel;

public class Crossing {
    String from, to;
    int time;

    Crossing(String from, String to, int time) {
        this.from = from;
        this.to = to;
        this.time = time;
    }

    static {
        CalraRel.classLoaded("h");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("h");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
