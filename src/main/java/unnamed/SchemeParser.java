/*
 * Loads a transit scheme from an XML resource. The constructor reads the whole resource as UTF-8,
 * then walks it tag by tag, collecting stations into the line opened last and turning each closing
 * line tag into a Line. Crossings are gathered separately, and at the end both lists become arrays
 * and the new parser is stored in scheme.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import calrarel.CalraRel;

/**
 * Reads the scheme from plain XML: &lt;line name color&gt; holding &lt;station name time x y/&gt;
 * in order, then &lt;cross from to time/&gt;. No entities, comments or CDATA.
 */
public class SchemeParser {
    /**
     * Holds the last parser built; both static routines below set it back to null.
     */
    static SchemeParser scheme;

    Line[] lines;
    Crossing[] crossings;

    SchemeParser(String name) {
        StringBuffer text = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(
                    CalraRel.getResourceAsStream(getClass(), name, "e"), "UTF-8");
            char[] buffer = new char[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = reader.read(buffer, 0, buffer.length)) > 0;) {
                text.append(buffer, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }

        Vector lineList = new Vector();
        Vector crossList = new Vector();
        Vector stationList = null;
        String lineName = null;
        int color = 0;

        String xml = text.toString();
        // Each pass takes the text between one '<' and the next '>', then moves start to the
        // following '<'; tags of any other kind fall through the chain and are skipped.
        for (int start = xml.indexOf('<'); start >= 0;) {
            int end = xml.indexOf('>', start);
            String tag = xml.substring(start + 1, end);
            start = xml.indexOf('<', end);

            if (tag.startsWith("line ")) {
                lineName = attribute(tag, "name");
                // The color is read as hex, so "ff0000" gives 16711680.
                color = Integer.parseInt(attribute(tag, "color"), 16);
                stationList = new Vector();
            } else if (tag.startsWith("station ")) {
                // A station tag must come after a line tag, as stationList stays null until one is
                // seen.
                stationList.addElement(new Station(attribute(tag, "name"),
                        Integer.parseInt(attribute(tag, "time")),
                        Integer.parseInt(attribute(tag, "x")),
                        Integer.parseInt(attribute(tag, "y"))));
            } else if (tag.equals("/line")) {
                Station[] stations = new Station[stationList.size()];
                stationList.copyInto(stations);
                lineList.addElement(new Line(lineName, color, stations));
            } else if (tag.startsWith("cross ")) {
                crossList.addElement(new Crossing(attribute(tag, "from"), attribute(tag, "to"),
                        Integer.parseInt(attribute(tag, "time"))));
            }
        }

        lines = new Line[lineList.size()];
        lineList.copyInto(lines);
        crossings = new Crossing[crossList.size()];
        crossList.copyInto(crossings);
        scheme = this;
    }

    /**
     * The value of name="value" inside the tag.
     */
    private static String attribute(String tag, String name) {
        // Skips the leading space, the name, '=' and the opening quote: for time in station
        // name="A" time="2" the match is at 16, so start is 16 + 4 + 3 = 23, where the 2 sits.
        int start = tag.indexOf(" " + name + "=\"") + name.length() + 3;
        return tag.substring(start, tag.indexOf('"', start));
    }

    static {
        CalraRel.classLoaded("e");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("e");
        scheme = null;
    }

    public static void staticSuperCleaningRoutine() {
        scheme = null;
    }
}
