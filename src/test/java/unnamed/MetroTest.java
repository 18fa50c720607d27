/*
 * Drives the Metro MIDlet, reaching its screens through the public fields of the Metro object
 * taken from the main menu's command listener. From the main menu, helpers walk either to line,
 * station and station-card screens, or through start and end search boxes and their result lists
 * to a route form. The at helper waits for each screen so that the steps stay in order. Screen
 * contents are compared as the texts of list rows or form string items, each followed by |.
 */
package unnamed;

import static calrarel.HostDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class MetroTest {

	private Metro m;

	/** Starts the app; its main menu's listener is the app. */
	private List start() throws Exception {
		Displayable menu = launch("unnamed.Metro");
		// Called by reflection, since getCommandListener is not part of the public Displayable
		// API.
		Method l = Displayable.class.getDeclaredMethod("getCommandListener");
		l.setAccessible(true);
		m = (Metro) l.invoke(menu);
		return m.mainMenu;
	}

	private static <T extends Displayable> T at(T screen) {
		waitUntil(() -> current() == screen);
		return screen;
	}

	private static String texts(Object screen) {
		String s = "";
		if (screen instanceof List) {
			List l = (List) screen;
			for (int i = 0; i < l.size(); i++) s += l.getString(i) + "|";
		} else {
			Form f = (Form) screen;
			// Items that are not StringItems, such as the card's image, are skipped.
			for (int i = 0; i < f.size(); i++)
				if (f.get(i) instanceof StringItem) s += ((StringItem) f.get(i)).getText() + "|";
		}
		return s;
	}

	private Form card(int line, int station) throws Exception {
		select(start(), 0);
		select(at(m.lineMenu), line);
		select(at(m.stationMenu), station);
		return at(m.stationForm);
	}

	private List search(TextBox box, String text) {
		at(box).setString(text);
		press(box, "Найти");
		// startBox leads to startMenu, and any other box leads to endMenu.
		return at(box == m.startBox ? m.startMenu : m.endMenu);
	}

	/** Театральная to the first Павелецкая found (on the ring line). */
	private Form route() {
		select(m.mainMenu, 1);
		select(search(m.startBox, "театр"), 0);
		select(search(m.endBox, "павел"), 0);
		return at(m.routeForm);
	}

	@Test
	public void mainMenuOpens() throws Exception {
		List menu = start();
		assertSame(menu, current());
		assertEquals("Линии метро|Маршрут|Выход|", texts(menu));
	}

	@Test
	public void lineStationsAndStationCard() throws Exception {
		// the ring line's Комсомольская, not the first line's one of the same name
		Form f = card(4, 6);
		assertEquals("Парк культуры|Октябрьская|Добрынинская|Павелецкая|Таганская|Курская|Комсомольская|",
				texts(m.stationMenu));
		assertEquals("Комсомольская|Кольцевая линия|переход на:|Комсомольская|", texts(f));
		// The card's image must be 2 pixels wider than that text drawn in the small plain
		// proportional font.
		int w = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth("114");
		assertEquals(w + 2, ((ImageItem) f.get(0)).getImage().getWidth());
		// a three-station interchange lists both others; a plain station lists none
		assertEquals("Театральная|Замоскворецкая линия|переход на:|Площадь Революции|Охотный ряд|",
				texts(card(1, 0)));
		assertEquals("Новокузнецкая|Замоскворецкая линия|", texts(card(1, 1)));
	}

	@Test
	public void routeAlongTheShortestWay() throws Exception {
		start();
		Form f = route();
		assertEquals("Маршрут", f.getTitle());
		// The time, 9, comes first, followed by the stations in path order, including both
		// Павелецкая entries.
		assertEquals("9|Театральная|Новокузнецкая|Павелецкая|Павелецкая|", texts(f));
		// The end list still holds both Павелецкая matches after the pick.
		assertEquals("Павелецкая|Павелецкая|", texts(m.endMenu));
	}

	@Test
	public void backReturnsStepByStep() throws Exception {
		start();
		// Each Назад goes back one screen, through the end list and box to the start list and box;
		// OK on the route form returns straight to the main menu.
		press(route(), "Назад");
		press(at(m.endMenu), "Назад");
		press(at(m.endBox), "Назад");
		press(at(m.startMenu), "Назад");
		press(at(m.startBox), "Назад");
		press(route(), "OK");
		at(m.mainMenu);
		Form f = card(4, 0);
		press(f, "Назад");
		press(at(m.stationMenu), "Назад");
		press(at(m.lineMenu), "Назад");
		at(m.mainMenu);
	}

	@Test
	public void searchMatchingNothingGivesEmptyList() throws Exception {
		select(start(), 1);
		// A search with no match still opens the list, just with no rows.
		assertEquals(0, search(m.startBox, "zzz").size());
		// no station has Ё or ё; the С of Комсомольская is no match for it
		press(m.startMenu, "Назад");
		assertEquals(0, search(m.startBox, "Ё").size());
	}

	@Test
	public void exitBringsTheListBack() throws Exception {
		List list = hostList();
		// Main-menu row 2 exits to the host list.
		select(start(), 2);
		at(list);
	}
}
