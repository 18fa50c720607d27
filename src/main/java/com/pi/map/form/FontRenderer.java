/*
 * Draws strings glyph by glyph with a bitmap font that is loaded once from /font.png into a static
 * image. drawString hands the characters to drawChars, which paints a grey cell for each character
 * and has drawChar clip the image to that cell. staticSuperCleaningRoutine drops the image and
 * staticClinitSuperClone loads it again.
 */
package com.pi.map.form;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class FontRenderer
{
  /**
   * Stays null if loading throws IOException.
   */
  private static Image fontImage = null;
  
  private static void drawChar(final Graphics g, final char c, final int x, final int y)
  {
    final int cx = g.getClipX();
    final int cy = g.getClipY();
    final int cw = g.getClipWidth();
    final int ch = g.getClipHeight();
    g.setClip(x, y, 4, 10);
    // Glyphs sit 5 px apart in one row, indexed by character code; shifting the image left by c*5
    // puts glyph c in the 4x10 clip, so 'A' (65) is drawn at x - 325.
    g.drawImage(fontImage, x - c*5, y, Graphics.TOP | Graphics.LEFT);
    g.setClip(cx, cy, cw, ch);
  }
  
  private static void drawChars(final Graphics g, final char[] chars, final int offset, final int length, int x, int y, int anchor)
  {
    // The start point is compared with the clip width and height rather than the clip rectangle's
    // position, and a point on or beyond those bounds draws nothing.
    if ((x <= 0)||(y <= 0)||(x >= g.getClipWidth())||(y >= g.getClipHeight()))
      return;
    for (int i = 0; i < length; i++)
    {
      g.setColor(200, 200, 200);
      // Each character sits 5 px right of and 1 px below the one before it.
      g.fillRect(x + i*5, y + i*1, 5, 7);
      g.setColor(180, 180, 180);
      drawChar(g, chars[offset + i], x + i*5, y + i*1);
    }
  }
  
  public static void drawString(final Graphics g, final String str, final int x, final int y, final int anchor)
  {
    drawChars(g, str.toCharArray(), 0, str.length(), x, y, anchor);
  }
  
  static 
  {
    CalraRel.classLoaded("com.pi.map.form.g");
    try
    {
      fontImage = CalraRel.createImage("/font.png", "com.pi.map.form.g");
    } 
    catch (IOException e)
    {}
  }
  
  public static void staticClinitSuperClone() 
  {
    CalraRel.classLoaded("com.pi.map.form.g");
    try
    {
      fontImage = CalraRel.createImage("/font.png", "com.pi.map.form.g");
    } 
    catch (IOException e)
    {}
  }
  
  public static void staticSuperCleaningRoutine()
  {
    fontImage = null;
  }
}
