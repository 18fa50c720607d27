package solnetor.subway;

import calrarel.CalraRel;

/**
 * One end of a transfer: the line, the station on it and the minutes it takes to get there. A
 * transfer bundle is a Vector of these.
 */
public class Link {
    static {
        CalraRel.classLoaded("solnetor.subway.g");
    }

    private Line line;
    private Location target;
    private int time;

    public Link(Line line, Location target, int time) {
        this.line = line;
        this.target = target;
        this.time = time;
    }

    public Line getLine() {
        return line;
    }

    public Location getTarget() {
        return target;
    }

    public int getTime() {
        return time;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.g");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
