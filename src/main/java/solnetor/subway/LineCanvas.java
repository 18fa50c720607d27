/*
 * Shows one subway line as a vertical column of stations and lets the user scroll it or step
 * between stations, while a timer makes the marked station blink. Two modes are held in browsing:
 * in browsing mode the arrows scroll the column by 20 pixels, and in selection mode they move
 * selected one station at a time and shift scrollOffset by a 14-pixel row when needed. Left and
 * right switch lineIndex around the network as a ring and return to browsing. Painting, key
 * handling and the info alert all read the shared MIDlet1.instance network and look up selected by
 * its index in the line at lineIndex.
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

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public class LineCanvas extends Canvas implements CommandListener, PublicKeys
{
    /**
     * Pixel shift subtracted from every station's y. It is 0 at the top of the column, and
     * browsing keeps it between 0 and lineLength minus the screen height.
     */
    int scrollOffset;
    int lineIndex;
    Timer timer;
    /**
     * When true, the arrows scroll the column. When false, they move selected along the line.
     */
    boolean browsing = true;
    Location selected = null;

    static
    {
        CalraRel.classLoaded("solnetor.subway.m");
    }

    public LineCanvas()
    {
        timer = new Timer();
        
        scrollOffset = 0;
        lineIndex = 0;

        // Failures while adding commands are only printed, so the blink timer below is still
        // scheduled.
        try {
            initCommands();
        }catch(Exception e) {
            e.printStackTrace();
        }
        
        // The first tick comes after one second and then one every second, on the Timer's own
        // thread rather than the UI thread.
        timer.schedule(new BlinkTask(this), 1000, 1000);
    }
    
    private void initCommands() throws Exception
    {
        setCommandListener(this);
        
        addCommand(new Command("Справка", Command.HELP, 1));
        addCommand(new Command("Назад", Command.BACK, 1));
    }

    /**
     * Branches on the command type, not on the instance, so any command of the same type takes the
     * same path.
     */
    public void commandAction(Command cmd, Displayable s)
    {
        // When CalraRel consumes the command, nothing below runs.
        if (CalraRel.previewCommandAction(this, cmd, s)) return;
        
        if (cmd.getCommandType() == Command.ITEM)
        {
            MIDlet1.instance.showRouteForm(false, true);
        }  

        else if (cmd.getCommandType() == Command.HELP)
        {
            Alert alert = new Alert("Справка",
            "<5>-режимы навигация/выбор, <Вверх>-вверх по линии/предыдущая станция, <Вниз>-вниз по линии/следующая станция, <Влево>-предыдущая линия, <Вправо>-следующая линия",
            null, AlertType.INFO);
            
            alert.setTimeout(Alert.FOREVER);
            MIDlet1.instance.display.setCurrent(alert, this);
        }
        
        
        else if (cmd.getCommandType() == Command.SCREEN)
        {
            // Opening a station requires selection mode and a chosen station. Otherwise a warning
            // is shown, and the display returns to this canvas once the warning is dismissed.
            if (selected == null || browsing)
            {
                Alert alert = new Alert("Ошибка",
                "Для выбора станции нажмите <5> затем используйте стрелки",
                null, AlertType.WARNING);
                
                alert.setTimeout(Alert.FOREVER);
                MIDlet1.instance.display.setCurrent(alert, this);
            }
            
            else 
            {
                MIDlet1.instance.openLocation(selected);
            }
        }
        
        else if (cmd.getCommandType() == Command.BACK)
        {
            MIDlet1.instance.goBack();
        }
    }

    public void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        // The column is drawn at x = width minus 10, shifted up by scrollOffset. The selected
        // station below is drawn on the same x.
        MIDlet1.instance.network.paintLine(g, lineIndex, getWidth() - 10, scrollOffset);
        
        if (!browsing && selected != null)
        {
            int stationCount = MIDlet1.instance.network.stationCount(lineIndex);
            int stationIndex = MIDlet1.instance.network.stationIndex(lineIndex, selected);
            
            // Index 0 is drawn lowest. For example, with 10 stations and scrollOffset 0, index 9
            // lands at y=10 and index 0 at 10+14*9=136.
            selected.drawStation(g, getWidth() - 10,
                10 - scrollOffset + 14 * (stationCount - stationIndex - 1));
        }
    }
    
    public void showStationInfo()
    {
        Alert alert = null;
        
        // Station details appear only in selection mode with a station chosen. In every other case
        // the line summary is shown instead.
        if (selected != null && !browsing)
        {
            alert = new Alert(selected.title,
                selected.resourceKey + " " + selected.loadDescription(), null, AlertType.INFO);          
        }
        
        else 
        {
            // The summary uses the first and last elements, so it needs a line with at least one
            // station. The time shown is travelTime between those two end stations.
            Line line = (Line)MIDlet1.instance.network.elementAt(lineIndex);
            Location startStation = (Location)line.elementAt(0);
            Location endStation = (Location)line.elementAt(line.size() - 1);
            
            int time = MIDlet1.travelTime(startStation, endStation);
                    
            alert = new Alert(line.name,
                "Станций:" + line.size() + ", Время:" + time + " мин " + line.duration, null, AlertType.INFO);               
        }
        
        alert.setTimeout(Alert.FOREVER);
        MIDlet1.instance.display.setCurrent(alert, this);
    }
    
    public void keyPressed(int key)
    {
        // The raw key is forwarded to CalraRel rather than handled here.
        CalraRel.globalKeyPressed(this, key);
    }

    /**
     * Called from outside to jump straight to a station. It switches to selection mode, moves to
     * the station's line and scrolls only as far as needed to bring the station into view.
     */
    public void selectStation(Location station)
    {
        browsing = false;
        selected = station;
        
        lineIndex = MIDlet1.instance.network.lineIndexOf(selected);
        // Scroll example: 20 stations, index 0, size 10, height 200, scrollOffset 0. The station's
        // y is 10+14*19=276, and its bottom edge at 281 is past 200, so scrollOffset becomes 81
        // and the edge sits at 200. The top check then sees 190 and leaves it alone.
        int stationIndex = MIDlet1.instance.network.stationIndex(lineIndex, selected);
        int stationCount = MIDlet1.instance.network.stationCount(lineIndex);
        
        // Низ за экраном
        if (10 - scrollOffset + 14 * (stationCount - stationIndex - 1) + selected.size / 2 > getHeight())
        {
            // Двигаем так, чтоб станция была на уровне низа
            scrollOffset = 10 + 14 * (stationCount - stationIndex - 1) + selected.size / 2 - getHeight();
        }
        
        // Верх за экраном
        if (10 - scrollOffset + 14 * (stationCount - stationIndex - 1) - selected.size / 2 < 0)
        {
            // Двигаем так, чтоб станция была на уровне верха
            scrollOffset = 10 + 14 * (stationCount - stationIndex - 1) - selected.size / 2;
        }
        
        repaint();
    }
    
    /**
     * Flips the static Location.showSelected, which is shared by all stations, only while this
     * canvas is on screen. Ticks that come while another screen is shown leave the blink state
     * unchanged.
     */
    public void blinkTick()
    {
        if (MIDlet1.instance.display.getCurrent() == this)
        {
            Location.showSelected = !Location.showSelected;
            repaint();
        }
    }

    /**
     * Makes the same CalraRel.classLoaded call as the static initializer, but it can be called on
     * demand.
     */
    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("solnetor.subway.m");
    }
    
    /**
     * Timer task that holds its canvas and forwards each tick to blinkTick.
     */
    static class BlinkTask extends TimerTask
    {
        LineCanvas owner;

        static
        {
            CalraRel.classLoaded("solnetor.subway.m$a");
        }
        
        BlinkTask(LineCanvas owner)
        {
            this.owner = owner;
        }
        
        public void run()
        {
            owner.blinkTick();
        }

        public static void staticClinitSuperClone()
        {
            CalraRel.classLoaded("solnetor.subway.m$a");
        }

        public static void staticSuperCleaningRoutine()
        {
            
        }
    }

    /**
     * Movement is chosen from the game action, and then the raw key code is checked separately for
     * star (info) and 5 (mode toggle).
     */
    public void __keyPressed(int key)
    {
        switch(getGameAction(key))
        {
            case Canvas.UP:
            case KEY_NUM2:
            {
                if (browsing)
                {        
                    scrollOffset -= 20;
                    if (scrollOffset < 0)
                    {
                        scrollOffset = 0;
                    }
                    
                    repaint();
                }
                
                else
                {
                    int stationIndex = MIDlet1.instance.network.stationIndex(lineIndex, selected);
                    int stationCount = MIDlet1.instance.network.stationCount(lineIndex);
                    
                    // Up moves to the next higher index, because higher indices are drawn higher
                    // on screen. At the last station the key only repaints.
                    if (stationIndex + 1< stationCount)
                    {
                        stationIndex++;
                        selected = MIDlet1.instance.network.getStation(lineIndex, stationIndex);
                            
                        // Верх за экраном
                        if (10 - scrollOffset + 14 * (stationCount - stationIndex - 1) - selected.size / 2 < 0)
                        {
                            // Scrolls by one row once the new station's top edge goes above y=0.
                            // This keeps the highlight visible as it climbs.
                            scrollOffset -= 14;
                        }
                    }
                    
                    repaint();
                }
            } break;
            
            case Canvas.DOWN:
            case KEY_NUM8:
            {
                if (browsing)
                {
                    scrollOffset += 20;
                    // Clamps so the bottom of the screen never goes past the line's length.
                    if (scrollOffset + getHeight() > MIDlet1.instance.network.lineLength(lineIndex))
                    {
                        scrollOffset = MIDlet1.instance.network.lineLength(lineIndex) - getHeight();
                    }

                    repaint();
                }
                
                else
                {
                    int stationIndex = MIDlet1.instance.network.stationIndex(lineIndex, selected);
                    int stationCount = MIDlet1.instance.network.stationCount(lineIndex);
                    
                    // Down moves toward index 0. At index 0 the key only repaints.
                    if (stationIndex > 0)
                    {
                        stationIndex--;
                        selected = MIDlet1.instance.network.getStation(lineIndex, stationIndex);
                            
                        // Низ за экраном
                        if (10 - scrollOffset + 14 * (stationCount - stationIndex - 1) + selected.size / 2 > getHeight())
                        {
                            scrollOffset += 14;
                        }
                    }
                    
                    repaint();
                }
            } break;
            
            case Canvas.RIGHT:
            case KEY_NUM6:
            {
                browsing = true;
                
                // Wraps around. With 5 lines, index 4 goes to 0, and Left from 0 goes to 4.
                if (lineIndex < MIDlet1.instance.network.size() - 1)
                {
                    lineIndex++;
                }
                
                else 
                {
                    lineIndex = 0;
                }
                
                // Every line change starts at the top of the new column in browsing mode, so the
                // old offset and selection no longer apply.
                scrollOffset = 0;
                repaint();
            } break;
            
            case Canvas.LEFT:
            case KEY_NUM4:
            {
                browsing = true;
                
                if (lineIndex > 0)
                {
                    lineIndex--;
                }
                
                else 
                {
                    lineIndex = MIDlet1.instance.network.size() - 1;
                }
                
                scrollOffset = 0;
                repaint();
            } break;
        }
        
        switch (key)
        {
            case KEY_STAR: showStationInfo(); break;
            
            case Canvas.KEY_NUM5:
            {
                // Each press flips between the modes. Leaving selection mode keeps selected, but
                // paint then ignores it.
                browsing = !browsing;
                
                if (!browsing)
                {
                    // selected takes the nearest station, which may be null since paintLine clears
                    // it before drawing. paint and the SCREEN command therefore check for null.
                    selected = MIDlet1.instance.nearest;
                }
                
                repaint();
            } break;
        }
    }

    /**
     * Repeats are forwarded to CalraRel just as presses are. __keyRepeated is empty, so calling it
     * leaves the canvas unchanged.
     */
    public void keyRepeated(int key)
    {
        CalraRel.globalKeyRepeated(this, key);
    }
    
    public void __keyRepeated(int key)
    {
        
    }
    
    public void keyReleased(int key)
    {
        // Releases are forwarded to CalraRel. The matching __keyReleased is empty.
        CalraRel.globalKeyReleased(this, key);
    }
    
    public void __keyReleased(int key)
    {
        
    }

    public static void staticSuperCleaningRoutine()
    {
        
    }
}
