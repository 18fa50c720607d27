/*
 * Holds a polyline in map coordinates and draws it as a thick shaded line. addPoint queues points,
 * and finish copies them into xs and ys. drawRoute draws nothing until finish has run, because it
 * reads only pointCount and the arrays. Each segment is scaled by zoom, shifted by the offset, and
 * drawn as parallel offset lines around a centre line.
 */
package com.pi.map.form;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class RoutePath
{ public int pointCount = 0;
  public int[] xs;
  public int[] ys;
  private Vector pendingX = new Vector();
  private Vector pendingY = new Vector();

  static
  { CalraRel.classLoaded("com.pi.map.form.b");
  }

  //One Newton iteration step for the square root of n
  private static long newtonStep(long x,long n)
  { return x + n / x >> 1;
  }

  /**
   * Newton's method starting from 1, where newtonStep returns (x + n/x) >> 1 because the shift
   * applies after the addition. Stopping once a step moves by at most 2 can leave x1 above the
   * root, so the second loop steps it down to the floor. Example: n=1920 runs 960, 481, 242, 124,
   * 69, 48, 44, 43 and returns 43. n=0 returns 0.
   */
  public static int integerSqrt(long n)
  { long x = 1;
    long x1;
    while (true)
    { x1 = newtonStep(x,n);
      if (Math.abs(x1 - x) <= 2)
      { break;
      }
      x = x1;
    }
    while (x1 * x1 > n)
    { --x1;
    }
    return (int)x1;
  }

  /**
   * The current Graphics colour is the base shade, and zoom is in thousandths, so 1000 draws map
   * units one to one.
   */
  public final void drawRoute (Graphics g, int zoom, int offsetX, int offsetY)
  { int borderR = g.getRedComponent();
    int borderG = g.getGreenComponent();
    int borderB = g.getBlueComponent();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    for (int i=1; i<pointCount; i++)
    { int x1 = -offsetX + xs[i-1]*zoom/1000;
      int x2 = -offsetX + xs[i]*zoom/1000;
      int y1 = -offsetY + ys[i-1]*zoom/1000;
      int y2 = -offsetY + ys[i]*zoom/1000;
      // A segment is skipped only when both ends lie past the same clip edge. One that crosses the
      // view is drawn and left to clipping.
      if (x1<=0 && x2<=0 || y1<=0 && y2<=0 || x1>=clipWidth && x2>=clipWidth || y1>=clipHeight && y2>=clipHeight)
      { continue;
      } else
      { int x = x1-x2;
        int y = y1-y2;

        // With zoom capped at 2000, z starts at 5 at most. Zoom 1000 gives passes z=2 and z=1, and
        // below 400 only the centre line is drawn.
        int maxZoom = (zoom<2000)?zoom:2000;
        boolean firstTimeShown = true;
        for (int z=maxZoom/400; z>=1; z--)
        { int r,b,gg;
          // The first and widest pass is 30 darker than the later ones, which gives the line a
          // border.
          if (firstTimeShown)
          { //Draw the border first
            r = 20+borderR*3/4;
            gg = 20+borderG*3/4;
            b = 20+borderB*3/4;
            firstTimeShown = false;
          } else
          { r = 50+borderR*3/4;
            gg = 50+borderG*3/4;
            b = 50+borderB*3/4;
          }
          if (r>255) r = 255;
          if (gg>255) gg = 255;
          if (b>255) b = 255;
          if (r<0) r = 0;
          if (gg<0) gg = 0;
          if (b<0) b = 0;
          if (r==255 && gg==255 && b==255) break;

          g.setColor(r,gg,b);

          // Scaling by 4096 makes sqrt 64 times the segment length, so each offset is about z
          // pixels. Example: x=-30, y=0 gives sqrt 1920 and xOffsetPattern -z. The product is a
          // long, as it passes the int range for segments over 724 pixels.
          int sqrt = integerSqrt(4096L*(x*x+y*y));
          if (sqrt==0) break; //Both ends fall on the same pixel, there is no direction to offset along

          int xOffsetPattern = z*64*x/sqrt;
          int yOffsetPattern = z*64*y/sqrt;
          // For a horizontal segment yOffsetPattern would be 0, and -1 moves the two copies one
          // pixel apart along x.
          if (y==0) yOffsetPattern--;

          g.drawLine(x1+yOffsetPattern,y1-xOffsetPattern,x2+yOffsetPattern,y2-xOffsetPattern);
          g.drawLine(x1-yOffsetPattern,y1+xOffsetPattern,x2-yOffsetPattern,y2+xOffsetPattern);
          if (y!=0)
          { g.drawLine(x1+yOffsetPattern,y1-xOffsetPattern+1,x2+yOffsetPattern,y2-xOffsetPattern+1);
            g.drawLine(x1-yOffsetPattern,y1+xOffsetPattern+1,x2-yOffsetPattern,y2+xOffsetPattern+1);
            g.drawLine(x1+yOffsetPattern,y1-xOffsetPattern-1,x2+yOffsetPattern,y2-xOffsetPattern-1);
            g.drawLine(x1-yOffsetPattern,y1+xOffsetPattern-1,x2-yOffsetPattern,y2+xOffsetPattern-1);
          }
          if (x!=0)
          { g.drawLine(x1+yOffsetPattern+1,y1-xOffsetPattern,x2+yOffsetPattern+1,y2-xOffsetPattern);
            g.drawLine(x1-yOffsetPattern+1,y1+xOffsetPattern,x2-yOffsetPattern+1,y2+xOffsetPattern);
            g.drawLine(x1+yOffsetPattern-1,y1-xOffsetPattern,x2+yOffsetPattern-1,y2-xOffsetPattern);
            g.drawLine(x1-yOffsetPattern-1,y1+xOffsetPattern,x2-yOffsetPattern-1,y2+xOffsetPattern);
          }
        }
        { int r,gg,b;
          // Drawn last, over the outline passes.
          r = 50+borderR*3/4;
          gg = 50+borderG*3/4;
          b = 50+borderB*3/4;
          if (r<0) r = 0;
          if (gg<0) gg = 0;
          if (b<0) b = 0;
          if (r>255) r = 255;
          if (gg>255) gg = 255;
          if (b>255) b = 255;

          g.setColor(r,gg,b);
          g.drawLine(x1,y1,x2,y2);
        }
      }
    }
  }

  public final void addPoint (int x,int y)
  { pendingX.addElement(new Integer(x));
    pendingY.addElement(new Integer(y));
  }

  /**
   * After this the queues are null, so a later addPoint or finish throws NullPointerException.
   */
  public final void finish()
  { pointCount = pendingX.size();
    xs = new int[pointCount];
    ys = new int[pointCount];
    for (int i=0; i<pointCount; i++)
    { xs[i] = ((Integer)pendingX.elementAt(i)).intValue();
      ys[i] = ((Integer)pendingY.elementAt(i)).intValue();
    }
    pendingX = null;
    pendingY = null;
  }

  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.form.b");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
