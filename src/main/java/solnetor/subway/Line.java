package solnetor.subway;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * A line: each element is one of its Location stations, in line order.
 */
public class Line extends Vector {
    static {
        CalraRel.classLoaded("solnetor.subway.f");
    }

    int id; // Номер, описания станций в "/<id>.S"
    String name; // Название
    String duration; // Время работы
    int color; // Цвет
    Image icon; // Значок в списке станций
    Vector links = new Vector(); // Пересадки, касающиеся линии
    int[] times; // Минуты от первой станции, по станциям

    // Линия на карте
    public void drawLine(Graphics g, int x, int y, int scale) {
        int width2 = MIDlet1.instance.getScreenWidth() / 2;
        int height2 = MIDlet1.instance.getScreenHeight() / 2;
        g.setColor(color);
        for (int i = 1; i < size(); i++) {
            Location a = (Location) elementAt(i - 1);
            Location b = (Location) elementAt(i);
            g.drawLine(width2 + ((a.x - x) * scale) / 100, height2 + ((a.y - y) * scale) / 100,
                    width2 + ((b.x - x) * scale) / 100, height2 + ((b.y - y) * scale) / 100);
        }
    }

    // Маркеры станций
    public void drawMarkers(Graphics g, int x, int y, int scale) {
        for (int i = 0; i < size(); i++) {
            ((Location) elementAt(i)).drawMarker(g, x, y, scale);
        }
    }

    // Названия станций
    public void drawLabels(Graphics g, int x, int y, int scale) {
        for (int i = 0; i < size(); i++) {
            ((Location) elementAt(i)).drawLabel(g, x, y, scale);
        }
    }

    // Столбец станций: последняя сверху, строки через 14 точек
    public void drawColumn(Graphics g, int x, int offset, int scale) {
        g.setColor(color);
        g.drawLine(x, 10 - offset, x, 10 - offset + 14 * (size() - 1));
        for (int i = 0; i < size(); i++) {
            ((Location) elementAt(i)).drawTitledStation(g, x, 10 - offset + 14 * (size() - i - 1));
        }
    }

    // Высота столбца с полями
    public int length() {
        return 14 * (size() - 1) + 20;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.f");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
