/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectUtils, which no package registry
 * serves. Only the member the bundled apps call is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	/** A mutable image of that size filled with that colour (the alpha byte is not kept). */
	public static Image createImage(int width, int height, int argb) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(argb & 0xFFFFFF);
		g.fillRect(0, 0, width, height);
		return image;
	}
}
