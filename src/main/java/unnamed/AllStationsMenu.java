/*
 * Builds one alphabetical list of every station of every line, each row showing the station's base
 * name and its line's icon, and shows it at once. Stations, titles and icons are kept in three
 * parallel arrays that the sort permutes together, so a selected row index still finds its
 * Station. Choosing a row hands that station to the navigator and calls its startApp; search opens
 * a prefix box over this list, and back shows the navigator's menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class AllStationsMenu extends List implements CommandListener {
    /**
     * Sorted in the same order as the list rows, so commandAction can index it directly with the
     * selected row.
     */
    private Station[] stations;

    public AllStationsMenu() {
        super("All stations", List.IMPLICIT);

        Line[] lines = SchemeParser.scheme.lines;

        int n = 0;
        for (int i = 0; i < lines.length; i++) {
            n += lines[i].stations.length;
        }

        String[] titles = new String[n];
        Image[] images = new Image[n];
        stations = new Station[n];

        n = 0;
        for (int l = 0; l < lines.length; l++) {
            for (int s = 0; s < lines[l].stations.length; s++, n++) {
                stations[n] = lines[l].stations[s];
                titles[n] = stations[n].baseName();
                images[n] = lines[l].icon;
            }
        }
        sortStations(stations, titles, images);

        for (int s = 0; s < n; s++) {
            append(titles[s], images[s]);
        }

        setCommandListener(this);
        addCommand(MetroNavigator.backCommand);
        addCommand(MetroNavigator.searchCommand);
        addCommand(MetroNavigator.selectCommand);

        FakeDisplay.getDisplay(MetroNavigator.getInstance()).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        MetroNavigator inst = MetroNavigator.getInstance();

        if (c == MetroNavigator.searchCommand) {
            new PrefixSearchBox(this);
        } else if (c == MetroNavigator.backCommand) {
            FakeDisplay.getDisplay(inst).setCurrent(inst.menu);
        } else {
            inst.setStation(stations[getSelectedIndex()]);
            inst.startApp();
        }
    }

    // insertion sort; the smallest title is first moved to index 0 as a sentinel
    private static void sortStations(Station[] stations, String[] titles, Image[] images) {
       int first = 1;
       int least = 1;
       int last = stations.length - 1;
       // Finds the index of the smallest title among positions 1 to last; the check against
       // position 0 that follows completes the minimum.
       while (least != last) {
          ++least;
          if (titles[first].compareTo(titles[least]) > 0) {
             first = least;
          }
       }
       if (titles[0].compareTo(titles[first]) > 0) {
          Station station1 = stations[0]; stations[0] = stations[first]; stations[first] = station1;
          String str1 = titles[0]; titles[0] = titles[first]; titles[first] = str1;
          Image image1 = images[0]; images[0] = images[first]; images[first] = image1;
       }
       first = 1;
       // Example: titles C, A, B become A, C, B after the sentinel swap; then B is shifted left
       // past C and stops before A, giving A, B, C.
       while (first != last) {
          least = first++;
          if (titles[least].compareTo(titles[first]) > 0) {
             int upper = first;
             Station station2 = stations[upper]; String str2 = titles[upper]; Image image2 = images[upper];
             // Shifts larger entries right one place; the scan stops at index 0 at the latest,
             // because the sentinel there is never greater than any title.
             do {
                stations[upper] = stations[least]; titles[upper] = titles[least]; images[upper] = images[least];
                --upper;
                --least;
             } while (titles[least].compareTo(str2) > 0);
              stations[upper] = station2; titles[upper] = str2; images[upper] = image2;
           }
       }
    }

    static {
        CalraRel.classLoaded("l");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("l");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
