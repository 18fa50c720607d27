/*
 * Implements a metro guide with two paths: browsing lines and their stations, and finding a route
 * between two searched stations. startApp first cuts 16-pixel icons from a strip image and loads
 * station and transfer tables from two data files. It then runs Floyd-Warshall over the transfer
 * times to fill distances and predecessors for every pair of stations, and shows the main menu.
 * After that, commandAction moves between screens held in fields: lineMenu, stationMenu and
 * stationForm on one path, and startBox, startMenu, endBox, endMenu and routeForm on the other.
 * The route path relies on the earlier searches having filled startIds and endIds.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Metro extends FakeMIDlet implements CommandListener
{
	static
	{
		CalraRel.classLoaded("Metro");
	}

	public Metro()
	{
		super();
	}


	public final String[] lineNames = {
			"Сокольническая линия",
			"Замоскворецкая линия",
			"Арбатско-Покровская линия",
			"Филёвская линия",
			"Кольцевая линия",
			"Калужско-Рижская линия",
			"Таганско-Краснопресненская линия",
			"Калининская линия",
			"Серпуховско-Тимирязевская линия",
			"Люблинская линия",
			"Каховская линия"};

	/**
	 * Shortest travel time between every pair of station ids, filled in startApp; Short.MAX_VALUE
	 * marks a pair with no known path.
	 */
	public short[][] distances;
	/**
	 * predecessors[i][j] is the station just before j on the shortest path from i; the route
	 * screen walks one row of it.
	 */
	public short[][] predecessors;
	public StringTable stationData;
	public StringTable transferData;
	public Image[] icons;
	/**
	 * Ids from the most recent start and end searches; positions chosen in startMenu and endMenu
	 * index into these arrays.
	 */
	public Short[] startIds;
	public Short[] endIds;

	public Command backCommand = new Command("Назад", Command.EXIT, 1);
	public Command okCommand = new Command("OK", Command.OK, 1);
	public Command searchCommand = new Command("Найти", Command.OK, 1);
	public List mainMenu;
	public List lineMenu;
	public List stationMenu;
	public List startMenu;
	public List endMenu;

	public TextBox startBox;
	public TextBox endBox;

	public Form stationForm;
	public Form routeForm;

	public final void startApp()
	{
		try
		{
			Image iconImages = CalraRel.createImage("/icons.png", "Metro");
			// Each icon is 16 pixels wide, so shifting by 4 divides the width by 16: a 256-pixel
			// strip gives icons 0 to 15, and the single icon goes into the extra last slot. Later
			// code reads strip indices up to 15.
			int length = iconImages.getWidth() >> 4;
			icons = new Image[length + 1];
			icons[length] = CalraRel.createImage("/icon.png", "Metro");
			// cut the 16x16 icons out of the horizontal strip
			for(int i = 0; i < length; ++i)
			{
				Image icon;
				try
				{
					Class.forName("com.nokia.mid.ui.DirectUtils");
					// transparent canvas where the Nokia API is available
					icon = DirectUtils.createImage(16, 16, 0);
				}
				catch (ClassNotFoundException e)
				{
					icon = Image.createImage(16, 16);
				}
				// Drawing the strip at x = -16*i puts icon i at the origin: for i = 3 the strip is
				// drawn at -48, so its pixels 48 to 63 land in the 16x16 canvas.
				icon.getGraphics().drawImage(iconImages, -(i << 4), 0, Graphics.TOP | Graphics.LEFT);
				// Stores an immutable copy of the drawn canvas.
				icons[i] = Image.createImage(icon);
			}
		}
		catch (IOException e) {}

		// Icons 0 to 10 follow the order of lineNames, so a line's index also selects its icon,
		// here and in createStationMenu.
		lineMenu = new List("Линии метро", Choice.IMPLICIT, lineNames,
			new Image[]{icons[0], icons[1], icons[2], icons[3], icons[4],
				icons[5], icons[6], icons[7], icons[8], icons[9], icons[10]});
		lineMenu.addCommand(backCommand);
		lineMenu.setCommandListener(this);

		mainMenu = new List("Метро", Choice.IMPLICIT,
			new String[]{"Линии метро", "Маршрут", "Выход"},
			new Image[]{icons[12], icons[13], icons[11]});
		mainMenu.setCommandListener(this);

		stationData = new StringTable(this, "/data.dbx");
		transferData = new StringTable(this, "/trans.dbx");

		distances = new short[stationData.stationCount][stationData.stationCount];
		predecessors = new short[stationData.stationCount][stationData.stationCount];

		for(int i = 0; i < distances.length; ++i)
		{
			for(int j = 0; j < distances.length; ++j)
			{
				// The diagonal starts at zero and every other pair starts as unreachable. Each
				// predecessor starts as the row's own source, which is correct once a direct edge
				// is set.
				if(i == j) {distances[i][j] = 0;}
				else {distances[i][j] = Short.MAX_VALUE;}

				predecessors[i][j] = (short)i;
			}
		}

		// each record: from station, to station, travel time
		for(int k = 0; k < transferData.stationCount; ++k)
		{
			// Both directions get the same time, so distances stays symmetric; the route screen
			// depends on this when it reads the end station's row.
			distances[transferData.getIndex(0, k)][transferData.getIndex(1, k)] = transferData.getIndex(2, k);
			distances[transferData.getIndex(1, k)][transferData.getIndex(0, k)] = transferData.getIndex(2, k);
		}

		// Floyd-Warshall all-pairs shortest paths
		final int N = distances.length;
		for(int k = 0; k < N; ++k)
		{
			for(int i = 0; i < N; ++i)
			{
				int d_ik = distances[i][k];
				for(int j = 0; j < N; ++j)
				{
					if(i != j)
					{
						// The sum is taken in int, so two unreachable legs give 65534 without
						// wrapping. Such a sum never beats a short value, and any sum that passes
						// the test is below 32767, so the cast back to short cannot overflow.
						int temp = d_ik + distances[k][j];
						if(temp < distances[i][j])
						{
							distances[i][j] = (short)temp;
							// The improved path from i to j ends with the last leg of the path
							// from k to j, so j's predecessor is copied from row k.
							predecessors[i][j] = predecessors[k][j];
						}
					}
					else {distances[i][j] = 0;}
				}
			}
		}

		FakeDisplay.getDisplay(this).setCurrent(mainMenu);
	}

	public final void destroyApp(boolean conditional) {}
	public final void pauseApp() {}

	/**
	 * Builds a list from the strings that findPositions returns for this line, each shown with the
	 * line's icon. Selections on it come back to commandAction.
	 */
	public final List createStationMenu(int lineId)
	{
		List menu = new List(lineNames[lineId], Choice.IMPLICIT);

		String[] strings = (String[])stationData.findPositions(0, 1, lineId);
		for(int i = 0; i < strings.length; ++i)
		{
			menu.append(strings[i], icons[lineId]);
		}

		menu.addCommand(backCommand);
		menu.setCommandListener(this);
		return menu;
	}

	/**
	 * Keeps the first matching-name id whose line column equals lineId, so a name found on several
	 * lines resolves to the chosen line. The loop stops once an id is set, and -1 is returned when
	 * none matches.
	 */
	public final short findStationId(String name, int lineId)
	{
		short stationId = -1;

		Short[] ids = (Short[])stationData.search(-1, 0, name);

		for(int i = 0; stationId == -1 && i < ids.length; ++i)
		{
			if(stationData.getIndex(1, ids[i].shortValue()) == lineId)
			{
				stationId = ids[i].shortValue();
			}
		}

		return stationId;
	}

	/**
	 * For a valid id, shows the column 2 value as a small shadowed label, then the station name,
	 * its line icon and name, and any transfers. For -1 it builds an empty not-found form. Both
	 * get the back command.
	 */
	public final Form createStationForm(int stationId)
	{
		Form form;
		if(stationId != -1)
		{
			Image baseImage;
			Graphics g;
			String stationBase = Integer.toString(stationData.getIndex(2, stationId));
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			// The width is the text width plus 2 to leave room for the shadow drawn one pixel to
			// the right. The text is centred in 16 pixels: a font height of 12 gives y = 2 for the
			// black text and y = 3 for the grey shadow.
			baseImage = Image.createImage(font.stringWidth(stationBase) + 2, 16);
			g = baseImage.getGraphics();
			g.setFont(font);
			// setColor uses only the low 24 RGB bits, so the leading ff byte has no effect.
			g.setColor(0xffa0a0a0);
			g.drawString(stationBase, 2, 1 + (16 - font.getHeight())/2, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xff000000);
			g.drawString(stationBase, 1, (16 - font.getHeight())/2, Graphics.TOP | Graphics.LEFT);


			form = new Form("Станция", new Item[]{
				new ImageItem(null, Image.createImage(baseImage), Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null),
				new StringItem(null, stationData.getString(0,  stationId)),
				new ImageItem(null, icons[stationData.getIndex(1, stationId)], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null),
				new StringItem(null, lineNames[stationData.getIndex(1, stationId)])});

			// linked stations form a ring; walk it to list the transfers
			if(stationData.getIndex(3, stationId) != stationId)
			{
				form.append(new ImageItem(null, icons[14], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null));
				form.append(new StringItem(null, "переход на:"));
				int connectionId = stationId;
				// Starts from the station itself, follows column 3 one step at a time and stops on
				// returning to the start, so the station is never listed as a transfer to itself.
				while((connectionId = stationData.getIndex(3, connectionId)) != stationId)
				{
					form.append(new ImageItem(null, icons[stationData.getIndex(1, connectionId)], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null));
					form.append(new StringItem(null, stationData.getString(0, connectionId)));
				}
			}
		}
		else
		{
			form = new Form("Не найдено", null);
		}

		form.addCommand(backCommand);
		form.setCommandListener(this);
		return form;
	}

	/**
	 * Dispatches on which screen raised the command by comparing it with the stored screen fields
	 * by identity. Each branch builds the next screen or returns to an earlier one, so back
	 * navigation relies on those fields still holding the earlier screens.
	 */
	public final void commandAction(Command c, Displayable d) 
	{
		// CalraRel may consume the command before this dispatcher sees it.
		if(CalraRel.previewCommandAction(this, c, d))
		{
			return;
		}
		else if(d == mainMenu && c == List.SELECT_COMMAND)
		{
			switch(mainMenu.getSelectedIndex())
			{
				case 0:
					// Resets the highlight to the first line each time the line list opens.
					lineMenu.setSelectedIndex(0, true);
					FakeDisplay.getDisplay(this).setCurrent(lineMenu);
				break;

				case 1:
					// Each route search starts from a new empty box limited to 40 characters.
					startBox = new TextBox("Начало маршрута", null, 40,
						TextField.ANY);
					startBox.addCommand(searchCommand);
					startBox.addCommand(backCommand);
					startBox.setCommandListener(this);
					FakeDisplay.getDisplay(this).setCurrent(startBox);
				break;

				case 2:
					notifyDestroyed();
				break;
			}
		}
		else if(d == startBox)
		{
			if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(mainMenu);
				return;
			}
			else if(c == searchCommand)
			{
				// These ids stay in startIds so the chosen list position can be mapped back to a
				// station id when the route is built.
				startIds = (Short[])stationData.search(-1, 0, startBox.getString());

				startMenu = new List("Найдено", Choice.IMPLICIT);
				for(int i = 0; i < startIds.length; ++i)
				{
					startMenu.append(stationData.getString(0, startIds[i].shortValue()),
						icons[stationData.getIndex(1, startIds[i].shortValue())]);
				}

				startMenu.addCommand(backCommand);
				startMenu.setCommandListener(this);
				FakeDisplay.getDisplay(this).setCurrent(startMenu);
			}
		}
		else if(d == startMenu)
		{
			if(c == List.SELECT_COMMAND)
			{
				// startMenu keeps its current selection, which the endMenu branch reads later to
				// get the start station.
				endBox = new TextBox("Конец маршрута", null, 40, TextField.ANY);

				endBox.addCommand(searchCommand);
				endBox.addCommand(backCommand);
				endBox.setCommandListener(this);
				FakeDisplay.getDisplay(this).setCurrent(endBox);
			}
			else if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(startBox);
			}
		}
		else if(d == endBox)
		{
			if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(startMenu);
			}
			else if(c == searchCommand)
			{
				endIds = (Short[])stationData.search(-1, 0, endBox.getString());

				endMenu = new List("Найдено", Choice.IMPLICIT);
				for(int i = 0; i < endIds.length; ++i)
				{
					endMenu.append(stationData.getString(0, endIds[i].shortValue()),
						icons[stationData.getIndex(1, endIds[i].shortValue())]);
				}

				endMenu.addCommand(backCommand);
				endMenu.setCommandListener(this);
				FakeDisplay.getDisplay(this).setCurrent(endMenu);
			}
		}
		else if(d == endMenu)
		{
			if(c == List.SELECT_COMMAND)
			{
				// Both lists were built from endIds and startIds in the same order, so a list
				// position maps directly to a station id.
				short endId = endIds[endMenu.getSelectedIndex()];
				short startId = startIds[startMenu.getSelectedIndex()];
				
				routeForm = new Form("Маршрут", null);
				routeForm.append(new ImageItem(null, icons[15], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null));
				// Reads the end station's row; because distances is symmetric, this equals the
				// start-to-end time.
				routeForm.append(new StringItem(null, Integer.toString(distances[endId][startId])));

				routeForm.append(new ImageItem(null, icons[stationData.getIndex(1, startId)], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null));
				routeForm.append(new StringItem(null, stationData.getString(0, startId)));

				// predecessors[endId][node] is the station before node on the path from endId,
				// which in a symmetric graph is the next station from node toward endId. For a
				// path E, A, S, predecessors[E][S] = A and predecessors[E][A] = E, so the loop
				// appends A, then E, and stops.
				for(short node = startId; node != endId; node = predecessors[endId][node])
				{
					routeForm.append(new ImageItem(null, icons[stationData.getIndex(1, predecessors[endId][node])], Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, null));
					routeForm.append(new StringItem(null, stationData.getString(0, predecessors[endId][node])));
				}

				routeForm.addCommand(backCommand);
				routeForm.addCommand(okCommand);
				routeForm.setCommandListener(this);
				FakeDisplay.getDisplay(this).setCurrent(routeForm);
			}
			else if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(endBox);
			}
		}
		else if(d == routeForm)
		{
			if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(endMenu);
			}
			else if(c == okCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(mainMenu);
			}
		}
		else if(d == lineMenu)
		{
			if(c == List.SELECT_COMMAND)
			{
				stationMenu = createStationMenu(lineMenu.getSelectedIndex());
				FakeDisplay.getDisplay(this).setCurrent(stationMenu);
			}
			else if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(mainMenu);
			}
		}
		else if(d == stationMenu)
		{
			if(c == List.SELECT_COMMAND)
			{
				// stationMenu was built for the line still highlighted in lineMenu, so that index
				// plus the chosen name identifies the station.
				stationForm = createStationForm(findStationId(
					stationMenu.getString(stationMenu.getSelectedIndex()),
					lineMenu.getSelectedIndex()));

				FakeDisplay.getDisplay(this).setCurrent(stationForm);
			}
			else if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(lineMenu);
			}
		}
		else if(d == stationForm)
		{
			if(c == backCommand)
			{
				FakeDisplay.getDisplay(this).setCurrent(stationMenu);
			}
		}
	}

	/**
	 * Repeats the static initializer's registration for CalraRel.
	 */
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("Metro");
	}

	public static void staticSuperCleaningRoutine() {}
}
