/*
 * Loads one of four scheme images into an off-screen image, paints it at a scrollable offset over
 * a white background, and scrolls it with the d-pad in 10-pixel steps. Each load method draws its
 * PNG resources through CalraRel.createImage into a new mutable image sized for that scheme,
 * resets the offset to 0,0 and repaints; imageKind makes repeat calls for the scheme already shown
 * return at once. Key callbacks hand the key code to CalraRel, while __keyPressed and
 * __keyRepeated hold the scrolling rules. showNotify starts a thread that idles until hideNotify
 * or stopAnimation clears animThread.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

import dorbetec.SMRTMap;

/**
 * Simple scheme-image viewer (SMRT and LRT schemes) with a
 * d-pad-scrollable offset.
 */
public final class ImageViewCanvas extends Canvas implements Runnable, PublicKeys {

    /** Backing scheme image; {@code null} after a failed load. */
    public Image schemeImage = null;
    /** Drawing offset of the image, changed by d-pad scrolling (0 or negative). */
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * Set before the image is built, so after a failed load the kind stays set and the next call
     * for the same scheme returns early, leaving the view blank.
     */
    private int imageKind = 0;       // 0 = none, 1/2/3/4 = which scheme is currently loaded
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Read once in the constructor; later size changes do not update these bounds.
     */
    private int viewWidth, viewHeight;
    private Thread animThread;

    static {
        CalraRel.classLoaded("q");
    }

    public ImageViewCanvas(SMRTMap parent) {
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    /** Loads the SMRT scheme image, assembled from five strips, unless it is already shown. */
    public final void loadSmrtImages() {
        if (imageKind == 1) return;
        // The previous scheme image is still referenced here, so this collects only garbage left
        // from earlier loads.
        System.gc();
        try {
            imageKind = 1;
            imageWidth = 427;
            imageHeight = 367;
            offsetX = 0;
            offsetY = 0;
            schemeImage = Image.createImage(427, 367);
            Graphics g = schemeImage.getGraphics();
            // Strips go 100 pixels apart, left to right, into a 427x367 image; drawing past that
            // size is clipped by the image's Graphics.
            drawImageAt(g, 0, "/smrt1.png");
            drawImageAt(g, 100, "/smrt2.png");
            drawImageAt(g, 200, "/smrt3.png");
            drawImageAt(g, 300, "/smrt4.png");
            drawImageAt(g, 400, "/smrt5.png");
        } catch (IOException e) {
            schemeImage = null;
        }
        repaint();
    }

    public final void loadLrtBpImage() {
        if (imageKind == 2) return;
        System.gc();
        try {
            imageKind = 2;
            imageWidth = 236;
            imageHeight = 146;
            offsetX = 0;
            offsetY = 0;
            schemeImage = Image.createImage(236, 146);
            drawImageAt(schemeImage.getGraphics(), 0, "/lrt_bp.png");
        } catch (IOException e) {
            schemeImage = null;
        }
        repaint();
    }

    public final void loadLrtSkImage() {
        if (imageKind == 3) return;
        System.gc();
        try {
            imageKind = 3;
            imageWidth = 159;
            imageHeight = 256;
            offsetX = 0;
            offsetY = 0;
            schemeImage = Image.createImage(159, 256);
            drawImageAt(schemeImage.getGraphics(), 0, "/lrt_sk.png");
        } catch (IOException e) {
            schemeImage = null;
        }
        repaint();
    }

    public final void loadLrtPgImage() {
        if (imageKind == 4) return;
        System.gc();
        try {
            imageKind = 4;
            imageWidth = 187;
            imageHeight = 274;
            offsetX = 0;
            offsetY = 0;
            schemeImage = Image.createImage(187, 274);
            drawImageAt(schemeImage.getGraphics(), 0, "/lrt_pg.png");
        } catch (IOException e) {
            schemeImage = null;
        }
        repaint();
    }

    /**
     * Draws one resource at (x, 0) on the target graphics; an IOException from loading passes to
     * the caller, which drops the whole scheme image.
     */
    private void drawImageAt(Graphics g, int x, String resName) throws IOException {
        Image portion = CalraRel.createImage(resName, "q");
        g.drawImage(portion, x, 0, Graphics.TOP | Graphics.LEFT);
        System.gc();
    }

    public final void stopAnimation() {
        hideNotify();
    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    public final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        // Clears the full view first, so area not covered by a smaller or scrolled image shows
        // white.
        g.fillRect(0, 0, viewWidth, viewHeight);
        // Nothing is drawn over the white while no scheme is loaded.
        if (schemeImage != null) g.drawImage(schemeImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final void showNotify() {
        animThread = new Thread(this);
        animThread.start();
    }

    public final void hideNotify() {
        animThread = null;
    }

    public final void run() {
        Thread me = Thread.currentThread();
        // Ends once animThread no longer refers to this thread, which happens when hideNotify
        // nulls it or a later showNotify replaces it.
        while (me == animThread) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("q");
    }

    public void __keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                // Adds 10 toward zero and clamps, so the offset stays in range -(size-view)..0; -5
                // becomes 5 and then 0.
                if (offsetY < 0) offsetY += 10;
                if (offsetY > 0) offsetY = 0;
                repaint();
                return;
            case Canvas.LEFT:
                if (offsetX < 0) offsetX += 10;
                if (offsetX > 0) offsetX = 0;
                repaint();
                return;
            case Canvas.RIGHT:
                // An image narrower than the view always sits at offset 0; an image exactly as
                // wide as the view changes nothing.
                if (imageWidth < viewWidth) {
                    offsetX = 0;
                } else {
                    if (imageWidth > viewWidth + Math.abs(offsetX)) offsetX -= 10;
                    // With width 427 on a 240-pixel view, offset -180 steps to -190, overshoots
                    // the 187-pixel limit and is clamped to -187.
                    if (imageWidth < viewWidth + Math.abs(offsetX)) offsetX = -(imageWidth - viewWidth);
                }
                repaint();
                return;
            case Canvas.DOWN:
                if (imageHeight < viewHeight) {
                    offsetY = 0;
                } else {
                    if (imageHeight > viewHeight + Math.abs(offsetY)) offsetY -= 10;
                    if (imageHeight < viewHeight + Math.abs(offsetY)) offsetY = -(imageHeight - viewHeight);
                }
                repaint();
                return;
            default:
                return;
        }
    }

    public void __keyRepeated(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
            case Canvas.DOWN:
            case Canvas.LEFT:
            case Canvas.RIGHT:
                // Only the four directions repeat; all other keys are ignored while held.
                __keyPressed(keyCode);
                return;
            default:
                return;
        }
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    public void __keyReleased(int keyCode) {
    }

    public static void staticSuperCleaningRoutine() {
    }
}
