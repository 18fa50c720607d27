/*
 * A mutable record of integer map coordinates and a label. The label starts empty, not null, so it
 * can be lowercased directly.
 */
package com.pi.map.form;

import calrarel.CalraRel;

public final class Location
{ public int coordX = 0;
  public int coordY = 0;
  public String label = "";

  static
  { CalraRel.classLoaded("com.pi.map.form.d");
  }

  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.form.d");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
