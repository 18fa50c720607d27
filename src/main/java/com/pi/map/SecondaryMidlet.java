/*
 * Works like Main but shows a MapCanvas2. The canvas is made once in the constructor, and startApp
 * only switches the display to it.
 */
package com.pi.map;

import com.pi.map.form.MapCanvas2;

import javax.microedition.lcdui.Canvas;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class SecondaryMidlet extends FakeMIDlet
{
  public FakeDisplay display;
  public Canvas canvas;

  /**
   * Reports the class under the name com.pi.map.b, the same string staticClinitSuperClone passes.
   */
  static
  { CalraRel.classLoaded("com.pi.map.b");
  }

	public SecondaryMidlet ()
	{
		this.display = FakeDisplay.getDisplay(this);
		canvas = new MapCanvas2(display,this);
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

  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.b");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
