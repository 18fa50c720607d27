/*
 * Draws the subway map through the network's painters and lets the user move around it in two
 * modes. In scroll mode (cursorMode true) the arrow keys shift the view point. In selection mode
 * they step between neighbouring stations and centre the view on the chosen one. The shared fields
 * scrollX, scrollY, scale, cursorMode and selected are changed by the key and command handlers and
 * read by paint, and each change is followed by repaint. A timer task flips Location.showSelected
 * once a second so that the best route's highlight blinks.
 */
package solnetor.subway;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public class MapCanvas extends Canvas implements CommandListener, PublicKeys
{
  /**
   * scrollX and scrollY are the map point passed to every network painter along with scale. In
   * selection mode they are overwritten with the selected station's coordinates. scale starts at
   * 100, and labels are drawn only above 90.
   */
  int scrollX, scrollY, scale;
  /**
   * True means the arrows move the view; false means they move between stations, with selected as
   * the current one.
   */
  boolean cursorMode = true;
  Location selected = null;
  private Image buffer = null;
  private Command findRouteCommand = new Command("Найти путь", Command.SCREEN, 1);
  
  /**
   * Runs the BlinkTask scheduled at the end of the constructor.
   */
  Timer timer = new Timer();

  // registration hooks for the CalraRel runtime
  static
  {
    CalraRel.classLoaded("solnetor.subway.i");
  }
  
  public MapCanvas()
  {
    super();

    scrollX = 75;
    scrollY = 600;
    scale = 100;
    buffer = Image.createImage(getWidth(), getHeight());

    try
    {
      initCommands();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // The first toggle comes after 1000 ms and then every 1000 ms, on the timer's own thread.
    timer.schedule(new BlinkTask(this), 1000, 1000);
  }

  private void initCommands() throws Exception
  {
    setCommandListener(this);

    addCommand(new Command("Справка", Command.HELP, 1));

    addCommand(new Command("Назад", Command.BACK, 1));
  }

  /**
   * findRouteCommand is matched by identity before the type checks, so it wins even though its
   * type is SCREEN. Any other command is then dispatched by its type alone.
   */
  public void commandAction(Command c, Displayable d)
  {
    // A true result means CalraRel has already handled the command, so it must not be processed
    // again here.
    if (CalraRel.previewCommandAction(this, c, d)) return;

    if (c == findRouteCommand)
    {
      MIDlet1.instance.showRouteForm(true, false);
    }
    else if (c.getCommandType() == Command.BACK)
    {
      MIDlet1.instance.goBack();
    }
    else if (c.getCommandType() == Command.ITEM)
    {
      MIDlet1.instance.showRouteForm(true, true);
    }
    else if (c.getCommandType() == Command.HELP)
    {
      Alert alert = new Alert("Справка", "<5>-режимы навигация/выбор, <7>-увеличить, <9>-уменьшить, <0>-центр карты, <Вверх>-вверх по карте/ближайшая станция вверх, <Вниз>-вниз по карте/ближайшая вниз, <Влево>-влево по карте/ближайшая влево, <Вправо>-вправо по карте/ближайшая вправо", null, AlertType.INFO);
      // The help stays up until the user dismisses it.
      alert.setTimeout(Alert.FOREVER);
      MIDlet1.instance.display.setCurrent(alert, this);
    }
    else if (c.getCommandType() == Command.SCREEN)
    {
      // A SCREEN command picks a station only in selection mode with a station set; otherwise the
      // user gets a warning explaining how to enter that mode.
      if (selected != null && !cursorMode)
        MIDlet1.instance.selectStation(selected);
      else
      {
        Alert alert = new Alert("Ошибка", "Для выбора станции нажмите <5> затем используйте стрелки", null, AlertType.WARNING);
        alert.setTimeout(Alert.FOREVER);
        MIDlet1.instance.display.setCurrent(alert, this);
      }
    }
  }

  /**
   * Drawing order matters because later layers cover earlier ones: white background, lines,
   * markers, the selected station's highlight, labels or the selected title, and finally the route
   * highlight on top.
   */
  protected void paint(Graphics g)
  {
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());

    Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    g.setFont(f);
    MIDlet1.instance.network.paintLines(g, scrollX, scrollY, scale);
    MIDlet1.instance.network.paintMarkers(g, scrollX, scrollY, scale);

    if (!cursorMode && selected != null)
    {
      selected.drawHighlight(g, scrollX, scrollY, scale);
      // At scale 90 or below the network labels are skipped, so only the selected station's title
      // is written, on a white box in the bottom-left corner.
      if (scale <= 90)
      {
        int h = f.getHeight();
        // The box is measured with the same small font used to draw the text, so it covers exactly
        // the title's width and one line of height.
        int w = f.substringWidth(selected.title, 0, selected.title.length());
        g.setColor(0xffffff);
        g.fillRect(0, getHeight()-h, w, h);
        g.setColor(0x000000);
        g.drawString(selected.title, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      }
    }

    if (scale > 90)
      MIDlet1.instance.network.paintLabels(g, scrollX, scrollY, scale);

    // showSelected flips each second in toggleBlink, so the best route is painted on alternate
    // ticks and appears to blink.
    if (MIDlet1.instance.network.bestRoute != null && Location.showSelected)
      MIDlet1.instance.network.paintHighlights(g, scrollX, scrollY, scale);
  }
  
  /**
   * The alert shows the selected station's key and description in selection mode. Otherwise it
   * shows the best route's time, transfers and stop count. With neither available it shows the
   * mode warning.
   */
  public void showRouteInfo()
  {
    Alert alert = null;
    if (selected != null && !cursorMode)
    {
      alert = new Alert(selected.title,
        selected.resourceKey+" "+selected.loadDescription(),
        null, AlertType.INFO);
    }
    else
    if (MIDlet1.instance.network.bestRoute != null)
      alert = new Alert("Маршрут", "Время:"+MIDlet1.instance.network.bestRoute.time+" мин, Пересадок:"+MIDlet1.instance.network.bestRoute.transfers+", Станций:"+MIDlet1.instance.network.bestRoute.stops, null, AlertType.INFO);
    else
      alert = new Alert("Ошибка", "Для выбора станции нажмите <5> затем используйте стрелки", null, AlertType.WARNING);
    alert.setTimeout(Alert.FOREVER);
    MIDlet1.instance.display.setCurrent(alert, this);
  }

  public void keyPressed(int keyCode)
  {
    // Raw key events are passed to CalraRel rather than handled here.
    CalraRel.globalKeyPressed(this, keyCode);
  }

  public void keyRepeated(int keyCode)
  {
    CalraRel.globalKeyRepeated(this, keyCode);
  }

  /**
   * Switches to selection mode and centres the view on the given station, the same way the arrow
   * keys do after stepping.
   */
  public void select(Location station)
  {
    cursorMode = false;
    selected = station;
    scrollX = selected.getX();
    scrollY = selected.getY();
    repaint();
  }
  
  /**
   * The blink flag changes only while this canvas is on screen. showSelected is static, so every
   * user of Location sees the same value.
   */
  public void toggleBlink()
  {
    if (MIDlet1.instance.display.getCurrent() == this)
    {
      Location.showSelected = !Location.showSelected;
      repaint();
    }
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("solnetor.subway.i");
  }

  /**
   * The game action is handled first and the raw key code second; both switches run for every key.
   * Directional keys either scroll or step to a neighbour, and digits 7, 9, 5, 0 and * are matched
   * by raw code.
   */
  public void __keyPressed(int keyCode)
  {
    switch (getGameAction(keyCode))
    {
      case Canvas.UP:
      case Canvas.KEY_NUM2:
        // One press moves the view by 40 map units; for example, scrollY goes from 600 to 560.
        if (cursorMode) scrollY -= 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_UP);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.LEFT:
      case Canvas.KEY_NUM4:
        if (cursorMode) scrollX -= 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_LEFT);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.RIGHT:
      case Canvas.KEY_NUM6:
        if (cursorMode) scrollX += 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_RIGHT);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.DOWN:
      case Canvas.KEY_NUM8:
        if (cursorMode) scrollY += 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_DOWN);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
    }
    switch (keyCode)
    {
      case KEY_NUM7:
        if (scale < 1000)
        {
          // Zooms in by 20% with integer math: 100 gives 120, then 144. The limit is checked
          // before multiplying, so 999 can still become 1198.
          scale = scale * 12 / 10;
          repaint();
        }
        break;
      case KEY_NUM9:
        if (scale > 10)
        {
          // Zooms out by dividing by 1.2 with truncation: 100 gives 83, then 69. It stops once
          // scale is 10 or less; for example, 11 becomes 9.
          scale = scale * 10 / 12;
          repaint();
        }
        break;
      case KEY_NUM5:
        // Pressing 5 toggles between the two modes; leaving selection mode keeps selected but no
        // longer draws it.
        cursorMode = !cursorMode;
        if (!cursorMode)
        {
          // Entering selection mode starts from the current station and centres on it. If there is
          // none, the map stays in scroll mode and the view where it is.
          selected = MIDlet1.instance.nearest;
          if (selected != null)
          {
            scrollX = selected.getX();
            scrollY = selected.getY();
          }
          else
            cursorMode = true;
        }
        repaint();
        break;
      case KEY_NUM0:
        // Jumps the view to a fixed map point and leaves scale unchanged.
        scrollX = 290;
        scrollY = 307;
        repaint();
        break;
      case KEY_STAR:
        // Star opens the same information alert as showRouteInfo, which depends on mode and route.
        showRouteInfo();
        break;
    }
  }

  /**
   * Handles only the directional keys, so holding an arrow keeps scrolling or stepping. Zoom, mode
   * and centre keys act once per press.
   */
  public void __keyRepeated(int keyCode)
  {
    switch (getGameAction(keyCode))
    {
      case Canvas.UP:
      case Canvas.KEY_NUM2:
        if (cursorMode) scrollY -= 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_UP);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.LEFT:
      case Canvas.KEY_NUM4:
        if (cursorMode) scrollX -= 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_LEFT);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.RIGHT:
      case Canvas.KEY_NUM6:
        if (cursorMode) scrollX += 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_RIGHT);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
      case Canvas.DOWN:
      case Canvas.KEY_NUM8:
        if (cursorMode) scrollY += 40;
        else
        {
          selected = MIDlet1.instance.network.findNeighbor(selected, Network.DIR_DOWN);
          scrollX = selected.getX();
          scrollY = selected.getY();
        }
        repaint();
        break;
    }
  }

  public void keyReleased(int keyCode)
  {
    CalraRel.globalKeyReleased(this, keyCode);
  }

  public void __keyReleased(int keyCode)
  {
  }

  public static void staticSuperCleaningRoutine()
  {
  }
  
  /**
   * Timer task that keeps a reference to its canvas and calls toggleBlink on each tick.
   */
  static class BlinkTask extends TimerTask
  {
    MapCanvas owner;

    static
    {
      CalraRel.classLoaded("solnetor.subway.i$a");
    }

    BlinkTask(MapCanvas owner){this.owner = owner;}
    public void run()
    {
      owner.toggleBlink();
    }

    public static void staticClinitSuperClone()
    {
      CalraRel.classLoaded("solnetor.subway.i$a");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
  }
}
