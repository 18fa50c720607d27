/*
 * Gathers the user-facing text of the interface as package-level constants, grouped into menu
 * labels, route header pieces and scheme labels. Several pieces carry leading newlines,
 * punctuation or surrounding spaces so they can be concatenated directly with values and other
 * pieces. Loading the class reports the tag "o" to CalraRel, and staticClinitSuperClone makes the
 * same call.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Holds the user-facing text snippets of the UI.
 */
public class UiStrings {

    // ---- Menu / Option titles ----
    static final String LABEL_ALL_STATIONS = "All stations";
    static final String LABEL_QUIT = "Quit";
    static final String LABEL_BACK = "Back";
    static final String LABEL_SELECT = "Select";
    static final String LABEL_SEARCH = "Search";
    static final String LABEL_MIN_TIME = "Min.Time";
    static final String LABEL_MIN_CROSSES = "Min.Crosses";
    static final String LABEL_SHOW = "Show";

    // ---- Result header bits ----
    static final String LABEL_ROUTE = "Route";
    static final String LABEL_START = "Start: ";
    static final String LABEL_END = "End: ";
    static final String LABEL_ERROR = "Error";
    static final String MSG_SPECIFY_START = "Specify start point";
    static final String MSG_SPECIFY_END = "Specify end point";

    static final String LABEL_ROUTE_TIME = "Route time: ";
    /**
     * The leading newline puts each count on its own line when joined after the route time.
     */
    static final String LABEL_CROSSES = "\nCrosses: ";
    static final String LABEL_STATIONS = "\nStations: ";
    /**
     * Leading and trailing punctuation and spaces mean callers add no separators when joining
     * these pieces with values.
     */
    static final String LABEL_CROSS_AT_STATION = ".Cross at station ";
    static final String LABEL_TO_LINE = " to line ";
    static final String LABEL_TO_STATION = " to station ";
    static final String LABEL_OF_LINE = " of line ";

    // ---- Scheme / Lines ----
    static final String LABEL_SCHEME = "Scheme";
    static final String MSG_ENTER_PREFIX = "Enter prefix";
    static final String LABEL_LINES = "Lines";

    static {
        CalraRel.classLoaded("o");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
    }

    public static void staticSuperCleaningRoutine() {
        // no-op
    }
}
