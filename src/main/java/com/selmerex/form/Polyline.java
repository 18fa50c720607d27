/*
 * Holds one polyline in map units and draws it scaled and shifted. Points are collected with
 * addPoint into two Vectors. freeze copies them to int arrays and drops the Vectors, so every
 * addPoint must come before freeze. Before freeze count is 0 and drawScaled draws nothing.
 * drawScaled maps each point as (p - d) * scale / 1000 in the Graphics's current colour.
 */
package com.selmerex.form;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class Polyline
{
      private Vector xList              = new Vector();
      private Vector yList              = new Vector();

      private int   []xs;
      private int   []ys;

      /**
       * Number of frozen points; it stays 0 until freeze.
       */
      private int count                 = 0;

      /**
       * Draws count - 1 segments between consecutive points. Above scale 900 each segment first
       * gets three lighter copies, shifted one pixel right, one up, and one right and down. The
       * original colour is then set again for the main line, which also leaves g in its incoming
       * colour.
       */
      public final void drawScaled(Graphics g, int scale, int dx, int dy)
      {
            int r = g.getRedComponent(),
                gr = g.getGreenComponent(),
                b = g.getBlueComponent();
            // Halo colour: components at or below 200 are raised by 150, up to 255, so red (250,0,0)
            // becomes (250,150,150).
            int r1 = (r > 200) ? r : Math.min(255, r + 150);
            int g1 = (gr > 200) ? gr : Math.min(255, gr + 150);
            int b1 = (b > 200) ? b : Math.min(255, b + 150);

            for (int i = 1; i < count; ++i)
            {
                  if (scale > 900)
                  {
                        g.setColor(r1, g1, b1);

                        // Example: scale 1000, dx 100 and xs[i] 350 give screen x 250, with the
                        // halo copy at 251.
                        g.drawLine(1 + (-dx + xs[i - 1]) * scale / 1000, (-dy + ys [i - 1]) * scale / 1000,
                                   1 + (-dx + xs [i]) * scale / 1000, (-dy + ys [i]) * scale / 1000);
                        g.drawLine((-dx + xs [i - 1]) * scale / 1000, -1 + (-dy + ys [i - 1]) * scale / 1000,
                                   (-dx + xs [i]) * scale / 1000, -1 + (-dy + ys [i]) * scale / 1000);
                        g.drawLine(1 + (-dx + xs [i - 1]) * scale / 1000, 1 + (-dy + ys [i - 1]) * scale / 1000,
                                   1 + (-dx + xs [i]) * scale / 1000, 1 + (-dy + ys [i]) * scale / 1000);
                  }

                  g.setColor(r, gr, b);

                  g.drawLine( (-dx + xs [i - 1]) * scale / 1000, (-dy + ys [i - 1]) * scale / 1000,
                              (-dx + xs [i]) * scale / 1000, (-dy + ys [i]) * scale / 1000);
            }
      }

      public final void addPoint(int x, int y)
      {
          xList.addElement(new Integer(x));
          yList.addElement(new Integer(y));
      }

      public final void freeze()
      {
          count = xList.size() ;

          xs = new int[count];
          ys = new int[count];

          for (int i=0; i<count; ++i)
          {
              xs [i] = ((Integer) xList.elementAt(i)).intValue();
              ys [i] = ((Integer) yList.elementAt(i)).intValue();
          }

          // Dropping the Vectors releases their boxed Integers, and a later addPoint would throw
          // NullPointerException on the null list.
          xList = null;
          yList = null;
      }
      
        static
        {
                CalraRel.classLoaded("com.selmerex.form.b");
        }

        public static void staticClinitSuperClone()
        {
                CalraRel.classLoaded("com.selmerex.form.b");
        }

        public static void staticSuperCleaningRoutine()
        {
        }
}
