/*
 * Starts the map application: the constructor gets the FakeDisplay and builds MapCanvas, which
 * loads the map data at once, and startApp shows that canvas. destroyApp ends the application
 * through notifyDestroyed, and the static block and staticClinitSuperClone both pass the class
 * name to CalraRel.classLoaded.
 */
package com.selmerex;

import com.selmerex.form.MapCanvas;

import javax.microedition.lcdui.Canvas;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Main extends FakeMIDlet
{
    public FakeDisplay display;
    public Canvas mapCanvas;
    
    public Main()
    {
        display = FakeDisplay.getDisplay(this);
        mapCanvas = new MapCanvas(display, this);
    }

    public void startApp()
    {
        display.setCurrent( mapCanvas );
    }
    
    public void pauseApp()
    {
    }

    public void destroyApp( boolean unconditional )
    {
        notifyDestroyed();
    }
    
    static
    {
        CalraRel.classLoaded("com.selmerex.Main");
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("com.selmerex.Main");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
