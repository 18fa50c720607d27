/*
 * Searches for a route between two stations on a worker thread. The result is written to
 * network.bestRoute, which is read and replaced only while holding the network's lock.
 */
package solnetor.subway;

import java.util.Vector;

import calrarel.CalraRel;

public class RouteSearch implements Runnable
{
  Route route;
  Location from;
  Location to;

  static
  {
    CalraRel.classLoaded("solnetor.subway.k");
  }

  public RouteSearch(Route route, Location from, Location to)
  {
    this.route = route;
    this.from = from;
    this.to = to;
  }

  /**
   * After the search finishes, prints an end marker with the start station's title.
   */
  public void run()
  {
    search(route, from, to);
    CalraRel.out.println(">>> Конец "+from.title);
  }
  
  // depth-first search over transfers; the best route found is kept in network.bestRoute
  private void search(Route route, Location from, Location to)
  {
    Line line = from.line;
    // Each group of links on the start line gets its own copy of the route. The first pass adds
    // same-line targets, with travel time and stop counts; for example, index 2 to index 5 counts
    // 3 stops.
    for (int g= 0; g < line.links.size(); g++)
    {
      Route route1 = new Route(route);
      Vector group = (Vector)line.links.elementAt(g);
      for (int i= 0; i < group.size(); i++)
      {
        Link link = (Link)group.elementAt(i);
        if (line == link.getLine())
        {
          Location loc = link.getTarget();
          int idx1 = line.indexOf(from);
          int idx2 = line.indexOf(loc);
          route1.time += MIDlet1.travelTime(from, loc);
          route1.stops += Math.abs(idx2-idx1);
          route1.addElement(loc);
        }
      }
      
      synchronized (MIDlet1.instance.network)
      {
        // Branches with more than 6 stations, or with more minutes or transfers than the current
        // best, are abandoned. Each recursion adds at least the transfer station, so this size cap
        // also limits the depth.
        if (route1.size() > 6) continue;
        if (MIDlet1.instance.network.bestRoute != null && route1.time > MIDlet1.instance.network.bestRoute.time) continue;
        if (MIDlet1.instance.network.bestRoute != null && route1.transfers > MIDlet1.instance.network.bestRoute.transfers) continue;
      }

      for (int i= 0; i < group.size(); i++)
      {
        Link link= (Link)group.elementAt(i);
        Vector otherLine= link.getLine();
        if (line != otherLine)
        {
          Location loc = link.getTarget();
          // A link onto the destination's line finishes the route: it adds the transfer time and
          // the ride to the destination, then replaces the best route if this one is faster, or
          // equally fast with fewer transfers.
          if (otherLine == to.line)
          {
            route1.transfers++;
            route1.time += link.getTime();
            route1.addElement(loc);

            int idx1 = otherLine.indexOf(loc);
            int idx2 = otherLine.indexOf(to);
            route1.time += MIDlet1.travelTime(to, loc);
            route1.stops += Math.abs(idx2-idx1);
            synchronized (MIDlet1.instance.network)
            {
              if (MIDlet1.instance.network.bestRoute == null
                || MIDlet1.instance.network.bestRoute.time > route1.time
                || MIDlet1.instance.network.bestRoute.time == route1.time && MIDlet1.instance.network.bestRoute.transfers > route1.transfers)
              {
                route1.addElement(to);
                MIDlet1.instance.network.bestRoute = route1;
              }
            }
            // The rest of the group is skipped once a link reaches the destination's line, whether
            // or not it became the best route.
            break;
          }
          else
          {
            // Other lines start a fresh copy, so sibling links don't share the extra transfer and
            // time, and the search continues from the transfer station.
            Route route2 = new Route(route1);
            route2.transfers++;
            route2.time += link.getTime();
            route2.addElement(loc);
            search(route2, loc, to);
          }
        }
      }
    }
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("solnetor.subway.k");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
