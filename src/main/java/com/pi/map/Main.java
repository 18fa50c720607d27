/*
 * A FakeMIDlet entry point that builds one MapCanvas in its constructor and then reuses it.
 * startApp only makes that canvas current, so the map's state lasts across pause and resume.
 */
package com.pi.map;

import com.pi.map.form.MapCanvas;

import javax.microedition.lcdui.Canvas;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Main extends FakeMIDlet
{
  public FakeDisplay display; 
  public Canvas canvas;

  static
  { CalraRel.classLoaded("com.pi.map.Main");
  }

	public Main ()
	{
		this.display = FakeDisplay.getDisplay(this);

		canvas = new MapCanvas(display,this);
	}

  public void startApp ()
  {
    display.setCurrent(canvas);
  }
  public void pauseApp(){}
  public void destroyApp(boolean unconditional)
  {
    this.notifyDestroyed();
  }

  /**
   * Makes the same CalraRel report as the static block above.
   */
  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.Main");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
