/*
 * Directed edge to a target station whose weight is the travel time; a plain link is not a
 * transfer, and its search cost ignores the transfer penalty.
 */
package unnamed;

import calrarel.CalraRel;

public class Link {
    Station target;
    int weight;

    boolean isTransfer() {
        return false;
    }

    int cost(int transferPenalty) {
        return weight;
    }

    Link(Station target, int weight) {
        this.target = target;
        this.weight = weight;
    }

    static {
        CalraRel.classLoaded("f");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("f");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
