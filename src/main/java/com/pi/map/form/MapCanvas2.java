/*
 * Shows a scrollable, zoomable map on a MIDP canvas. The constructor reads a compressed resource
 * into coloured route polylines and named places. paint draws them scaled by zoom/1000 and shifted
 * by the scroll offsets, then adds flag marks, a hatched border and edge arrows on top. Keys pan
 * and zoom around the screen centre, and commands open a search form, clear marks, exit or start a
 * tour of the marks. The tour runs through paint: each paint calls animate, which sleeps, moves
 * the scroll one step and repaints, so the mark, step and distance fields carry the tour from one
 * frame to the next.
 */
package com.pi.map.form;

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

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

import com.pi.map.SecondaryMidlet;
import com.pi.lorridex.LzDecoderAlt;

public final class MapCanvas2 extends Canvas implements CommandListener, PublicKeys
{
	static {CalraRel.classLoaded("com.pi.map.form.i");}

	/**
	 * Passed to FindLocationForm and used to make that form current.
	 */
	FakeDisplay display = null;

	/**
	 * Scroll offsets are pixels on the scaled map at the screen's top-left corner; zoom is in
	 * thousandths, so a map unit is drawn as zoom/1000 pixels and 300 means 0.3.
	 */
	int scrollX = 0;
	int scrollY = 0;
	int zoom = 300;

	/**
	 * Parallel arrays indexed by route number and sized from the route count in the map header;
	 * each colour channel is a value read as decimal text.
	 */
	Polyline[] routes;
	int[] routeRed;
	int[] routeGreen;
	int[] routeBlue;

	/**
	 * majorPlaces is drawn only at zoom 700 and above, and with smaller dots than places.
	 */
	Location2[] places;
	Location2[] majorPlaces;

	/**
	 * Last painted canvas size, kept so the tour can centre marks outside paint; both stay 0 until
	 * the first paint.
	 */
	public int width = 0;
	public int height = 0;

	private SecondaryMidlet midlet;
	
	Image flag;
	/**
	 * Marks in map units, one Integer per mark in each vector at the same index; addMark is the
	 * only method here that adds to them, and the order of addition is the tour order.
	 */
	Vector marksX = new Vector();
	Vector marksY = new Vector();
	
	public final void addMark(int x, int y)
	{
		marksX.addElement(new Integer(x));
		marksY.addElement(new Integer(y));
	}

	/**
	 * Map size in map units from the resource header, used to clamp scrolling and to tell paint
	 * whether the bottom and right edges are reached.
	 */
	int mapsX = 0;
	int mapsY = 0;
	
	public MapCanvas2(FakeDisplay display, SecondaryMidlet midlet)
	{
		// Instantiating Polyline here runs its static initializer before any route is built; the
		// object itself is discarded.
		new Polyline();
		
		this.midlet = midlet;
		this.display = display;

		// commandAction matches these labels as text, so a changed label must also be changed
		// there; the command types and priorities play no part in dispatch.
		addCommand(new Command("find location", Command.SCREEN, 4));
		addCommand(new Command("clear all marks", Command.BACK, 8));
		addCommand(new Command("follow marks", Command.CANCEL, 8));
		addCommand(new Command("exit", Command.OK, 7));

		setCommandListener(this);

		// The map is parsed synchronously, so the constructor returns only after loading, and
		// getWidth and getHeight at that moment set the starting scroll.
		loadMap();
	}

	public static void staticClinitSuperClone() {CalraRel.classLoaded("com.pi.map.form.i");}
	static public void staticSuperCleaningRoutine()
	{
	}

	/**
	 * Until loadMap sets this, paint shows only the loading text and never touches routes, which
	 * is null before then.
	 */
	boolean loaded = false;
	
	protected final void paint(Graphics g)
	{
		width = getWidth();
		height = getHeight();
		
		g.setColor(0xFAFAFA);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (!loaded)
		{
                  g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                  g.setColor(150, 150, 250);
                  g.drawString("Loading maps...", getWidth()/2, getHeight()/2-30, Graphics.TOP | Graphics.HCENTER);
                  g.drawString("please wait", getWidth()/2, getHeight()/2+10, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		
		g.setStrokeStyle(Graphics.SOLID);

		// Routes are drawn from last to first, so lower-numbered routes end up on top.
		for (int q = routes.length-1; q >= 0; q--)
		{
			g.setColor(routeRed[q], routeGreen[q], routeBlue[q]);
			routes[q].drawPolyline(g, zoom, scrollX, scrollY);
		}
		
		g.setColor(0, 0, 0);

		// Place layers depend on zoom: none below 300, regular places from 300, major places as
		// well from 700; major places are drawn first, so regular dots and labels cover them.
		if (zoom >= 700)
			drawPlaces(g, majorPlaces, 5);
		if (zoom >= 300)
			drawPlaces(g, places, 8);
		
		
		// Each flag's bottom-left corner sits on the mark's scaled position: a mark at map (1000,
		// 500) with zoom 300 and scroll (100, 50) lands at pixel (200, 100).
		for (int p = 0; p < marksX.size(); p++)
		{
			int markX = ((Integer)marksX.elementAt(p)).intValue();
			int markY = ((Integer)marksY.elementAt(p)).intValue();
			g.drawImage(flag, -scrollX + markX * zoom / 1000, -scrollY + markY * zoom / 1000, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		// Hatches a 10-pixel band along all four edges with short diagonal strokes 2 pixels apart.
		g.setColor(200, 200, 170);
		for (int q = -10; q < getWidth(); q+=2)
		{
			g.drawLine(0 + q, 0, 10 + q, 10);
			g.drawLine(10 + q, getHeight(), 0 + q, getHeight()-10);
		}
		for (int q = -10; q < (getHeight()-10); q+=2)
		{
			g.drawLine(0, 0 + q, 10, 10 + q);
			g.drawLine(getWidth(), 10 + q, getWidth()-10, 0 + q);
		}
		
		
		
		g.setColor(230, 190, 140);
		
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		
		// Each edge shows three small squares when scrolled fully to it and an arrow otherwise;
		// top and left test against 0.
		if (scrollY == 0)
		{
			g.drawRoundRect(centerX-10, 6, 4, 4, 1, 1);
			g.drawRoundRect(centerX-2, 6, 4, 4, 1, 1);
			g.drawRoundRect(centerX+6, 6, 4, 4, 1, 1);
		}
		else
		{
			g.drawLine(centerX, 5, centerX-5, 10);
			g.drawLine(centerX-5, 10, centerX+5, 10);
			g.drawLine(centerX+5, 10, centerX, 5);
		}
		
		if (scrollX == 0)
		{
			g.drawRoundRect(6, centerY-10, 4, 4, 1, 1);
			g.drawRoundRect(6, centerY-2, 4, 4, 1, 1);
			g.drawRoundRect(6, centerY+6, 4, 4, 1, 1);
		}
		else
		{
			g.drawLine(5, centerY, 10, centerY-5);
			g.drawLine(10, centerY-5, 10, centerY+5);
			g.drawLine(5, centerY, 10, centerY+5);
		}
		
		// Bottom and right test against the largest scroll, the scaled map size minus the screen,
		// which is the same bound __keyPressed clamps to.
		if ((zoom != 0) && (scrollY != (mapsY * zoom / 1000) - (getHeight())))
		{
			g.drawLine(centerX, centerY*2-5, centerX-5, centerY*2-10);
			g.drawLine(centerX-5, centerY*2-10, centerX+5, centerY*2-10);
			g.drawLine(centerX, centerY*2-5, centerX+5, centerY*2-10);
		}
		else
		{
			g.drawRoundRect(centerX-10, centerY*2-8, 4, 4, 1, 1);
			g.drawRoundRect(centerX-2, centerY*2-8, 4, 4, 1, 1);
			g.drawRoundRect(centerX+6, centerY*2-8, 4, 4, 1, 1);
		}
		
		if ((zoom != 0) && (scrollX != (mapsX * zoom / 1000) - (getWidth())))
		{
			g.drawLine(centerX*2-5, centerY, centerX*2-10, centerY-5);
			g.drawLine(centerX*2-10, centerY-5, centerX*2-10, centerY+5);
			g.drawLine(centerX*2-5, centerY, centerX*2-10, centerY+5);
		}
		else
		{
			g.drawRoundRect(centerX*2-10, centerY-10, 4, 4, 1, 1);
			g.drawRoundRect(centerX*2-10, centerY-2, 4, 4, 1, 1);
			g.drawRoundRect(centerX*2-10, centerY+6, 4, 4, 1, 1);
		}
		
		// While a tour runs, every paint calls animate, which sleeps 100 ms and repaints; this
		// chain drives the tour frame by frame.
		if (following)
		{
			animate();
		}
	}
	
	/**
	 * Reads one route from the shared stream: three decimal colour values, each ending in a space,
	 * then coordinates in map units where every non-digit ends one number, alternating x and y,
	 * until '|'. For example, '255 0 0 10 20 30 40|' gives a red route through (10, 20) and (30,
	 * 40). The stream is left just after the '|', where the next route or the place list begins.
	 */
	private void loadRoute(int routeN, InputStream in)
	{
		try	{
			int r, g, b;
			int c = 0;
			r = 0;
			g = 0;
			b = 0;
			while (((c = in.read()) >= 0) && ((char)c != ' '))
				r = 10 * r + ((char)c - '0');
			while (((c = in.read()) >= 0) && ((char)c != ' '))
				g = 10 * g + ((char)c - '0');
			while (((c = in.read()) >= 0) && ((char)c != ' '))
				b = 10 * b + ((char)c - '0');
			routeRed[routeN] = r;
			routeGreen[routeN] = g;
			routeBlue[routeN] = b;
			int x = 0;
			int value = 0;
			int count = 0;
			Polyline polyline = new Polyline();
			while ((c = in.read()) >= 0)
			{
				if (((char)c >= '0') && ((char)c <= '9'))
					value = 10 * value + ((char)c - '0');
				else
				{
					// With an odd count of values, the last x is never paired into a point.
					if (count % 2 == 0)
						x = value;
					else
						polyline.addPoint(x, value);
					count++;
					value = 0;
				}
				
				if ((char)c == '|')
					break; // end of data
			}
			// finish turns the collected points into the arrays that drawPolyline reads.
			polyline.finish();
			routes[routeN] = polyline;
		}
		catch (IOException e)	{	e.printStackTrace(); }
	}
	
	/**
	 * Reads places until '|' or end of stream, each written as 'x y name/' in map units: '120 45
	 * Mill/' gives x 120, y 45 and name 'Mill'. level counts spaces. Digits feed number before the
	 * name starts, the first space stores x and the second stores y. From then on every character,
	 * starting with that separating space, is appended to the name, and substring(1) strips that
	 * space. Digits inside the name stay text because level is above 3 there.
	 */
	private static Vector readPlaces(InputStream in)
	{
		try	{
			int c = 0;
			Vector result = new Vector();
			
			int number = 0;
			
			nextPlace:
			while (true)
			{
				int level = 0;
				int x = 0;
				int y = 0;
				String cityName = "";
				Location2 place;
				
				while (((c = in.read()) >= 0) && ((char)c != '|'))
				{
					//process read byte
					if (((char)c >= '0') && ((char)c <= '9') &&
						(level <= 3))
					{
						number = 10 * number + ((char)c - '0');
						continue;
					}
					
					if ((char)c == '/')	//all items found
					{
						place = new Location2();
						place.name = cityName.substring(1);
						place.x = x;
						place.y = y;
						
						result.addElement(place);
						
						continue nextPlace;
					}
					
					if ((char)c == ' ')
						level ++;
					
					if (level == 1)
					{
						x = number;
						number = 0;
						level ++;
					}
					
					if (level == 3)
					{
						y = number;
						level ++;
					}
					
					if (level > 3)
					{
						cityName = cityName + (char)c;
					}
					number = 0;
				}

				// A last place not closed by '/' is still kept when its name is not blank.
				if (!"".equals(cityName.trim()))
				{
				    place = new Location2();
				    
					place.name = cityName.substring(1);
					place.x = x;
					place.y = y;

					result.addElement(place);
						
				}
				return result;
			}
		}
		catch (IOException e)	{	e.printStackTrace(); }
		return null;
	}
	
	/**
	 * size is the dot diameter in map units, centred on the place. The three fills make a ring: at
	 * zoom 1000 with size 8 they are 8, 6 and 4 pixels. Labels go in a second pass so no dot covers
	 * text.
	 */
	private void drawPlaces(Graphics g, Location2[] places, int size)
	{
		for (int j = places.length-1; j >= 0 ; j--)
		{
			g.setColor(200, 200, 200);
			g.fillArc(-scrollX + places[j].x * zoom / 1000 - size * zoom / 2000, -scrollY + places[j].y * zoom / 1000 - size * zoom / 2000, size * zoom / 1000, size * zoom / 1000, 0, 360);
			g.setColor(180, 180, 180);
			g.fillArc(-scrollX + places[j].x * zoom / 1000 - size * zoom / 2000 + 1, -scrollY + places[j].y * zoom / 1000 - size * zoom / 2000 + 1, size * zoom / 1000 - 2, size * zoom / 1000 - 2, 0, 360);
			g.setColor(200, 200, 200);
			g.fillArc(-scrollX + places[j].x * zoom / 1000 - size * zoom / 2000 + 2, -scrollY + places[j].y * zoom / 1000 - size * zoom / 2000 + 2, size * zoom / 1000 - 4, size * zoom / 1000 - 4, 0, 360);
		}

		for (int j = places.length-1; j >= 0 ; j--)
		{
			g.setColor(0, 0, 0);
			// For size 8 the +4 map units cancel the half-dot shift, so at zoom 1000 the label is
			// centred across the dot and 3 pixels above its centre.
			FontRenderer.drawString(g, places[j].name, -scrollX + (places[j].x + 4) * zoom / 1000 - size * zoom / 2000, -scrollY + (places[j].y + 1) * zoom / 1000 - size * zoom / 2000, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	/**
	 * Key events go through CalraRel.globalKeyPressed; the map's own key handling is in
	 * __keyPressed.
	 */
	public void keyPressed(int keyCode)
	{
		CalraRel.globalKeyPressed(this, keyCode);
	}
	
	/**
	 * Any key ends a running tour. Arrows pan by 20000/zoom pixels, which is 66 at zoom 300 and 20
	 * at zoom 1000, and keys 1 and 3 zoom out and in by 50, never below 1.
	 */
	public void __keyPressed(int keyCode)
	{
		following = false;
		int oldZoom = zoom;
		int gameAction = getGameAction(keyCode);
		if (gameAction == Canvas.RIGHT)
			scrollX += 20000 / zoom;
		if (gameAction == Canvas.LEFT)
			scrollX -= 20000 / zoom;
		if (gameAction == Canvas.UP)
			scrollY -= 20000 / zoom;
		if (gameAction == Canvas.DOWN)
			scrollY += 20000 / zoom;
			
		if (keyCode == Canvas.KEY_NUM1)
		{
			zoom -= 50;
		}
		if (keyCode == Canvas.KEY_NUM3)
		{
			zoom += 50;
		}
		if (zoom <= 0)
			zoom = 1;
		
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		
		// Rescaling around the screen centre keeps the map point under the centre fixed: with
		// scrollX 100, centerX 120 and zoom going from 300 to 350, (100 + 120) * 350 / 300 - 120 =
		// 136.
		scrollX = (scrollX + centerX) * zoom / oldZoom - centerX;
		
		scrollY = (scrollY + centerY) * zoom / oldZoom - centerY;
		
		// Clamps to the map, first at 0 and then at the scaled map size minus the screen; when the
		// scaled map is smaller than the screen that bound is negative and, applied last, wins.
		if (scrollY < 0)
			scrollY = 0;
		if (scrollX < 0)
			scrollX = 0;
		
		if (zoom <= 0)
		{
			scrollY = 0;
			scrollX = 0;
		}
		else
		{
			if (scrollY > (mapsY * zoom / 1000) - (getHeight()))
				scrollY = (mapsY * zoom / 1000) - (getHeight());
			if (scrollX > (mapsX * zoom / 1000) - (getWidth()))
				scrollX = (mapsX * zoom / 1000) - (getWidth());
		}
		repaint();
	}

	public void keyRepeated(int keyCode)
	{
		CalraRel.globalKeyRepeated(this, keyCode);
	}
	
	public void __keyRepeated(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
		CalraRel.globalKeyReleased(this, keyCode);
	}

	public void __keyReleased(int keyCode)
	{
	}

	/**
	 * Reads the whole resource into memory and passes it through LzDecoderAlt.decompress. It then
	 * parses a header 'width|height|routeCount|', the routes in order and finally the places, all
	 * from one stream, so the order of these reads must match the data.
	 */
	private void loadMap()
	{
		try {
          flag = CalraRel.createImage("/flag.png",
                                          "com.pi.map.form.i");
		} catch (IOException e) {e.printStackTrace();}
		repaint();

		ByteArrayOutputStream recv = new ByteArrayOutputStream();
		try	{
			InputStream in	= CalraRel.getResourceAsStream(getClass(), "/picpoc.map.sec",
                                                      "com.pi.map.form.i");
			int i;
			while ((i = in.read()) != -1)
				recv.write(i);
			in.close();
		} catch (Exception ex)	{}

		ByteArrayInputStream in = new ByteArrayInputStream(LzDecoderAlt.decompress(recv.toByteArray()));
		
		int c = 0;
		int routeCount = 0;
		
		while (((c = in.read()) >= 0) && ((char)c != '|'))
			mapsX = 10 * mapsX + ((char)c - '0');
		while (((c = in.read()) >= 0) && ((char)c != '|'))
			mapsY = 10 * mapsY + ((char)c - '0');
		
		while (((c = in.read()) >= 0) && ((char)c != '|'))
			routeCount = 10 * routeCount + ((char)c - '0');
		
		routes = new Polyline[routeCount];
		routeRed = new int[routeCount];
		routeGreen = new int[routeCount];
		routeBlue = new int[routeCount];
		
		for (int i = 0; i < routeCount; i ++)
		{
			loadRoute(i, in);
		}

		Vector places = readPlaces(in);
		
		this.places = new Location2[places.size()];
		places.copyInto(this.places);
		
		Vector majorPlaces = new Vector();
		
		this.majorPlaces = new Location2[majorPlaces.size()];
		majorPlaces.copyInto(this.majorPlaces);
		
		// Starts centred on the map: with mapsX 4000, zoom 300 and a 240-pixel width, scrollX =
		// 2000 * 300 / 1000 - 120 = 480.
		scrollX = mapsX / 2 * zoom / 1000 - getWidth() / 2;
		scrollY = mapsY / 2 * zoom / 1000 - getHeight() / 2;
		// Set only after every array is filled, so no paint reads them half-built.
		loaded = true;
		repaint();
	}

	/**
	 * CalraRel.previewCommandAction sees each command first; when it returns true, the map does
	 * nothing more with it, and otherwise the label picks the action.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (!CalraRel.previewCommandAction(this, c, d))
		{
			if (c.getLabel().equals("find location"))
			{
				FindLocationForm f = new FindLocationForm(display, this);
				display.setCurrent(f);
			}
			if (c.getLabel().equals("clear all marks"))
			{
			    marksX.removeAllElements();
				marksY.removeAllElements();
				repaint();
			}
			if (c.getLabel().equals("follow marks"))
			{
				followMarks();
			}
			if (c.getLabel().equals("exit"))
			{
				this.midlet.destroyApp(true);
			}
		}
	}

	/**
	 * One frame of the tour. When the current leg is done, it starts the next pair, markNumber and
	 * markNumber + 1, if one exists: with 3 marks, legs 0→1 and 1→2 run, then 1 < 3 - 2 fails.
	 * Otherwise it moves the scroll one step and repaints, and that repaint calls animate again
	 * from paint.
	 */
	private void animate()
	{
	    try
            {
                // The 100 ms sleep paces the frames, and it runs inside paint.
                Thread.sleep(100L);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
		if ((followDone) || (!following))
		{
			following = false;
			// move on to the next pair of marks
			if (markNumber < marksX.size() - 2)
			{
				markNumber ++;
				
				int markX = ((Integer)marksX.elementAt(markNumber)).intValue();
				int markY = ((Integer)marksY.elementAt(markNumber)).intValue();
				
				int nextMarkX = ((Integer)marksX.elementAt(markNumber+1)).intValue();
				int nextMarkY = ((Integer)marksY.elementAt(markNumber+1)).intValue();
				
				// Each scroll target centres its mark on screen, using the last painted width and
				// height.
				int x1 = zoom * markX / 1000 - width / 2;
				int y1 = zoom * markY / 1000 - height / 2;
				int y2 = zoom * nextMarkY / 1000 - height / 2;
				int x2 = zoom * nextMarkX / 1000 - width / 2;
				
				scrollX = x1;
				scrollY = y1;
				
				// distance is the leg's length in pixels, at least 1 so the division below cannot
				// be by zero; marks 100 pixels apart on one row give stepX -20 and stepY 0.
				distance = Math.max(1, Polyline.isqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
				
				stepX = 20 * (x1 - x2) / distance;
				stepY = 20 * (y1 - y2) / distance;
				
				following = true;
				followDone = false;
				stepNumber = 0;
				
				// Calling animate at once takes the first step of the new leg, because following
				// is now true and followDone false.
				animate();
			}
			return;
		}
		
		if (!followDone && following)
		{
			// A step holds start minus end, so subtracting it moves toward the next mark; a
			// 100-pixel leg ends on the sixth frame, when stepNumber reaches 120.
			scrollX -= stepX;
			scrollY -= stepY;
			// stepNumber counts pixels moved; the leg ends once it passes distance, which is at least
			// 1, so two marks on one spot take a single step of 0.
			stepNumber += 20;
			if (stepNumber > distance)
				followDone = true;
			
			repaint();
		}
	}
	
	/**
	 * Tour state shared by followMarks, animate and paint: markNumber is the first mark of the
	 * current leg, following says a tour runs, and followDone says the current leg has finished;
	 * __keyPressed clears following.
	 */
	int markNumber = 0;
	boolean following = false;
	boolean followDone = false;
	/**
	 * Starts a tour only when at least two marks exist, jumping the view to mark 0 and setting up
	 * the leg to mark 1 the same way animate sets up later legs.
	 */
	private void followMarks()
	{
		markNumber = 0;
		if (marksX.size() >= 2)
		{
			int markX = ((Integer)marksX.elementAt(markNumber)).intValue();
			int markY = ((Integer)marksY.elementAt(markNumber)).intValue();
			
			int nextMarkX = ((Integer)marksX.elementAt(markNumber+1)).intValue();
			int nextMarkY = ((Integer)marksY.elementAt(markNumber+1)).intValue();
			
			int x1 = zoom * markX / 1000 - width / 2;
			int y1 = zoom * markY / 1000 - height / 2;
			int y2 = zoom * nextMarkY / 1000 - height / 2;
			int x2 = zoom * nextMarkX / 1000 - width / 2;
			
			scrollX = x1;
			scrollY = y1;
			
			distance = Math.max(1, Polyline.isqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
			
			stepX = 20 * (x1 - x2) / distance;
			stepY = 20 * (y1 - y2) / distance;
			
			following = true;
			followDone = false;
			stepNumber = 0;
			
			animate();
		}
	}

	/**
	 * The current leg's progress in pixels, its per-frame step in pixels as start minus end, and
	 * its length in pixels.
	 */
	int stepNumber = 0;
	int stepX = 0;
	int stepY = 0;
	int distance = 0;
	
}
