/*
 * Turns parsed lines and crossings into a station graph and answers route queries on it. The
 * constructor registers each station by name, links neighbours on a line in both directions, may
 * close a line into a ring, and adds transfer links for each crossing. findRoute resets every
 * station's search state and lets Station.calcDistance leave a next link along the best path. It
 * then walks those links twice, once to count and time them and once to fill the path.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import calrarel.CalraRel;

public class MetroNetwork {
  
    /**
     * Keyed by full station name; a repeated name replaces the earlier entry, so lookups and
     * stationCount see only the last one.
     */
    Hashtable stationsByName = new Hashtable();
    int crossCount;
    
    public int stationCount() {
        return stationsByName.size();
    }
    
    public MetroNetwork(Line[] lines, Crossing[] crossings) {
        for (int l = 0; l < lines.length; l++) {
            Line line = lines[l];
            Station stations[] = line.stations;

            for (int s = 0; s < stations.length; s++) {
                stations[s].line = line;
                stationsByName.put(stations[s].name, stations[s]);
            }
            for (int s = 1; s < stations.length; s++) {
                // The weight between two neighbours is the earlier station's number; for stations
                // numbered 3, 5, 0 the links weigh 3 and 5, and the final 0 leaves the line open.
                stations[s - 1].link(stations[s], stations[s - 1].number);
                stations[s].link(stations[s - 1], stations[s - 1].number);
            }
            // a non-zero time after the last station closes the line into a ring
            if (stations[stations.length - 1].number != 0) {
                stations[0].link(stations[stations.length - 1], stations[stations.length - 1].number);
                stations[stations.length - 1].link(stations[0], stations[stations.length - 1].number);
            }
        }

        crossCount = crossings.length;
        for (int i = 0; i < crossings.length; i++) {
            Crossing crossing = crossings[i];

            Station from = (Station) stationsByName.get(crossing.from);
            Station to = (Station) stationsByName.get(crossing.to);

            // An unknown name stops construction with the crossing's index; links already added
            // remain.
            if (from == null) {
                throw new RuntimeException("No such station for cross " + i + " " + crossing.from);
            } else if (to == null) {
                throw new RuntimeException("No such station for cross " + i + " " + crossing.to);
            } else {
                from.addTransfer(to, crossing.time);
                to.addTransfer(from, crossing.time);
            }
        }
    }

    Station findStation(String name) {
        return (Station) stationsByName.get(name);
    }

    /**
     * The search reads its result from Station.next, so it must run before the path is walked.
     */
    Route findRoute(Station from, Station to, int transferPenalty) {
        Route route = new Route();
        route.transfers = new Transfer[0];
        // The path is that one station, and the time and stop count stay zero.
        if (from == to) {
            route.path = new Station[] {from};
            return route;
        }

        // Every distance must return to the maximum, since calcDistance prunes on distances left
        // from an earlier search.
        for (Enumeration en = stationsByName.elements(); en.hasMoreElements();) {
            ((Station) en.nextElement()).resetDistance();
        }
        from.calcDistance(to, 0, transferPenalty);

        Transfer[] newTransfers = new Transfer[crossCount];
        int transferCount = 0,
                stationCount = 0,
                totalTime = 0;
        Link link = from.next;

        for (;;) {
            if (link.isTransfer()) {
                newTransfers[transferCount++] = (Transfer) link;
            } else {
                stationCount++;
            }
            // Time sums raw weights; the transfer penalty only steers the search and is not added
            // here.
            totalTime += link.weight;
            if (link.target == to) {
                // Each plain link adds its target, and each transfer adds both its from station
                // and its target; for A to B plain then B to C transfer, the path is A, B, B, C,
                // length 1 + 2 × 1 + 1 = 4.
                route.path = new Station[stationCount + transferCount * 2 + 1];
                route.path[0] = from;

                int index = 0;
                for (link = from.next;; link = link.target.next) {
                    if (link.isTransfer()) {
                        route.path[++index] = ((Transfer) link).from;
                    }
                    route.path[++index] = link.target;
                    if (link.target == to) {
                        break;
                    }
                }
                route.totalTime = totalTime;
                // Counts plain links only, not transfers.
                route.stopCount = stationCount;
                if (transferCount > 0) {
                    route.transfers = new Transfer[transferCount];
                    System.arraycopy(newTransfers, 0, route.transfers, 0, transferCount);
                }
                return route;
            }
            link = link.target.next;
        }
    }

    void printRoute(Route route) {
        CalraRel.out.println("Time: " + route.totalTime);
        CalraRel.out.println("Station: " + route.stopCount);

        for (int i = 0; i < route.transfers.length; i++) {
            String name = route.transfers[i].from.baseName();
            // Equal base names mean the change stays within one named station and prints as Cross
            // at; otherwise the transfer joins differently named stations and prints as Cross
            // from.
            if (name.equals(route.transfers[i].target.baseName())) {
                CalraRel.out.println("Cross at station " + name
                        + " of line " + route.transfers[i].from.line.name
                        + " to line " + route.transfers[i].target.line.name);
            } else {
                CalraRel.out.println("Cross from station " + name
                        + " of line " + route.transfers[i].from.line.name
                        + " to line " + route.transfers[i].target.line.name);
            }
        }
    }

    static {
        CalraRel.classLoaded("m");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("m");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
