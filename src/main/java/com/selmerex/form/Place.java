/*
 * Holds one map location, with its x and y in map units and its name as filled by
 * MapCanvas.readPlaces; a new Place starts at zero with an empty name.
 */
package com.selmerex.form;

import calrarel.CalraRel;

public final class Place
{
    public int x,y;
    public String name;
    
    public Place()
    {
        x = 0;
        y = 0;
        name = "";
    }
    
    static
    {
        CalraRel.classLoaded("com.selmerex.form.d");
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("com.selmerex.form.d");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
