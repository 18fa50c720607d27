/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectUtils, which no package registry
 * serves. Only the member the bundled apps call is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	/**
	 * A mutable image of that size. With alpha 0 it is left as Image.createImage makes it;
	 * otherwise it is filled with the colour, whose alpha byte is not kept.
	 */
	public static Image createImage(int width, int height, int argb) {
		Image image = Image.createImage(width, height);
		if ((argb >>> 24) != 0) {
			Graphics g = image.getGraphics();
			g.setColor(argb & 0xFFFFFF);
			g.fillRect(0, 0, width, height);
		}
		return image;
	}
}
