/*
 * A link created for a crossing that records the station it leaves; its search cost adds the
 * transfer penalty to its weight, while route time sums the weight alone.
 */
package unnamed;

import calrarel.CalraRel;

public class Transfer extends Link {
    Station from;

    boolean isTransfer() {
        return true;
    }

    int cost(int transferPenalty) {
        return weight + transferPenalty;
    }

    Transfer(Station from, Station target, int weight) {
        super(target, weight);
        this.from = from;
    }

    static {
        CalraRel.classLoaded("g");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("g");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
