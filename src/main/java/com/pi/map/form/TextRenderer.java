package com.pi.map.form;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class TextRenderer
{ private static Image fontImage;
  static
  { CalraRel.classLoaded("com.pi.map.form.a");
    try
    { //Performed a static initialization of the font texture
      fontImage = CalraRel.createImage("/font.png","com.pi.map.form.a");
    }
    catch (IOException e)
    { //Without the font image no text is drawn
    }
  }

  /**
   * Glyphs sit in one strip 5 pixels apart, so character c starts at pixel 5*c. For 'A' (65) the
   * image is shifted 325 pixels left, and the 4x10 clip shows only that glyph.
   */
  private static void drawChar(Graphics g,char c,int x,int y)
  { int originalClipX = g.getClipX();
    int originalClipY = g.getClipY();
    int originalClipWidth = g.getClipWidth();
    int originalClipHeight = g.getClipHeight();

    //We define a subarea of our graphic element we need (4x10 pixels per letter)
    g.setClip(x,y,4,10);

    //We draw the entire font image at the expected position (x-5*c,y). The clip rule will do all the cropping work.
    g.drawImage(fontImage,x-5*c,y,Graphics.LEFT | Graphics.TOP);

    //We restore the original clipping area (so that we don't mess up the caller)
    g.setClip(originalClipX,originalClipY,originalClipWidth,originalClipHeight);
  }

  private static void drawChars (Graphics g,char[] chars,int offset,int length,int x,int y,int align)
  {
    // Only the start point is tested against the clip size, so a string starting at x or y of 0 or
    // less is not drawn at all.
    if (x<=0 || y<=0 || x>=g.getClipWidth() || y>=g.getClipHeight()) return;
    for (int i=0; i<length; i++)
    { g.setColor(200,200,200);
      // Each next letter is placed 5 pixels right and 1 pixel lower.
      g.fillRect(x+i*5,y+i*1,5,7);//Background for highlight the letter (wherever possible)
      g.setColor(180,180,180);
      drawChar(g,chars[offset+i],x+i*5,y+i*1);
    }
  }

  public static void drawString (Graphics g,String s,int x,int y,int align)
  { drawChars(g, s.toCharArray(), 0, s.length(), x, y, align);
  }

  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.form.a");
    try
    { //Performed a static initialization of the font texture
      fontImage = CalraRel.createImage("/font.png","com.pi.map.form.a");
    }
    catch (IOException e)
    { //Without the font image no text is drawn
    }
  }

  /**
   * Drops the font image; staticClinitSuperClone loads it again.
   */
  public static void staticSuperCleaningRoutine()
  { fontImage = null;
  }
}
