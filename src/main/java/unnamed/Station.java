/*
 * A graph node holding a station's name, its outgoing links, its line, its map position, and the
 * state the route search keeps on it. calcDistance is a depth-first search that sets, on each
 * station it improves, a next link toward the target, and MetroNetwork.findRoute then follows
 * these links.
 */
package unnamed;

import calrarel.CalraRel;

public class Station {
    String name;
    Link[] links;
    Line line;

    boolean visiting;
    int distance;
    int mapX, mapY;
    /**
     * Holds the id passed to the constructor; MetroNetwork uses it as the time to the following
     * station on the line.
     */
    int number;
    Link next;

    String baseName() {
        // Cuts the name at the first '[', so Park[2] gives Park; a name without '[' is returned
        // whole.
        int index = name.indexOf('[');
        if (index < 0) {
            return name;
        }
        return name.substring(0, index);
    }

    void link(Station target, int time) {
        addLink(new Link(target, time));
    }

    void addTransfer(Station target, int time) {
        addLink(new Transfer(this, target, time));
    }

    private final void addLink(Link link) {
        // Grows the array by one per call and keeps insertion order, which decides ties in
        // calcDistance, since only a strictly shorter link replaces bestLink.
        if (links == null) {
            links = new Link[1];
        } else {
            Link[] newLinks = new Link[links.length + 1];
            System.arraycopy(links, 0, newLinks, 0, links.length);
            links = newLinks;
        }
        links[links.length - 1] = link;
    }

    void resetDistance() {
        distance = Integer.MAX_VALUE;
    }

    int calcDistance(Station station, int dist, int transferPenalty) {
        if (this == station) {
            return dist;
        }
        int minDistance = Integer.MAX_VALUE;
        // Prunes a station already on the current path or reached at no better cost than before.
        // Example: A links B(2) and C(5), B links C(1); from A the route via B returns 3 and the
        // direct one returns 5, so A.next becomes the link to B.
        if (dist < distance && !visiting) {
            int bestLink = 0;
            visiting = true;
            for (int i = 0; i < links.length; i++) {
                int linkDistance = links[i].target.calcDistance(station,
                        dist + links[i].cost(transferPenalty),
                        transferPenalty);
                if (linkDistance < minDistance) {
                    minDistance = linkDistance;
                    bestLink = i;
                }
            }
            visiting = false;
            // next is the link leaving this station on the best path found; it is kept when no
            // link leads on.
            if (minDistance != Integer.MAX_VALUE) {
                next = links[bestLink];
            }
            distance = dist;
        }
        return minDistance;
    }

    Station(String name, int id, int x, int y) {
        this.name = name;
        number = id;
        mapX = x;
        mapY = y;
    }

    static {
        CalraRel.classLoaded("c");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
