/*
 * Shows a map of coloured routes and labelled places that the user can pan, zoom and mark. The
 * constructor loads everything at once. loadMap inflates the map resource with LzDecoder and reads
 * the header, the routes (loadRoute) and the labels (readLabels) from one stream, in that order. A
 * map point reaches the screen at -offset + value*zoom/1000, so offsetX and offsetY are in zoomed
 * pixels and zoom is in thousandths. While animating, paint calls animateStep, which repaints, so
 * each painted frame brings on the next until the flight between marks ends.
 */
package com.pi.map.form;

import com.pi.map.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.pi.lorridex.LzDecoder;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class MapCanvas extends Canvas implements CommandListener, PublicKeys
{
  /**
   * Top-left of the view in zoomed pixels; __keyPressed clamps these between 0 and the zoomed map
   * size minus the screen size.
   */
  int offsetX = 0;
  int offsetY = 0;
  FakeDisplay display = null;
  /**
   * Scale in thousandths: at 300 a map x of 1000 lands at 300 before the offset is subtracted.
   */
  int zoom = 300;
  
  /**
   * Indexed together with the three colour arrays; all four get the header's route count as their
   * length.
   */
  RoutePath[] routes = null;
  int[] routeRed = null;
  int[] routeGreen = null;
  int[] routeBlue = null;
  
  Location[] cities;
  /**
   * loadMap fills this from a new empty Vector, so it has length 0.
   */
  Location[] towns;
  
  /**
   * Copied from the canvas size on each paint; startAnimation centres on these values, so they are
   * 0 until the first paint.
   */
  public int viewWidth = 0;
  public int viewHeight = 0;
  
  private Main midlet;
  Image marker = null;
  /**
   * markerXs and markerYs hold map coordinates at matching positions; addMark and "clear all
   * marks" change both together.
   */
  Vector markerXs = new Vector();
  Vector markerYs = new Vector();
  
  /**
   * Unzoomed map size, read from the resource header.
   */
  int mapWidth = 0;
  int mapHeight = 0;
  boolean loaded = false;
  
  boolean animating = false;
  boolean animationDone = false;
  /**
   * animStep rises by 20 each frame and the leg ends once it passes stepCount; markIndex is the
   * mark the current leg starts from.
   */
  int animStep = 0;
  int stepX = 0;
  int stepY = 0;
  int stepCount = 0;
  int markIndex;
  
  public final void addMark(final int x, final int y)
  {
    markerXs.addElement(new Integer(x));
    markerYs.addElement(new Integer(y));
  }
  
  public MapCanvas(final FakeDisplay host, final Main m)
  {
    new RoutePath();
    midlet = m;
    display = host;
    addCommand(new Command("find location", Command.SCREEN, 4));
    addCommand(new Command("clear all marks", Command.BACK, 8));
    addCommand(new Command("follow marks", Command.CANCEL, 8));
    addCommand(new Command("exit", Command.OK, 7));
    setCommandListener(this);
    loadMap();
  }
  
  protected final void paint(final Graphics g)
  {
    viewWidth = getWidth();
    viewHeight = getHeight();
    g.setColor(0xFAFAFA);
    g.fillRect(0, 0, getWidth(), getHeight()); 
    if (!loaded)
    {
      g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.setColor(0x9696FA);
      g.drawString("Loading maps...", getWidth()/2, getHeight()/2 - 30, Graphics.HCENTER | Graphics.TOP);
      g.drawString("please wait", getWidth()/2, getHeight()/2 + 10, Graphics.HCENTER | Graphics.TOP);
      return;
    }
    g.setStrokeStyle(Graphics.SOLID);
    int i;
    // Routes are drawn from the last down, so route 0 ends up on top.
    for (i = routes.length - 1; i >= 0; i--)
    {
      g.setColor(routeRed[i], routeGreen[i], routeBlue[i]);
      routes[i].drawRoute(g, zoom, offsetX, offsetY);
    }
    g.setColor(0, 0, 0);
    // Below zoom 300 no labels are drawn.
    if (zoom >= 700)
      drawLabels(g, towns, 5);
    if (zoom >= 300)
      drawLabels(g, cities, 8);
    for (i = 0; i < markerXs.size(); i++) 
    {
      final int markerX = ((Integer)markerXs.elementAt(i)).intValue();
      final int markerY = ((Integer)markerYs.elementAt(i)).intValue();
      // BOTTOM|LEFT puts the flag's lower-left corner on the mark; a mark at (500, 400) with zoom
      // 300 and zero offsets is drawn at (150, 120).
      g.drawImage(marker, -offsetX + markerX*zoom/1000, -offsetY + markerY*zoom/1000, Graphics.BOTTOM | Graphics.LEFT);
    }
    // hatched frame around the map
    g.setColor(0xC8C8AA);
    for (i = -10; i < getWidth(); i += 2)
    {
      g.drawLine(0 + i, 0, 10 + i, 10);
      g.drawLine(10 + i, getHeight(), i, getHeight() - 10);
    }
    for (i = -10; i < getHeight() - 10; i += 2)
    {
      g.drawLine(0, 0 + i, 10, 10 + i);
      g.drawLine(getWidth(), 10 + i, getWidth() - 10, i);
    }
    // edge indicators: an arrow where scrolling is possible, dots at the map border
    g.setColor(0xE6BE8C);
    final int centerX = getWidth() / 2;
    final int centerY = getHeight() / 2;
    if (offsetY == 0) 
    {
      g.drawRoundRect(centerX - 10, 6, 4, 4, 1, 1);
      g.drawRoundRect(centerX - 2, 6, 4, 4, 1, 1);
      g.drawRoundRect(centerX + 6, 6, 4, 4, 1, 1);
    } 
    else
    {
      g.drawLine(centerX, 5, centerX - 5, 10);
      g.drawLine(centerX - 5, 10, centerX + 5, 10);
      g.drawLine(centerX + 5, 10, centerX, 5);
    }
    if (offsetX == 0) 
    {
      g.drawRoundRect(6, centerY - 10, 4, 4, 1, 1);
      g.drawRoundRect(6, centerY - 2, 4, 4, 1, 1);
      g.drawRoundRect(6, centerY + 6, 4, 4, 1, 1);
    } 
    else
    {
      g.drawLine(5, centerY, 10, centerY - 5);
      g.drawLine(10, centerY - 5, 10, centerY + 5);
      g.drawLine(5, centerY, 10, centerY + 5);
    }
    // The bottom and right sides show dots when the offset equals its clamped maximum; with
    // mapHeight 2000, zoom 300 and a 320 px screen that maximum is offsetY 280.
    if ((zoom == 0)||(offsetY == mapHeight*zoom/1000 - getHeight()))
    {
      g.drawRoundRect(centerX - 10, centerY*2 - 8, 4, 4, 1, 1);
      g.drawRoundRect(centerX - 2, centerY*2 - 8, 4, 4, 1, 1);
      g.drawRoundRect(centerX + 6, centerY*2 - 8, 4, 4, 1, 1);
    }
    else
    {
      g.drawLine(centerX, centerY*2 - 5, centerX - 5, centerY*2 - 10);
      g.drawLine(centerX - 5, centerY*2 - 10, centerX + 5, centerY*2 - 10);
      g.drawLine(centerX, centerY*2 - 5, centerX + 5, centerY*2 - 10);
    }
    if ((zoom != 0)&&(offsetX != mapWidth*zoom/1000 - getWidth()))
    {
      g.drawLine(centerX*2 - 5, centerY, centerX*2 - 10, centerY - 5);
      g.drawLine(centerX*2 - 10, centerY - 5, centerX*2 - 10, centerY + 5);
      g.drawLine(centerX*2 - 5, centerY, centerX*2 - 10, centerY + 5);
    }
    else
    {
      g.drawRoundRect(centerX*2 - 10, centerY - 10, 4, 4, 1, 1);
      g.drawRoundRect(centerX*2 - 10, centerY - 2, 4, 4, 1, 1);
      g.drawRoundRect(centerX*2 - 10, centerY + 6, 4, 4, 1, 1);
    }
    // This runs after the frame is drawn, and animateStep's repaint leads to the next paint and so
    // to the next frame.
    if (animating)
      animateStep();
  }
  
  // A route is stored as "r g b " followed by alternating x/y numbers, terminated by '|'.
  private void loadRoute(final int index, final InputStream i)
  {
    try
    {
      int ch;
      int r = 0, g = 0, b = 0;
      // Each colour value is read digit by digit up to its space, so "255 0 0 " gives pure red.
      while (((ch = i.read()) >= 0) && ((char)ch != ' '))
        r = r*10 + ((char)ch - '0');
      while (((ch = i.read()) >= 0) && ((char)ch != ' '))
        g = g*10 + ((char)ch - '0');
      while (((ch = i.read()) >= 0) && ((char)ch != ' '))
        b = b*10 + ((char)ch - '0');
      routeRed[index] = r;
      routeGreen[index] = g;
      routeBlue[index] = b;
      int resultX = 0;
      int n = 0;
      int v = 0;
      RoutePath path = new RoutePath();
      while ((ch = i.read()) >= 0)
      {
        final char c = (char)ch;
        // Any non-digit ends a number. Even-numbered values become x, and odd ones pair with the
        // preceding x as a point, so "10,20,30,40|" gives the points (10, 20) and (30, 40). Two
        // separators in a row yield a value of 0.
        if ((c >= '0')&&(c <= '9'))
          v = v*10 + (c - '0');
        else
        {
          if ((n & 1) == 0)
            resultX = v;
          else
            path.addPoint(resultX, v);
          n++;
          v = 0;
        }
        // '|' is tested only after it has closed the final number, so the last y is still added.
        if ((char)ch == '|')
          break;
      }
      path.finish();
      routes[index] = path;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  // Labels are "x y name" records separated by '/', the list ends at '|'.
  private static Vector readLabels(final InputStream i)
  {
    try
    {
      final Vector foundCities = new Vector();
      int number = 0;
      // Each pass of this labelled loop parses one record; level, x, y and name start over, but
      // number carries on.
      nextLabel:
      while (true)
      {
        int ch;
        int level = 0; 
        int x = 0;
        int y = 0;
        String name = "";
        while (((ch = i.read()) >= 0)&&((char)ch != '|'))
        {
          // Digits count only up to level 3; after that they fall through to the name, so names
          // may contain digits.
          if (((char)ch >= '0')&&((char)ch <= '9')&&(level <= 3))
            number = number*10 + ((char)ch - '0');
          else if ((char)ch == '/')
          {
            final Location location = new Location();
            location.label = name.substring(1);
            location.coordX = x;
            location.coordY = y;
            foundCities.addElement(location);
            continue nextLabel;
          }
          else
          {
            // The first space stores x and raises level to 2, and the second stores y and raises
            // it to 4. That space and every later character go into name. For "12 34 Foo/" this
            // gives x 12, y 34 and the name " Foo", whose leading space substring(1) drops.
            if ((char)ch == ' ')
              level++;
            if (level == 1)
            {
              x = number;
              number = 0;
              level++;
            }
            if (level == 3)
            { 
              y = number;
              level++;
            }
            if (level > 3)
              name = name + (char)ch;
            number = 0;
          }
        }
        // The last record needs no '/', since '|' or the end of the stream ends the loop; a blank
        // name adds nothing.
        if (!"".equals(name.trim()))
        {
          final Location location = new Location();
          location.label = name.substring(1);
          location.coordX = x;
          location.coordY = y;
          foundCities.addElement(location);
        }
        return foundCities;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  private void drawLabels(final Graphics g, final Location[] cities, final int size)
  {
    for (int i = cities.length - 1; i >= 0; i--)
    {
      g.setColor(200, 200, 200);
      // Three nested discs of diameter size*zoom/1000, each 2 px smaller and inset by 1 px, form a
      // ringed dot. Subtracting half the diameter centres it on the point; size 8 at zoom 1000
      // gives 8, 6 and 4 px.
      g.fillArc(-offsetX + cities[i].coordX*zoom/1000 - size*zoom/2000, -offsetY + cities[i].coordY*zoom/1000 - size*zoom/2000, size*zoom/1000, size*zoom/1000, 0, 360);
      g.setColor(180, 180, 180);
      g.fillArc(-offsetX + cities[i].coordX*zoom/1000 - size*zoom/2000 + 1, -offsetY + cities[i].coordY*zoom/1000 - size*zoom/2000 + 1, size*zoom/1000 - 2, size*zoom/1000 - 2, 0, 360);
      g.setColor(200, 200, 200);
      g.fillArc(-offsetX + cities[i].coordX*zoom/1000 - size*zoom/2000 + 2, -offsetY + cities[i].coordY*zoom/1000 - size*zoom/2000 + 2, size*zoom/1000 - 4, size*zoom/1000 - 4, 0, 360);
    }
    // Text goes in a second pass so that no later dot covers an earlier label.
    for (int i = cities.length - 1; i >= 0; i--)
    {
      g.setColor(0, 0, 0);
      TextRenderer.drawString(g, cities[i].label, -offsetX + (cities[i].coordX + 4)*zoom/1000 - size*zoom/2000, -offsetY + (cities[i].coordY + 1)*zoom/1000 - size*zoom/2000, Graphics.HCENTER | Graphics.VCENTER);
    }
  }
  
  public void keyPressed(final int keyCode)
  {
    // The map's own handling is in __keyPressed.
    CalraRel.globalKeyPressed(this, keyCode);
  }
  
  private void loadMap()
  {
    try
    {
      marker = CalraRel.createImage("/flag.png", "com.pi.map.form.e");
    } 
    catch (IOException e)
    {
      e.printStackTrace();
    }
    repaint();
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    try
    {
      InputStream i = CalraRel.getResourceAsStream(this.getClass(), "/picpoc.map.sec", "com.pi.map.form.e");
      int ch;
      // The whole resource is copied into memory before decoding; any exception is ignored, and
      // decoding then gets whatever bytes were read.
      while ((ch = i.read()) != -1) 
        o.write(ch);
      i.close();
    } 
    catch (Exception e)
    {
    }
    ByteArrayInputStream i = new ByteArrayInputStream(LzDecoder.decompress(o.toByteArray()));
    int c;
    int v = 0;
    // Header: width, height and route count as decimal numbers, each ended by '|'. The routes and
    // then the labels follow in the same stream.
    while (((c = i.read()) >= 0)&&((char)c != '|'))
      v = v*10 + ((char)c - '0');
    mapWidth = v;
    v = 0;
    while (((c = i.read()) >= 0)&&((char)c != '|'))
      v = v*10 + ((char)c - '0');
    mapHeight = v;
    v = 0;
    while (((c = i.read()) >= 0)&&((char)c != '|'))
    {
      v = v*10 + ((char)c - '0');
    }
    int routeCount = v;
    routes = new RoutePath[routeCount];
    routeRed = new int[routeCount];
    routeGreen = new int[routeCount];
    routeBlue = new int[routeCount];
    int j = 0;
    while (j < routeCount)
    {
      loadRoute(j, i);
      j++;
    }
    Vector foundCities = readLabels(i);
    cities = new Location[foundCities.size()];
    foundCities.copyInto(cities);
    foundCities = new Vector();
    towns = new Location[foundCities.size()];
    foundCities.copyInto(towns);
    // Starts centred on the map: mapWidth 2000 at zoom 300 on a 240 px screen gives offsetX 300 -
    // 120 = 180.
    offsetX = mapWidth/2*zoom/1000 - getWidth()/2;
    offsetY = mapHeight/2*zoom/1000 - getHeight()/2;
    loaded = true;
    repaint();
  }

  /**
   * Commands are matched by label, so these strings must match those given in the constructor.
   * Nothing runs when CalraRel.previewCommandAction returns true.
   */
  public final void commandAction(final Command c, final Displayable d)
  {
    if (!CalraRel.previewCommandAction(this, c, d))
    {
      if (c.getLabel().equals("find location"))
        display.setCurrent(new LocationSearchForm(display, this));
      if (c.getLabel().equals("clear all marks"))
      {
        markerXs.removeAllElements();
        markerYs.removeAllElements();
        repaint();
      }
      if (c.getLabel().equals("follow marks"))
        followMarks();
      if (c.getLabel().equals("exit"))
        midlet.destroyApp(true);
    }
  }

  private void animateStep()
  {
    try
    {
      Thread.sleep(100);
    } 
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    // Each frame waits 100 ms, then moves both offsets by one step and asks for a repaint, whose
    // paint calls back here.
    if ((!animationDone)&&(animating))
    {
      offsetX -= stepX;
      offsetY -= stepY;
      animStep += 20;
      if (animStep > stepCount) 
        animationDone = true;
      repaint();
    }
    else
    {
      // The call after the last step closes the leg. Another leg starts while a mark remains
      // beyond markIndex+1, so with three marks the legs run from 0 to 1 and from 1 to 2.
      animating = false;
      if (markIndex < markerXs.size()-2)
      {
        markIndex++;
        startAnimation();
      }
    }
  }

  private void followMarks()
  {
    markIndex = 0;
    // A flight needs both a start mark and an end mark.
    if (markerXs.size() < 2) 
      return;
    startAnimation();
  }
  
  private void startAnimation()
  {
    final int x0 = ((Integer)markerXs.elementAt(markIndex)).intValue();
    final int y0 = ((Integer)markerYs.elementAt(markIndex)).intValue();
    final int x1 = ((Integer)markerXs.elementAt(markIndex+1)).intValue();
    final int y1 = ((Integer)markerYs.elementAt(markIndex+1)).intValue();
    // Offsets that would centre each mark in the view.
    final int targetX0 = zoom*x0/1000 - viewWidth/2;
    final int targetY0 = zoom*y0/1000 - viewHeight/2;
    final int targetX1 = zoom*x1/1000 - viewWidth/2;
    final int targetY1 = zoom*y1/1000 - viewHeight/2;
    offsetX = targetX0;
    offsetY = targetY0;
    // dx is start minus end, so subtracting stepX in animateStep moves the view toward the second
    // mark.
    final int dx = targetX0 - targetX1;
    final int dy = targetY0 - targetY1;
    // stepCount is the pixel distance, so each frame moves about 20 px along the line. For
    // example, dx 60 and dy 80 give stepCount 100, stepX 12 and stepY 16. It is at least 1, so two
    // marks on one spot take a single step of 0.
    stepCount = Math.max(1, RoutePath.integerSqrt(dx*dx + dy*dy));
    stepX = 20*dx/stepCount;
    stepY = 20*dy/stepCount;
    animating = true;
    animationDone = false;
    animStep = 0;
    animateStep();
  }
  
  static 
  {
    CalraRel.classLoaded("com.pi.map.form.e");
  }
  
  public static void staticClinitSuperClone() 
  {
    CalraRel.classLoaded("com.pi.map.form.e");
  }
  
  public void __keyPressed(final int keyCode)
  {
    // Any key stops a running flight.
    animating = false;
    final int oldZoom = zoom;
    final int gameAction = getGameAction(keyCode);
    // A pan moves 20000/zoom zoomed pixels: 20 at zoom 1000, 66 at zoom 300.
    if (gameAction == Canvas.RIGHT) 
      offsetX += 20000/zoom;
    if (gameAction == Canvas.LEFT) 
      offsetX -= 20000/zoom;
    if (gameAction == Canvas.UP) 
      offsetY -= 20000/zoom;
    if (gameAction == Canvas.DOWN) 
      offsetY += 20000/zoom;
    if (keyCode == Canvas.KEY_NUM1) 
      zoom -= 50;
    if (keyCode == Canvas.KEY_NUM3) 
      zoom += 50;
    // Keeping zoom at least 1 means the rescale below and the pan steps on later presses never
    // divide by zero.
    if (zoom <= 0) 
      zoom = 1;
    final int referenceX = getWidth()/2;
    final int referenceY = getHeight()/2;
    // Rescaling about the screen centre keeps the map point under it fixed; offsetX 180 on a 240
    // px screen, going from zoom 300 to 350, becomes 300*350/300 - 120 = 230.
    offsetX = (offsetX + referenceX)*zoom/oldZoom - referenceX;
    offsetY = (offsetY + referenceY)*zoom/oldZoom - referenceY;
    // The lower bound is applied first, so when the zoomed map is smaller than the screen the
    // upper bound wins and the offset goes negative.
    if (offsetY < 0) 
      offsetY = 0;
    if (offsetX < 0)
      offsetX = 0;
    if (zoom > 0)
    {
      if (offsetY > mapHeight*zoom/1000 - getHeight()) 
        offsetY = mapHeight*zoom/1000 - getHeight();
      if (offsetX > mapWidth*zoom/1000 - getWidth()) 
        offsetX = mapWidth*zoom/1000 - getWidth();
    }
    else
    {
      offsetY = 0;
      offsetX = 0; 
    }
    repaint();
  }
  
  /**
   * Repeats and releases go to CalraRel. The local __ handlers do nothing.
   */
  public void keyRepeated(final int keyCode)
  {
    CalraRel.globalKeyRepeated(this, keyCode);
  }
  
  public void __keyRepeated(final int keyCode)
  {
  }
  
  public void keyReleased(final int keyCode)
  {
    CalraRel.globalKeyReleased(this, keyCode);
  }
  
  public void __keyReleased(final int keyCode)
  {
  }
  
  public static void staticSuperCleaningRoutine()
  {
  }
}
