/*
 * Draws the start-up screen: a blue background with the /Advert.png image centred horizontally at
 * the top, or three lines of fallback text when MIDlet1.loadImage returned null. Key events are
 * passed to CalraRel's global handlers. __keyPressed drops the image and calls closeSplash on the
 * MIDlet, and the repeat and release variants do nothing.
 */
package solnetor.subway;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public class SplashCanvas extends Canvas implements PublicKeys {
    static {
        CalraRel.classLoaded("solnetor.subway.b");
    }

    // картинка 

    Image advert = null;

    // кпноструктор 

    public SplashCanvas() {
	advert = MIDlet1.loadImage("/Advert.png");
    }

    // Отрисовка заставки

    protected void paint(Graphics g) {
	// задние цвета заливки 
	g.setColor(0, 128, 192);
	g.fillRect(0, 0, this.getWidth(), this.getHeight());
	g.setColor(255, 255, 255);
	
	if (advert == null) {
	    g.drawString("Subway", 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.drawString("Нажмите любую", 0, 20, Graphics.TOP | Graphics.LEFT);
	    g.drawString("кнопку...", 0, 35, Graphics.TOP | Graphics.LEFT);
	} else {
	    // (screen width - image width) / 2 centres the image. An image wider than the screen gets
	    // a negative x and is cropped on both sides.
	    g.drawImage(advert, (this.getWidth() - advert.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
	}
    }

    // Нажатие кнопок 

    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.b");
    }

    public void __keyPressed(int keyCode) {
	advert = null; //очищаем рисунок
	MIDlet1.instance.closeSplash();
    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    public void __keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    public void __keyReleased(int keyCode) {
    }

    public static void staticSuperCleaningRoutine() {
    }
}
