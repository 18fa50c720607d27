/*
 * Displays a zoomable, scrollable map parsed from one packed resource. The constructor calls
 * loadMap, which decodes the data and fills the outline, four colour groups of polylines and two
 * place lists, then sets loaded and repaints. paint turns map coordinates into pixels as (value -
 * offset) * zoom / 1000 and draws the layers, place markers and edge indicators. Key presses go
 * through CalraRel, and __keyPressed moves or zooms the view and clamps the offsets to the map.
 * LocationForm reads the place arrays and the width and height stored by paint, and it writes zoom
 * and the offsets directly.
 */
package com.selmerex.form;

import com.selmerex.Main;
import com.lorridex.SecLzDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class MapCanvas extends Canvas implements CommandListener, PublicKeys
{
    FakeDisplay display                         = null;

    /**
     * Map-unit coordinates of the view's top-left corner; __keyPressed clamps them against 0 and
     * against the map size minus the visible span.
     */
    int offsetX                                 = 0;
    int offsetY                                 = 0;
    /**
     * Scale in thousandths: a map unit covers zoom/1000 pixels, so 300 shows 1000 map units across
     * 300 pixels.
     */
    int zoom                                    = 300;

    Polyline outline                            = new Polyline();

    /**
     * Filled by loadMap in this order from the data and drawn by paint in reverse, yellow first
     * and blue last, so blue lies on top.
     */
    Polyline [] blueLines;
    Polyline [] greenLines;
    Polyline [] redLines;
    Polyline [] yellowLines;

    /**
     * Majors come first in LocationForm's list, and its index arithmetic relies on this order.
     */
    Place   [] majorPlaces;
    Place   [] minorPlaces;

    /**
     * Canvas size recorded at each paint; LocationForm uses it to centre a chosen place, so it is
     * zero until the first paint.
     */
    public int height                           = 0;
    public int width                            = 0;
    
    private Main                    midlet     ;

    /**
     * Map extent in map units, parsed from the header. Point y values are flipped against
     * mapHeight, so it must be set before any section is read.
     */
    int mapWidth  = 0;
    int mapHeight = 0;

    /**
     * False until loadMap finishes; until then paint shows only a splash screen and does not touch
     * the arrays.
     */
    boolean loaded = false;

    public MapCanvas(FakeDisplay d, Main midlet)
    {
        this.midlet = midlet;
        
        display = d;

        // commandAction matches these labels, so they must stay equal.
        addCommand(new Command("find location", Command.SCREEN, 4));
        addCommand(new Command("exit", Command.BACK, 7));

        setCommandListener(this);

        // The map loads before the constructor returns, so every array is filled once the canvas
        // exists.
        loadMap();
    }

    /**
     * Reads decimal numbers separated by any non-digit until '|' or end of data, pairs them as x
     * then y and stores y as mapHeight - y. A number counts only when a separator follows it, so
     * '10,20,30,40,|' with mapHeight 500 gives (10,480) and (30,460), while '10,20|' adds nothing.
     */
    private void readOutline(InputStream in)
    {
        try
        {
            int  num   = 0;
            int   pos   = 0;
            int   tmp   = 0;
            int   subnum   = 0;
    
            char ch;

            while ((tmp = in.read()) >= 0 && (ch = (char) tmp) != '|')
            {
                if (ch >= '0' && ch <= '9')
                {
                    num = num * 10 + (ch - '0');
                }
                else
                {
                    if (pos % 2 == 0)
                        subnum = num;
                    else
                       outline.addPoint(subnum, mapHeight - num);
   
                    ++pos;
                    num = 0;
                }
            }
   
            outline.freeze();
         }
         catch(IOException e)
         {
               e.printStackTrace();
         }
    }

    /**
     * Uses the same number format as readOutline, but '/' also ends the current polyline after it
     * takes the number before it, so '1,2,3,4/5,6,7,8/|' yields two two-point lines. Points after
     * the last '/' are dropped, and the result is null only after an IOException.
     */
    private Vector readPolylines(InputStream in)
    {
        Vector line = new Vector();

        int  num   = 0;
        int   pos   = 0;
        int   tmp   = 0;
        int   subnum   = 0;

        Polyline cur   = new Polyline();

        char ch;

        try
        {
            while ((tmp = in.read()) >= 0 && (ch = (char) tmp) != '|')
            {
                if (ch >= '0' && ch <= '9')
                {
                    num = num * 10 + (ch - '0');
                }
                else
                {
                    if (pos % 2 == 0)
                        subnum = num;
                    else
                        cur.addPoint(subnum, mapHeight - num);

                    ++pos;
                    num = 0;

                    if (ch == '/')
                    {
                        cur.freeze();
                        line.addElement(cur);
    
                        cur = new Polyline();
    
                        // Resetting pos makes the next line start with an x value.
                        pos = 0;
                    }
                }
            }

            return line ;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Each place is "x y name/"; the section ends at '|' or end of data.
    private static Vector readPlaces(InputStream in)
    {
        // Digits build a number only while pos is at most 3, so digits in a name stay text. For
        // '12 34 Ab/' the first space sets x to 12 and pos to 2, and the second sets y to 34 and
        // pos to 4. That second space and every later character up to '/' form the name, here '
        // Ab'.
        Vector places = new Vector();

        int num  = 0;
        char ch;

        try
        {
            int  tmp = 0;
            nextPlace:
            while (true)
            {
                // Each place restarts pos, its coordinates and its name; num is already zero
                // because the last non-digit reset it.
                int pos = 0;

                int  xPos   = 0;
                int  yPos   = 0;

                String name = "";

                while((tmp=in.read()) >= 0 && (ch = (char) tmp) != '|')
                {
                    if(ch >= '0' && ch <= '9' && pos <= 3)
                    {
                        num = num * 10 + (ch - '0');
                    }
                    else
                    {
                        if(ch == '/')
                        {
                            Place place = new Place();

                            place.name = name;
                            place.x   = xPos;
                            place.y   = yPos;

                            places.addElement(place);
                            continue nextPlace;
                        }

                        if(ch == ' ')
                            ++pos;

                        if(pos == 1)
                        {
                           xPos = num;
                           num = 0;
                           ++pos;
                        }

                        if(pos == 3)
                        {
                            yPos = num;
                            ++pos;
                        }

                        if (pos > 3)
                            name += ch;

                       num = 0;
                    }
                }
                // Reached at '|' or end of data; a place without its closing '/' is not added.
                return places;
            }
        }
        catch(IOException e)
        {
              e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws a grey disc of diameter size * zoom / 1000 centred on each place, then draws all names
     * in black, so no disc covers a label. At zoom 1000 a size-8 disc spans 8 pixels, shifted 4
     * left and up, and the name starts at that same corner.
     */
    private void drawPlaces(Graphics g, Place [] places, int size)
    {
        g.setColor(150, 150, 150);

        for(int i=0; i<places.length; ++i)
        {
            g.fillArc((-offsetX + places[i].x) * zoom / 1000 - size * zoom / 2000,
                      (-offsetY + places[i].y) * zoom / 1000 - size * zoom / 2000, size * zoom / 1000, size * zoom / 1000, 0, 360);
        }

        for(int i=0; i<places.length; ++i)
        {
            g.setColor(0,0,0);
            FontRenderer.drawString(g, places[i].name, (-offsetX + places[i].x) * zoom / 1000 - size * zoom / 2000, (-offsetY + places[i].y) * zoom / 1000 - size * zoom / 2000, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Stores the canvas size for LocationForm first, then draws back to front: background,
     * outline, line groups, places, a hatched border and the four edge indicators.
     */
    protected final void paint(Graphics g)
    {
        width = getWidth();
        height = getHeight();

        g.setColor(230, 235, 230);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (!loaded)
        {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(150, 150, 250);
            try
            {
                // The logo is loaded again on each splash repaint; an IOException only leaves it
                // out.
                g.drawImage( CalraRel.createImage("/logo_lightmap.png", "com.selmerex.form.a"), getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
            }
            catch(IOException e)
            {
            }
            g.drawString("Loading maps...", getWidth() / 2, getHeight() / 2 - 30, Graphics.HCENTER | Graphics.TOP);
            g.drawString("please wait", getWidth() / 2, getHeight() / 2 + 10, Graphics.HCENTER | Graphics.TOP);
            return ;
        }

        // The outline is dotted. Later lines switch back to solid.
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(0, 0, 0);
        outline.drawScaled(g, zoom, offsetX, offsetY);

        g.setStrokeStyle(Graphics.SOLID);

        for(int i=0; i<yellowLines.length; ++i)
        {
            g.setColor(250, 250, 0);
            yellowLines[i].drawScaled(g, zoom, offsetX, offsetY);
        }

        for(int i=0; i<redLines.length; ++i)
        {
            g.setColor(250, 0, 0);
            redLines[i].drawScaled(g, zoom, offsetX, offsetY);
        }

        for(int i=0; i<greenLines.length; ++i)
        {
            g.setColor(0, 250, 0);
            greenLines[i].drawScaled(g, zoom, offsetX, offsetY);
        }

        for(int i=0; i<blueLines.length; ++i)
        {
            g.setColor(0, 0, 250);
            blueLines[i].drawScaled(g, zoom, offsetX, offsetY);
        }

        g.setColor(0,0,0);

        // Nothing is marked below zoom 300, only major places from 300, and both sets from 700.
        if(zoom >= 300)
            drawPlaces(g, majorPlaces, 8);

        if(zoom >= 700)
            drawPlaces(g, minorPlaces, 5);

        g.setColor(200, 200, 210);

        // Short diagonals every 2 pixels form a hatched band about 10 pixels deep along each edge,
        // drawn over the map.
        for (int i = -10; i < getWidth(); i += 2)
        {
            g.drawLine(0 + i, 0, 10 + i, 10);
            g.drawLine(10 + i, getHeight(), i, getHeight() - 10);
        }

        for (int i = -10; i < getHeight() - 10; i += 2)
        {
            g.drawLine(0, 0 + i, 10, 10 + i);
            g.drawLine(getWidth(), 10 + i, getWidth() - 10, i);
        }

        g.setColor(130, 130, 240);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // Each edge shows three small squares when the view touches that side and a small arrow
        // when it can still scroll that way.
        if ( offsetY == 0 )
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

        if ( offsetX == 0 )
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

        // getHeight() * 1000 / zoom is the visible height in map units, so this test matches the
        // bottom clamp in __keyPressed; the zoom == 0 test comes first so that the division is
        // never reached at zero.
        if ( zoom == 0 || offsetY == mapHeight - getHeight() * 1000 / zoom )
        {
            g.drawRoundRect(centerX - 10, centerY * 2 - 8, 4, 4, 1, 1);
            g.drawRoundRect(centerX - 2, centerY * 2 - 8, 4, 4, 1, 1);
            g.drawRoundRect(centerX + 6, centerY * 2 - 8, 4, 4, 1, 1);
        }
        else
        {
            g.drawLine(centerX, centerY * 2 - 5, centerX - 5, centerY * 2 - 10);
            g.drawLine(centerX - 5, centerY * 2 - 10, centerX + 5, centerY * 2 - 10);
            g.drawLine(centerX, centerY * 2 - 5, centerX + 5, centerY * 2 - 10);
        }

        if ( zoom == 0 || offsetX == mapWidth - getWidth() * 1000 / zoom )
        {
            g.drawRoundRect(centerX * 2 - 10, centerY - 10, 4, 4, 1, 1);
            g.drawRoundRect(centerX * 2 - 10, centerY - 2, 4, 4, 1, 1);
            g.drawRoundRect(centerX * 2 - 10, centerY + 6, 4, 4, 1, 1);
        }
        else
        {
            g.drawLine(centerX * 2 - 5, centerY, centerX * 2 - 10, centerY - 5);
            g.drawLine(centerX * 2 - 10, centerY - 5, centerX * 2 - 10, centerY + 5);
            g.drawLine(centerX * 2 - 5, centerY, centerX * 2 - 10, centerY + 5);
        }
    }

    /**
     * Key events go to CalraRel first rather than being handled here.
     */
    public void keyPressed(int keyCode)
    {
        CalraRel.globalKeyPressed	(this, keyCode);
    }

    /**
     * Arrow game actions move the view by step map units, and keys 1 and 3 zoom out and in by 150;
     * the offsets are then clamped and the canvas repainted.
     */
    public void __keyPressed	(int keyCode)
    {
        int action = getGameAction( keyCode );

        // 25000 / zoom map units always scale to about 25 pixels. At zoom 300 that is 83 units.
        // At zoom 0 the arrows take no step; the view resets to the origin below.
        int step = zoom == 0 ? 0 : 25000 / zoom;

        if(action == Canvas.RIGHT)
            offsetX += step;

        if(action == Canvas.LEFT)
            offsetX += -step;

        if(action == Canvas.UP)
            offsetY += -step;

        if(action == Canvas.DOWN)
            offsetY += step;

        // A zoom change leaves the offsets as they are, so the top-left corner stays put apart
        // from the clamp below.
        if ( keyCode == Canvas.KEY_NUM1 )
            zoom -= 150;

        if ( keyCode == Canvas.KEY_NUM3 )
            zoom += 150;

        if (offsetY < 0)
            offsetY = 0;

        if (offsetX < 0)
            offsetX = 0;

        if (zoom > 0)
        {
            // Example: mapHeight 2000, screen height 320, zoom 400 shows 800 map units, so offsetY
            // is held at most 1200.
            if (offsetY > mapHeight - getHeight() * 1000 / zoom)
                offsetY = mapHeight - getHeight() * 1000 / zoom;

            if (offsetX > mapWidth - getWidth() * 1000 / zoom)
                offsetX = mapWidth - getWidth() * 1000 / zoom;
        }
        else
        {
            // For zoom 0 or below the span formula is not used, since it would divide by zero at
            // 0, and the view returns to the origin.
            offsetY = 0;
            offsetX = 0;
        }

        repaint();
    }

    public void keyRepeated(int keycode)
    {
        CalraRel.globalKeyRepeated(this, keycode);
    }

    public void __keyRepeated(int keycode)
    {
    }

    public void keyReleased(int keycode)
    {
        CalraRel.globalKeyReleased(this, keycode);
    }

    public void __keyReleased(int keycode)
    {
    }
    
    /**
     * Reads the whole resource, hands it to SecLzDecoder.decompress and parses the result as
     * sections, each closed by '|': width, height, outline, blue, green, red and yellow lines,
     * then major and minor places. Every reader shares one stream, so this call order must match
     * the data.
     */
    private void loadMap()
    {
        InputStream res = null;
        byte [] mapData = null;

        try
        {
            res = CalraRel.getResourceAsStream(getClass(), "/subway_bucharest.map.sec", "com.selmerex.form.a");
            mapData = new byte[res.available()];
            res.read(mapData);
            res.close();
        }
        catch(Exception e)
        {
        }

        ByteArrayInputStream in = new ByteArrayInputStream( SecLzDecoder.decompress(mapData) );

        char ch;
        int tmp = 0;

        // Header digits build up in base 10 until '|', so '1200|' gives 1200. Both fields start at
        // 0, and loadMap runs only from the constructor.
        while ((tmp=in.read())>=0 && (ch = (char) tmp) != '|')
        {
            mapWidth = (mapWidth * 10 + (ch - '0'));
        }

        while ((tmp=in.read())>=0 && (ch = (char) tmp) != '|')
        {
            mapHeight = (mapHeight * 10 + (ch - '0'));
        }

        readOutline(in);

        Vector vBlueLines = readPolylines(in);
        blueLines = new Polyline[ vBlueLines.size() ];
        vBlueLines.copyInto(blueLines);
        
        Vector vGreenLines = readPolylines(in);
        greenLines = new Polyline[ vGreenLines.size() ];
        vGreenLines.copyInto(greenLines);
        
        Vector vRedLines = readPolylines(in);
        redLines = new Polyline[ vRedLines.size() ];
        vRedLines.copyInto(redLines);
        
        Vector vYellowLines = readPolylines(in);
        yellowLines = new Polyline[ vYellowLines.size() ];
        vYellowLines.copyInto(yellowLines);
        
        Vector vMajor = readPlaces(in);
        majorPlaces = new Place[vMajor.size()];
        vMajor.copyInto(majorPlaces);

        Vector vMinor = readPlaces(in);
        minorPlaces = new Place[vMinor.size()];
        vMinor.copyInto(minorPlaces);

        // Set only after every array exists, because paint reads them all once this is true.
        loaded = true;
        repaint();
    }

    /**
     * Labels are compared as strings, and 'find location' builds a new LocationForm each time from
     * the current places.
     */
    public final void commandAction(Command c, Displayable s)
    {
        // CalraRel gets the first look at the command and may consume it.
        if ( CalraRel.previewCommandAction(this, c, s) )
            return ;

        if(c.getLabel().equals("find location"))
           display.setCurrent( new LocationForm(display, this) );

        // The MIDlet's destroyApp calls notifyDestroyed.
        if(c.getLabel().equals("exit"))
            midlet.destroyApp( true );
    }

    /**
     * Registers the class with CalraRel when it loads. staticClinitSuperClone repeats the same
     * call.
     */
    static
    {
        CalraRel.classLoaded("com.selmerex.form.a");
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("com.selmerex.form.a");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
