/*
 * Holds one place's x and y coordinates and its name, which default to 0, 0 and an empty string.
 */
package com.pi.map.form;

import calrarel.CalraRel;

public final class Location2
{
  public int x = 0;
  public int y = 0;
  public String name = "";
  
  static
  {
    CalraRel.classLoaded("com.pi.map.form.f");
  }
  
  public static void staticClinitSuperClone() 
  {
    CalraRel.classLoaded("com.pi.map.form.f");
  }
  
  public static void staticSuperCleaningRoutine()
  {
  }
}
