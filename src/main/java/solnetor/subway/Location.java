/*
 * Holds one map point: its map coordinates, drawing style, the line it belongs to and an optional
 * list of user notes. The map view calls drawMarker first in each frame. It projects the point
 * onto the screen, records whether it is visible and updates the shared nearest point on
 * MIDlet1.instance. drawHighlight and drawLabel then draw only points that drawMarker marked
 * visible. drawStation and drawTitledStation draw at screen positions they are given and split the
 * disc by transfer links. save, load, addNote and removeNote manage the notes, and loadDescription
 * reads a text line from a resource by key.
 */
package solnetor.subway;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public class Location {
    static {
        CalraRel.classLoaded("solnetor.subway.c");
    }

    // описываем свойство точки.

    int id; // Номер 
    int x; // Координата x
    int y; // Координата y
    String title; // Название
    int labelDx; // Смещение по x
    int labelDy; // Смещение по y
    int labelAnchor; // ЯКорь
    /**
     * Set only by drawMarker: false when the point projects off screen, true after it is drawn.
     * drawHighlight and drawLabel read it, so in a frame they must run after drawMarker or they
     * use the previous frame's result.
     */
    boolean visible; // Видна ли на экране
    int color; // цвет 
    int size; // Размер 
    int borderWidth; // Ширина границы
    String resourceKey; // Ключ описания в ресурсе
    public Line line; // Линия 
    /**
     * Stays null until a note is added or loaded. removeNote sets it back to null when the last
     * note goes, and save writes a count of 0 for null.
     */
    public Vector notes = null; // Заметки 
    public boolean selected = false; // Выделена ли точка 
    /**
     * Static, so one switch applies to every Location. The draw methods use yellow for a point
     * only when both this and selected are true.
     */
    public static boolean showSelected = false; // Показывать выделение 
 

    // Построитель 

    public Location(Line line, String title, int id, int x, int y, int labelDx, int labelDy, int labelAnchor, int color, int size, int borderWidth, String resourceKey) {
	this.line = line;
        this.title = title;
        this.id = id;
        this.x = x;
        this.y = y;
        this.labelDx = labelDx;
        this.labelDy = labelDy;
        this.labelAnchor = labelAnchor;
        this.color = color;
        this.size = size;
        this.borderWidth = borderWidth;
        this.resourceKey = resourceKey;
    }

    // Подсветка

    public void drawHighlight(Graphics g, int locationX, int locationY, int scale) {
	if (!visible || !selected || !showSelected) { // не видна или не выделена 
	    return;
	}

	int width2 = MIDlet1.instance.getScreenWidth() / 2;
	int height2 = MIDlet1.instance.getScreenHeight() / 2;

	g.setColor(0xFFFF00); // жёлтый 
	// The disc starts borderWidth in from the marker's corner and is 2*borderWidth narrower, the
	// same as the coloured fill drawMarker paints. The yellow therefore covers that fill but
	// leaves the white ring.
	g.fillArc(
	    width2 + ((x - (size / 2) + borderWidth - locationX) * scale) / 100,
	    height2 + ((y - (size / 2) + borderWidth - locationY) * scale) / 100,
	    (((size - borderWidth * 2) * scale) / 100), (((size - borderWidth * 2) * scale) / 100),
	    0, 360);
    }

    // Слой маркеров

    public void drawMarker(Graphics g, int locationX, int locationY, int scale) {

	int width2 = (MIDlet1.instance.getScreenWidth() / 2);
	// Map coordinates are projected as screen centre plus (coordinate - view centre) * scale /
	// 100, with scale as a percentage. With width2 120, x 500, locationX 400 and scale 150 the
	// offset is 150, which is past 120, so the point counts as off screen.
	int height2 = (MIDlet1.instance.getScreenHeight() / 2);

	//Точка вне экрана

	if (((x - locationX) * scale) / 100 < -width2
	    || ((x - locationX) * scale) / 100 > width2
	    || ((y - locationY) * scale) / 100 < -height2
	    || ((y - locationY) * scale) / 100 > height2) {

	    visible = false;
	    return;
	}

	// Поиск ближайшей к центру точки 

	int dx = ((x - locationX) * scale) / 100;
	int dy = ((y - locationY) * scale) / 100;
	// Keeps the smallest squared distance from the screen centre among the markers drawn. dx 30
	// and dy 40 give 2500, so this point becomes nearest only if the stored value is larger.
	// Off-screen points return before this and never compete.
	if (((dx * dx + dy * dy))
	    < MIDlet1.instance.nearestDistance) {
	    MIDlet1.instance.nearestDistance = (dx * dx + dy * dy);
	    MIDlet1.instance.nearest = this;
	}

	// With a border, a full-size white disc is painted first. The colour disc drawn over it is
	// borderWidth smaller on each side, which leaves a white ring. With borderWidth 0 only the
	// colour disc is drawn.
	if (borderWidth > 0) {
	    g.setColor(0xFFFFFF);	
	    g.fillArc(
		width2 + ((x - size / 2 - locationX) * scale) / 100,
		height2 + ((y - size / 2 - locationY) * scale) / 100,
		(((size) * scale) / 100), (((size) * scale) / 100),
		0, 360);
	}

	g.setColor(color);

	g.fillArc(
	    width2 + ((x - (size / 2) + borderWidth - locationX) * scale) / 100,
	    height2 + ((y - (size / 2) + borderWidth - locationY) * scale) / 100,
	    (((size - borderWidth * 2) * scale) / 100), (((size - borderWidth * 2) * scale) / 100),
	    0, 360);

	visible = true; // видна на экране 
    }

    // Подпись 

    public void drawLabel(Graphics g, int locationX, int locationY, int scale) {
	if (!visible) {
	    return;
	}

	int width2 = (MIDlet1.instance.getScreenWidth() / 2); // Половина размеров экрана
	int height2 = (MIDlet1.instance.getScreenHeight() / 2);

	int sx = width2 + ((x + labelDx - locationX) * scale) / 100;
	int fontHeight = g.getFont().getHeight();
	// The label offsets are in map units and are scaled like the point. Raising sy by half the
	// font height centres the text on the point's y when the anchor is TOP and labelDy is 0.
	int sy = height2 + ((y + labelDy - locationY) * scale) / 100 - fontHeight / 2;
	g.setColor(0);
	g.drawString(title, sx, sy, labelAnchor);
    }


    // получение данных xy

    public int getX() {
	return x;
    }

    public int getY() {
	return y;
    }

    // Точка с перекрестием

    public void drawNode(Graphics g, int locationX, int locationY, int scale) {
	


	int width2 = (MIDlet1.instance.getScreenWidth() / 2);
	int height2 = (MIDlet1.instance.getScreenHeight() / 2);
	// Half the scaled size, with size halved before scaling: size 10 at scale 150 gives
	// (5*150)/100 = 7, so the disc is 14 pixels across. The crosshair arms below are a fixed 10
	// pixels and do not scale.
	int size2 = (this.size / 2 * scale) / 100;
	int sx = width2 + ((this.x - locationX) * scale) / 100;
	int sy = height2 + ((this.y - locationY) * scale) / 100;

	if (selected && showSelected) {
	    g.setColor(0xFFFF00);
	} else {
	    g.setColor(color);
	}
	g.fillArc(sx - size2, sy - size2, 2 * size2, 2 * size2, 0, 360);
	g.setColor(0);
	g.drawArc(sx - size2, sy - size2, 2 * size2, 2 * size2, 0, 360);
	g.drawLine(sx - 10, sy, sx + 10, sy);
	g.drawLine(sx, sy - 10, sx, sy + 10);
    }

    // Рисует станцию

    public void drawStation(Graphics g, int x, int y) {

	// The x and y given here are used as screen coordinates without scaling. A null bundle gives a
	// one-colour disc. Otherwise each link gets a sector in its line's colour, and a selected
	// station turns every sector yellow.
	Vector bundle = MIDlet1.instance.network.transferBundle(this);

	if (bundle == null) {
	    if (selected && showSelected) {
		g.setColor(0xFFFF00);
	    } else {
		g.setColor(color);
	    }
	    // The disc is 1.5 times size minus both borders, centred on x,y. Size 10 with borderWidth
	    // 1 gives a diameter of 15 - 2 = 13, starting at x - 7 + 1 = x - 6.
	    g.fillArc(x - (size * 3 / 4) + borderWidth, y - (size * 3 / 4) + borderWidth, (size * 6 / 4) - borderWidth * 2, (size * 6 / 4) - borderWidth * 2, 0, 360);
	} else {
	    // One sector per link, using integer degrees: 3 links get 120 each, 7 links get 51 each,
	    // 357 in all. An empty vector would divide by zero, so "no links" has to come back as
	    // null.
	    int angle = 360 / bundle.size(); // равные секторы
	    for (int i = 0; i < bundle.size(); i++) {
		Link link = (Link) bundle.elementAt(i);
		if (selected && showSelected) {
		    g.setColor(0xFFFF00);
		} else {
		    g.setColor(link.getLine().color);
		}
		g.fillArc(x - (size * 3 / 4) + borderWidth, y - (size * 3 / 4) + borderWidth, (size * 6 / 4) - borderWidth * 2, (size * 6 / 4) - borderWidth * 2, i * angle, angle);
	    }
	}

	g.setColor(0);
	g.drawArc(x - (size * 3 / 4) + borderWidth, y - (size * 3 / 4) + borderWidth, (size * 6 / 4) - borderWidth * 2, (size * 6 / 4) - borderWidth * 2, 0, 360);
    }

  // Станция с названием 

    public void drawTitledStation(Graphics g, int x, int y) {
	
	// Unlike drawMarker, this compares the absolute vertical distance from the screen middle, not
	// a squared distance. The station whose row is closest to the middle line becomes nearest,
	// whatever its x.
	int dy = Math.abs(y - MIDlet1.instance.getScreenHeight() / 2);
	if (dy < MIDlet1.instance.nearestDistance) {
	    MIDlet1.instance.nearestDistance = dy;
	    MIDlet1.instance.nearest = this;
	}


	int fontHeight = g.getFont().getHeight();

   	g.setColor(0);
	// The title is right-aligned so that it ends at the circle's left edge, x - size/2. It is
	// raised by half a font height so it sits level with the circle's centre.
	g.drawString(title, x - size / 2, y - fontHeight / 2, Graphics.TOP | Graphics.RIGHT);

	// Белая подложка под границу

	if (borderWidth > 0) {
	    g.setColor(0xFFFFFF);		
	    g.fillArc(x - size / 2, y - size / 2, size, size, 0, 360);
	}

	Vector bundle = MIDlet1.instance.network.transferBundle(this);

	if (bundle == null) {
	    if (selected && showSelected) {
		g.setColor(0xFFFF00);
	    } else {
		g.setColor(color);
	    }
	    g.fillArc(x - size / 2 + borderWidth, y - size / 2 + borderWidth, size - borderWidth * 2, size - borderWidth * 2, 0, 360);
	} else {
	    int angle = 360 / bundle.size();
	    for (int i = 0; i < bundle.size(); i++) {
		Link link = (Link) bundle.elementAt(i);
		if (selected && showSelected) {
		    g.setColor(0xFFFF00);
		} else {
		    g.setColor(link.getLine().color);
		}
		g.fillArc(x - size / 2 + borderWidth, y - size / 2 + borderWidth, size - borderWidth * 2, size - borderWidth * 2, i * angle, angle);
	    }
	}
    }

    //Запись 

    public boolean save(DataOutputStream os) {
	// Writes an int count, then for each note its time as a long of milliseconds and its text with
	// writeUTF. load reads the same layout, so the two must change together. A failed write
	// returns false and may leave part of the record on the stream.
	try {
	    if (notes == null) {
		os.writeInt(0);
	    } else {
		os.writeInt(notes.size());
		for (int i = 0; i < notes.size(); i++) {
		    Note note = (Note) notes.elementAt(i);
		    os.writeLong(note.getDate().getTime());
		    os.writeUTF(note.getText());
		}
	    }
	    return true;
	} catch (IOException e) {
	    return false;
	}
    }

    //Загрузка

    public boolean load(DataInputStream dis) {
	try {
	    int length = dis.readInt();
	    // Existing notes are cleared before reading, so loading replaces them rather than
	    // appending. A count of 0 leaves notes null if it was null, but an empty Vector if it was
	    // not. A failure partway keeps the notes read so far and returns false.
	    if (notes != null) {
		notes.removeAllElements();
	    }
	    if (length > 0) {
		if (notes == null) {
		    notes = new Vector();
		}
		for (int i = 0; i < length; i++) {
		    notes.addElement(new Note(new Date(dis.readLong()), dis.readUTF()));
		}
	    }
	    return true;
	} catch (IOException e) {
	    return false;
	}
    }

    //Загрузка описания из ресурса

    public String loadDescription() {
	StringBuffer sb = new StringBuffer();
	String s = "Нет сведений";
	// The resource name is "/" + line id + ".S". For example, line id 5 gives "/5.S".
	InputStream is = CalraRel.getResourceAsStream(this.getClass(), "/" + line.id + ".S", "solnetor.subway.c");
	if (is != null) {
	    try {
		int c = 0;
		// mode counts how many characters of resourceKey have matched in a row: 0 to 2 while
		// matching, and 3 once the three-character key is found. After that, the bytes up to the
		// next newline form the description. resourceKey needs at least three characters or charAt
		// throws.
		int mode = 0;
		// Each byte is read as one char, so multi-byte encodings are not decoded here. A read
		// error ends the loop and keeps any text already collected.
		while ((c = is.read()) != -1) {
		    if (mode == 3 && (char) c == '\n') {
			break;
		    }
		    switch (mode) {
			//первый символ ключа

			case 0:
			    
			    if (resourceKey.charAt(0) == (char) c) {
				mode = 1;
			    }

			 
			    break;
			//второй символ ключа

			case 1:
			    if (resourceKey.charAt(1) == (char) c) {
				mode = 2;
			    } else {
				// On a mismatch the current character is checked again as a possible first key
				// character. With key abc and input aabc, the second a restarts the match at mode
				// 1 instead of being lost.
				mode = 0;
				if (resourceKey.charAt(0) == (char) c) {
				    mode = 1;
				}
			    }

			  
			    break;
			//третий символ ключа

			case 2:
			    if (resourceKey.charAt(2) == (char) c) {
				mode = 3;
			    } else {
				mode = 0;
				if (resourceKey.charAt(0) == (char) c) {
				    mode = 1;
				}
			    }

			 
			    break;
			//Ключ найден: чтение строки с перекодировкой

			case 3:
			    final String eng = "abcdefghijklmnopqrstuvwxyz~!@#$%^ABCDEFGHIJKLMNOPQRSTUVWXYZ&*={}[]";
			    final String rus = "абвгдеёжзийклмнопрстуфхцчшщьыъэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЫЪЭЮЯ";
			    // A character found in eng is replaced by the character at the same index in rus.
			    // All other characters, spaces included, are copied unchanged.
			    int id = eng.indexOf((char) c);
			    if (id == -1) {
				sb.append((char) c);
			    } else {
				sb.append(rus.charAt(id));
			    }
			    break;
			default:
			    break;
		    }
		}
	    } catch (IOException e) {
	    }
	    try {
		is.close();
	    } catch (IOException e) {
	    }
	}
	// If nothing matched or the resource was missing, sb is empty and the default text is
	// returned. Otherwise the collected line is trimmed, which also drops a trailing carriage
	// return.
	if (sb.length() > 0) {
	    s = sb.toString().trim();
	}
	return s;
    }

    // Заметки 

    public void addNote(String text) {
	if (notes == null) {
	    notes = new Vector();
	}
	// Each note is stamped with the current time. Nothing is written to storage here; NotesList
	// calls saveNotes after adding.
	notes.addElement(new Note(new Date(System.currentTimeMillis()), text));
    }

    public boolean removeNote(int index) {
	if (notes == null) {
	    return false;
	}
	if (index < 0 || index >= notes.size()) {
	    return false;
	}
	notes.removeElementAt(index);
	// An emptied list goes back to null, the same state as a location that never had notes.
	if (notes.size() == 0) {
	    notes = null;
	}
	return true;
    }

    /**
     * Resets showSelected to false, the same value the static field starts with.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.c");
        showSelected = false;
    }

    public static void staticSuperCleaningRoutine() {
        showSelected = false;
    }
}
