/*
 * Draws text from a bitmap font image whose glyphs sit side by side, one per character code, 5
 * pixels apart. The image is loaded from /font.png when the class initialises and again by
 * staticClinitSuperClone, and staticSuperCleaningRoutine sets it to null; an IOException leaves it
 * unset. drawString splits the string into characters and draws each one through a clip window.
 */
package com.selmerex.form;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class FontRenderer
{
  private static Image fontImage = null;

  /**
   * Clips to a 4x10 cell at (x, y) and draws the whole strip shifted left by 5 * c, so only glyph
   * c shows: 'A' (65) puts the image at x - 325. The old clip is restored afterwards so later
   * drawing is not confined to the cell.
   */
  private static void drawChar(Graphics g, char c, int x, int y)
  {
    int clipx = g.getClipX();
    int clipy = g.getClipY();
    int clipwidth = g.getClipWidth();
    int clipheight = g.getClipHeight();
    g.setClip(x, y, 4, 10);
    g.drawImage(fontImage, x - 5*c, y, Graphics.TOP|Graphics.LEFT);
    g.setClip(clipx, clipy, clipwidth, clipheight);
  }

  private static void drawChars(Graphics g, char [] ch, int offset, int length, int x, int y, int anchor)
  {
    for(int i=0; i<length; ++i)
    {
      // Each glyph advances 5 pixels, which is the 4-pixel cell plus a 1-pixel gap.
      drawChar(g, ch[i+offset], x + 5*i, y + 1*i);
    }
  }

  public static void drawString(Graphics g, String str, int x, int y, int anchor)
  {
    drawChars(g, str.toCharArray(), 0, str.length(), x, y, anchor);
  }

  static
  {
    CalraRel.classLoaded("com.selmerex.form.c");
    try
    {
      fontImage = CalraRel.createImage("/font.png", "com.selmerex.form.c");
    }
    catch(IOException e)
    {

    }
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("com.selmerex.form.c");
    try
    {
      fontImage = CalraRel.createImage("/font.png", "com.selmerex.form.c");
    }
    catch(IOException e)
    {

    }
  }

  public static void staticSuperCleaningRoutine()
  {
    fontImage = null;
  }
}
