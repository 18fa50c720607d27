/*
 * An ordered list of the stations on a candidate route, with running totals of stops, transfers
 * and minutes that the route search extends step by step.
 */
package solnetor.subway;

import java.util.Vector;

import calrarel.CalraRel;

public class Route extends Vector
{
  public int stops = 0;
  public int transfers = 0;
  public int time = 0;

  static
  {
    CalraRel.classLoaded("solnetor.subway.j");
  }

  public Route()
  {
  }

  /**
   * Copies the elements and totals so that a search branch can grow without altering its parent
   * route.
   */
  public Route(Route parent)
  {
    for (int i=0; i<parent.size(); i++)
      addElement(parent.elementAt(i));
      
    stops = parent.stops;
    transfers = parent.transfers;
    time = parent.time;
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("solnetor.subway.j");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
