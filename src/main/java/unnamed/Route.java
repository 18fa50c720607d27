package unnamed;

import calrarel.CalraRel;

/**
 * path is that one station and transfers is empty when the start and end are the same station.
 */
public class Route {
    Transfer[] transfers;
    int stopCount;
    int totalTime;
    /**
     * Each transfer contributes both of its stations, so a transfer's start station appears twice
     * in a row.
     */
    Station[] path;

    static {
        CalraRel.classLoaded("j");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("j");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
