/*
 * Holds one route's points in map units and draws it as a thick line. Points are collected with
 * addPoint; finish then copies them into xs and ys and drops the lists, so every addPoint must
 * come before finish and drawPolyline after it. drawPolyline scales by zoom/1000 and shifts by the
 * scroll offsets, drawing outline layers and a centre line in shades of the current Graphics
 * colour. isqrt is the integer square root it uses for segment lengths, which MapCanvas2 also uses
 * for tour distances.
 */
package com.pi.map.form;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class Polyline
{
	static {CalraRel.classLoaded("com.pi.map.form.j");}

	/**
	 * Point arrays in map units, filled by finish; pointCount is their length.
	 */
	public int pointCount = 0;
	public int[] xs;
	public int[] ys;

	private Vector xList = new Vector();
	private Vector yList = new Vector();

	/**
	 * One Newton step toward the square root of n; x must not be 0.
	 */
	private static long newtonStep(long x, long n)
	{
		return (x + n/x) >> 1;
	}

	/**
	 * Integer square root, rounded down: Newton steps from 1 run until the change is at most 2,
	 * then x is lowered until x*x fits in n. For n = 100 the steps give 50, 26, 14, 10, 10, so the
	 * result is 10. For n = 0 the first step gives 0 and the loop stops before dividing by it.
	 */
	public static int isqrt(long n)
	{
		long x = 1;
		long previous = x;
		for (;;)
		{
		    x = newtonStep(x, n);
			if (Math.abs(previous - x) <= 2)
				break;
			previous = x;
		}
		while (x*x > n)
		    x--;
		
		return (int)x;
	}


	/**
	 * The current Graphics colour is the route colour, so the caller sets it first; the clip size
	 * serves as the view size.
	 */
	public final void drawPolyline(Graphics g, int zoom, int scrollX, int scrollY)
	{
		int red = g.getRedComponent();
		int green = g.getGreenComponent();
		int blue = g.getBlueComponent();

		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		for (int q = 1; q < pointCount; q++)
		{
			int x1 = -scrollX + xs[q - 1] * zoom / 1000;
			int x2 = -scrollX + xs[q] * zoom / 1000;
			int y1 = -scrollY + ys[q - 1] * zoom / 1000;
			int y2 = -scrollY + ys[q] * zoom / 1000;
			
			// A segment is skipped only when both ends lie past the same side of the rectangle
			// from 0 to the clip width and height; the others are drawn even if partly off screen.
			if (((x1 > 0) || (x2 > 0)) &&
				((y1 > 0) || (y2 > 0)) &&
				((x1 < clipW) || (x2 < clipW)) &&
				((y1 < clipH) || (y2 < clipH)))
			{
				int deltaX = x1 - x2;
				int deltaY = y1 - y2;
				int thickness;
			
				boolean isFirst;
				
				// line thickness stops growing above zoom 2000
				int lineZoom = zoom;
				if (zoom >= 2000)
					lineZoom = 2000;
				
				// thickness starts at lineZoom / 400 and counts down to 1: no layers at zoom 300,
				// 2 at zoom 1000, at most 5. The outermost layer uses 20 plus three quarters of
				// each channel and inner layers 50 plus three quarters, so red 255,0,0 gives
				// 211,20,20 and then 241,50,50.
				for (thickness = lineZoom / 2 / 200, isFirst = true; thickness >= 1; thickness--)
				{
					int layerGreen;
					int layerRed;
					int layerBlue;
					
					if (isFirst)
					{
						isFirst = false;
					
						layerGreen = 20 + green * 3 / 4;
						layerRed = 20 + red * 3 / 4;
						layerBlue = 20 + blue * 3 / 4;
					}
					else
					{
						layerGreen = 50 + green * 3 / 4;
						layerRed = 50 + red * 3 / 4;
						layerBlue = 50 + blue * 3 / 4;
					}
				
					if (layerRed > 255)
						layerRed = 255;
					if (layerGreen > 255)
						layerGreen = 255;
					if (layerBlue > 255)
						layerBlue = 255;

					if (layerRed < 0)
						layerRed = 0;
					if (layerGreen < 0)
						layerGreen = 0;
					if (layerBlue < 0)
						layerBlue = 0;
					
					// A layer that would be pure white ends the loop, so no thinner layers are
					// drawn either.
					if ((layerRed == 255) && (layerGreen == 255) && (layerBlue == 255))
						break;
						
					g.setColor(layerRed, layerGreen, layerBlue);
					
					// offsets perpendicular to the segment; the square is taken in long, as it passes
					// the int range for segments over 724 pixels
					int length = isqrt(64*64L * (deltaX * deltaX + deltaY * deltaY));
					if (length == 0) break; // both ends on one pixel: no direction to offset along
					// dx and dy are the segment's unit normal times thickness: with deltaX 3,
					// deltaY 4 and thickness 2, length is 320 and they come out as 384/320 and
					// 512/320, both 1.
					int dy = thickness * 64 * deltaX / length;
					int dx = thickness * 64 * deltaY / length;
					
					if (deltaY == 0)
						dx -= 1;
					
					g.drawLine(dx + x1, y1 - dy, dx + x2, y2 - dy);
					g.drawLine(-dx + x1, y1 + dy, -dx + x2, y2 + dy);
					
					// Each offset line is widened by one-pixel shifts, up and down unless the
					// segment is horizontal, left and right unless it is vertical.
					if (deltaY != 0)
					{
						g.drawLine(dx + x1, y1 - dy + 1, dx + x2, y2 - dy + 1);
						g.drawLine(-dx + x1, y1 + dy + 1, -dx + x2, y2 + dy + 1);
						
						g.drawLine(dx + x1, y1 - dy - 1, dx + x2, y2 - dy - 1);
						g.drawLine(-dx + x1, y1 + dy - 1, -dx + x2, y2 + dy - 1);
					}
					
					if (deltaX != 0)
					{
						g.drawLine(dx + x1 + 1, y1 - dy, dx + x2 + 1, y2 - dy);
						g.drawLine(-dx + x1 + 1, y1 + dy, -dx + x2 + 1, y2 + dy);

						g.drawLine(dx + x1 - 1, y1 - dy, dx + x2 - 1, y2 - dy);
						g.drawLine(-dx + x1 - 1, y1 + dy, -dx + x2 - 1, y2 + dy);
					}
				}
				// The centre line uses the inner-layer shade and is drawn last, over the layers.
				int lineGreen = 50 + green * 3 / 4;
				int lineRed = 50 + red * 3 / 4;
				int lineBlue = 50 + blue * 3 / 4;
				if (lineRed < 0)
					lineRed = 0;
				if (lineGreen < 0)
					lineGreen = 0;
				if (lineBlue < 0)
					lineBlue = 0;
				if (lineRed > 255)
					lineRed = 255;
				if (lineGreen > 255)
					lineGreen = 255;
				if (lineBlue > 255)
					lineBlue = 255;
				
				g.setColor(lineRed, lineGreen, lineBlue);
				g.drawLine(x1, y1, x2, y2);
			}
		}
	}

	public final void addPoint(int x, int y)
	{
		xList.addElement(new Integer(x));
		yList.addElement(new Integer(y));
	}

	/**
	 * All addPoint calls must come before this, since it sets both lists to null.
	 */
	public final void finish()
	{
		pointCount = xList.size();
		xs = new int[pointCount];
		ys = new int[pointCount];
		
		for (int q = 0; q < pointCount; q ++)
		{
			xs[q] = ((Integer)xList.elementAt(q)).intValue();
			ys[q] = ((Integer)yList.elementAt(q)).intValue();
		}
		
		xList = null;
		yList = null;
	}

	static public void staticClinitSuperClone() {CalraRel.classLoaded("com.pi.map.form.j");}
	static public void staticSuperCleaningRoutine()
	{
	}

}
