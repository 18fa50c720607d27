package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

/**
 * Metro scheme viewer. Keeps a viewport into a 600x600 virtual map built from
 * 100x100 tiles, blinks the current route and, when the route is "shown",
 * re-centres the view on each consecutive station.
 */
public class MapCanvas extends Canvas implements CommandListener, PublicKeys {

    static final int SCROLL_STEP = 50;
    /**
     * Six tiles per row (600 / 100). The tile numbering in paint and the 0..600 viewport clamp
     * both depend on this.
     */
    static final int MAP_SIZE = 600;        // virtual map is 600x600
    static final int MAP_EXTENT = MAP_SIZE; // viewport clamps to this extent
    static final int TILE_SIZE = 100;       // each scheme tile is 100x100 px
    static final int ORIGIN = 0;
    static final int WHITE = 0xFFFFFF;
    /** Period of the repaint timer that drives the blinking. */
    static final int TIMER_PERIOD_MS = 1000;

    /** -1 when this Java ME profile exposes Nokia's DirectGraphics, else 0. */
    // Shifts the bottom/right anchored tiles by one pixel.
    private static int directGraphicsFlag;
    static {
        // staticClinitSuperClone repeats these same steps, so keep the two in step.
        CalraRel.classLoaded("n");
        try {
            Class.forName("com.nokia.mid.ui.DirectGraphics");
            directGraphicsFlag = -1;
        } catch (ClassNotFoundException ignored) {
        }
    }

    /** Reference back to the container. */
    MetroNavigator navigator;

    static Image[][] tileCache;

    /** Top-left of the visible viewport, in scheme coordinates. */
    private int viewX, viewY;
    private int viewWidth, viewHeight;

    private Route currentRoute;    // route we are showing right now
    private Timer repaintTimer;
    private int frameCounter;     // alternates the route colour on each paint
    private int highlightIndex;   // -1 outside the highlight pass; otherwise index
    private Image[] tiles;
    private int spare;
    private int[] scratchIndices;
    private int state;

    static class RepaintTask extends TimerTask {
        private final MapCanvas canvas;

        static {
            CalraRel.classLoaded("n$a");
        }

        RepaintTask(MapCanvas canvas) { this.canvas = canvas; }

        public void run() {
            canvas.repaint();
        }

        public static void staticClinitSuperClone() {
            CalraRel.classLoaded("n$a");
        }

        public static void staticSuperCleaningRoutine() {
        }
    }

    /**
     * Centres the view on the station, then clamps it to the map. Needs a non-null currentRoute and
     * an index inside path. Example: a station at (100,50) on a 240x320 screen gives (-20,-110),
     * which is clamped to (0,0).
     */
    private void centerOnStation(int stationIndex) {
        viewX = currentRoute.path[stationIndex].mapX - viewWidth / 2;
        viewY = currentRoute.path[stationIndex].mapY - viewHeight / 2;
        clampViewport();
    }
    MapCanvas(MetroNavigator owner) {
        this.navigator = owner;
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        this.state = 0;

        setCommandListener(this);
        addCommand(MetroNavigator.backCommand);

        // If both routes exist, the view starts on min-time and offers a switch to min-crosses.
        // Otherwise it uses whichever route is non-null, and currentRoute is null when neither is.
        if (owner.minCrossesRoute != null) {
            if (owner.minTimeRoute != null) {
                currentRoute = owner.minTimeRoute;
                addCommand(MetroNavigator.minCrossesCommand);
            } else {
                currentRoute = owner.minCrossesRoute;
            }
        } else {
            currentRoute = owner.minTimeRoute;
        }

        // -1 selects the static drawing mode in paint.
        highlightIndex = -1;

        if (currentRoute != null) {
            addCommand(MetroNavigator.showCommand);
            centerOnStation(0);
            repaintTimer = new Timer();
            // The first repaint comes after one second, then one every second. Each paint flips
            // the route colour, so a full blink takes two ticks. The timer exists only when a
            // route exists.
            repaintTimer.scheduleAtFixedRate(new RepaintTask(this), TIMER_PERIOD_MS, TIMER_PERIOD_MS);
        } else {
            // With no route the view is not clamped here. It is clamped on the first scroll key.
            viewX = 300;
            viewY = 300;
        }

        FakeDisplay.getDisplay(owner).setCurrent(this);
    }

    private Image loadTile(int index) {
        try {
            return CalraRel.createImage("/scheme" + index + ".png", "n");
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    protected void paint(Graphics g) {
        // Either 100 or 99, depending on directGraphicsFlag. Only the bottom/right anchors use it.
        int stride = TILE_SIZE + directGraphicsFlag;

        // Draw the map tiles (100x100 squares) that overlap the viewport.
        int y = (viewY / TILE_SIZE) * TILE_SIZE;
        int yEnd = viewY + viewHeight;
        for (; y < yEnd; y += TILE_SIZE) {
            int x = (viewX / TILE_SIZE) * TILE_SIZE;
            int xEnd = viewX + viewWidth;
            for (; x < xEnd; x += TILE_SIZE) {
                // Tiles are numbered row by row, six per row, starting at 1.
                int tileIdx = (y / TILE_SIZE) * MAP_SIZE / TILE_SIZE + x / TILE_SIZE + 1;
                // Example: the tile at x=200, y=100 is 1*6 + 2 + 1 = 9. Tiles are loaded again on
                // every paint, and a tile that fails to load is skipped.
                Image img = loadTile(tileIdx);
                if (img == null) continue;
                if (x >= viewX && y >= viewY) {
                    g.drawImage(img, x - viewX, y - viewY, Graphics.TOP | Graphics.LEFT);
                } else if (x + TILE_SIZE <= viewX + viewWidth && y + TILE_SIZE <= viewY + viewHeight) {
                    // Tile sticks out at the top-left: anchor it by its bottom-right corner.
                    g.drawImage(img, (x + stride) - viewX, (y + stride) - viewY, Graphics.BOTTOM | Graphics.RIGHT);
                } else if (x >= viewX && y + TILE_SIZE <= viewY + viewHeight) {
                    g.drawImage(img, x - viewX, (y + stride) - viewY, Graphics.BOTTOM | Graphics.LEFT);
                } else if (y >= viewY && x + TILE_SIZE <= viewX + viewWidth) {
                    g.drawImage(img, (x + stride) - viewX, y - viewY, Graphics.TOP | Graphics.RIGHT);
                } else if (x >= viewX) {
                    // 50 is half a tile, so the tile is centred on its own middle.
                    g.drawImage(img, x - viewX, (y + 50) - viewY, Graphics.VCENTER | Graphics.LEFT);
                } else if (y >= viewY) {
                    g.drawImage(img, (x + 50) - viewX, y - viewY, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(img, (x + 50) - viewX, (y + 50) - viewY, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }

        // Draw the selected route: blinking lines + station markers.
        if (currentRoute != null) {
            // Odd frames draw in black, even frames in white.
            frameCounter++;
            if ((frameCounter & 1) != 0) {
                g.setColor(0);
            } else {
                g.setColor(WHITE);
            }
            g.setStrokeStyle(Graphics.DOTTED);

            for (int i = 1; i < currentRoute.path.length; i++) {
                int x1 = currentRoute.path[i - 1].mapX;
                int y1 = currentRoute.path[i - 1].mapY;
                int x2 = currentRoute.path[i].mapX;
                int y2 = currentRoute.path[i].mapY;

                // Clip the segment to the left/right edges of the viewport.
                if (x1 < viewX) {
                    if (x2 < viewX) continue;
                    // Linear interpolation to the edge x = viewX. Example: (0,0)-(100,200) with
                    // viewX=50 gives y1 = 200*50/100 = 100. Here x2 >= viewX > x1, so the divisor
                    // is positive. Integer division truncates.
                    y1 += (y2 - y1) * (viewX - x1) / (x2 - x1);
                    x1 = viewX;
                } else if (x1 > viewX + viewWidth) {
                    if (x2 > viewX + viewWidth) continue;
                    y1 += (y2 - y1) * (viewX + viewWidth - x1) / (x2 - x1);
                    x1 = viewX + viewWidth;
                }
                if (x2 < viewX) {
                    // x1 is already inside the horizontal range, so x1 - x2 > 0.
                    y2 += (y1 - y2) * (viewX - x2) / (x1 - x2);
                    x2 = viewX;
                } else if (x2 > viewX + viewWidth) {
                    y2 += (y1 - y2) * (viewX + viewWidth - x2) / (x1 - x2);
                    x2 = viewX + viewWidth;
                }
                // Clip to top/bottom edges.
                if (y1 < viewY) {
                    if (y2 < viewY) continue;
                    // Here y2 >= viewY > y1, so the divisor is non-zero. The clipping order (x
                    // first, then y) matters, because these steps reuse the already-clipped x
                    // values.
                    x1 += (x2 - x1) * (viewY - y1) / (y2 - y1);
                    y1 = viewY;
                } else if (y1 > viewY + viewHeight) {
                    if (y2 > viewY + viewHeight) continue;
                    x1 += (x2 - x1) * (viewY + viewHeight - y1) / (y2 - y1);
                    y1 = viewY + viewHeight;
                }
                if (y2 < viewY) {
                    x2 += (x1 - x2) * (viewY - y2) / (y1 - y2);
                    y2 = viewY;
                } else if (y2 > viewY + viewHeight) {
                    x2 += (x1 - x2) * (viewY + viewHeight - y2) / (y1 - y2);
                    y2 = viewY + viewHeight;
                }

                // Converts map coordinates to screen coordinates.
                g.drawLine(x1 - viewX, y1 - viewY, x2 - viewX, y2 - viewY);
            }

            // "Show" mode: walk the route one station at a time, pausing on
            // each one (5x5 dot) and recentring the view on the next stop.
            if (highlightIndex >= 0) {
                // A 5x5 dot, offset by 2 so it is centred on the station.
                g.fillArc(currentRoute.path[highlightIndex].mapX - viewX - 2, currentRoute.path[highlightIndex].mapY - viewY - 2, 5, 5, 0, 360);
                // The walk advances only on even frames, so each station stays for two paints.
                // Key-driven repaints also count toward this.
                if ((frameCounter & 1) == 0) {
                    // After the last station, the view drops back to static mode.
                    if (++highlightIndex >= currentRoute.path.length) {
                        highlightIndex = -1;
                    } else {
                        centerOnStation(highlightIndex);
                    }
                }
            } else {
                // Static mode: dot every station that's inside the viewport.
                for (int i = 0; i < currentRoute.path.length; i++) {
                    int sx = currentRoute.path[i].mapX;
                    int sy = currentRoute.path[i].mapY;
                    // Half-open bounds: a station on the right or bottom edge is not dotted.
                    if (sx >= viewX && sy >= viewY && sx < viewX + viewWidth && sy < viewY + viewHeight) {
                        g.fillArc(sx - viewX - 2, sy - viewY - 2, 5, 5, 0, 360);
                    }
                }
            }
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        // CalraRel may consume the command first.
        if (CalraRel.previewCommandAction(this, cmd, d)) return;
        if (cmd == MetroNavigator.backCommand) {
            if (repaintTimer != null) {
                // The timer exists only when a route was found.
                repaintTimer.cancel();
            }
            FakeDisplay.getDisplay(navigator).setCurrent(navigator.menu);
        } else if (cmd == MetroNavigator.showCommand) {
            highlightIndex = 0;
            // Restarts the walk from station 0. The first paint makes the counter odd, so station
            // 0 is held for two paints.
            frameCounter = 0;
            centerOnStation(0);
        } else if (cmd == MetroNavigator.minCrossesCommand) {
            currentRoute = navigator.minCrossesRoute;
            // A switch of route ends the walk. Min.Crosses and Min.Time take each other's place,
            // so the two routes can be switched back and forth.
            highlightIndex = -1;
            removeCommand(MetroNavigator.minCrossesCommand);
            if (navigator.minTimeRoute != null) {
                addCommand(MetroNavigator.minTimeCommand);
            }
        } else if (cmd == MetroNavigator.minTimeCommand) {
            currentRoute = navigator.minTimeRoute;
            highlightIndex = -1;
            removeCommand(MetroNavigator.minTimeCommand);
            addCommand(MetroNavigator.minCrossesCommand);
        }
    }

    private void clampViewport() {
        if (viewX < ORIGIN) {
            viewX = ORIGIN;
        } else if (viewX + viewWidth > MAP_EXTENT) {
            viewX = MAP_EXTENT - viewWidth;
        }
        if (viewY < ORIGIN) {
            viewY = ORIGIN;
        } else if (viewY + viewHeight > MAP_EXTENT) {
            viewY = MAP_EXTENT - viewHeight;
        }
    }

    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    /**
     * Repeats the static initializer and re-runs the DirectGraphics probe.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("n");
        try {
            Class.forName("com.nokia.mid.ui.DirectGraphics");
            directGraphicsFlag = -1;
        } catch (ClassNotFoundException e) {
        }
    }

    public void __keyPressed(int keyCode) {
        // The number keys scroll in eight directions. Any scroll cancels show mode and is clamped
        // to the map.
        switch (keyCode) {
            case Canvas.KEY_NUM1:
                viewX -= SCROLL_STEP;
                viewY -= SCROLL_STEP;
                break;
            case Canvas.KEY_NUM2:
                viewY -= SCROLL_STEP;
                break;
            case Canvas.KEY_NUM3:
                viewX += SCROLL_STEP;
                viewY -= SCROLL_STEP;
                break;
            case Canvas.KEY_NUM4:
                viewX -= SCROLL_STEP;
                break;
            case Canvas.KEY_NUM6:
                viewX += SCROLL_STEP;
                break;
            case Canvas.KEY_NUM7:
                viewX -= SCROLL_STEP;
                viewY += SCROLL_STEP;
                break;
            case Canvas.KEY_NUM8:
                viewY += SCROLL_STEP;
                break;
            case Canvas.KEY_NUM9:
                viewX += SCROLL_STEP;
                viewY += SCROLL_STEP;
                break;
            default:
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:
                        viewY -= SCROLL_STEP;
                        highlightIndex = -1;
                        clampViewport();
                        repaint();
                        return;
                    case Canvas.LEFT:
                        viewX -= SCROLL_STEP;
                        highlightIndex = -1;
                        clampViewport();
                        repaint();
                        return;
                    case Canvas.RIGHT:
                        viewX += SCROLL_STEP;
                        highlightIndex = -1;
                        clampViewport();
                        repaint();
                        return;
                    case Canvas.DOWN:
                        viewY += SCROLL_STEP;
                        highlightIndex = -1;
                        clampViewport();
                        repaint();
                        return;
                    // Keys that are neither number keys nor arrows change nothing and cause no
                    // repaint.
                    default:
                        return;
                }
        }
        // Shared tail for the number keys.
        highlightIndex = -1;
        clampViewport();
        repaint();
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
        // Resets the flag to 0, so the next staticClinitSuperClone probes for DirectGraphics
        // again.
        tileCache = null;
        directGraphicsFlag = 0;
    }
}
