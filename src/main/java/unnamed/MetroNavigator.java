/*
 * Drives a route planner over a network built from a parsed scheme file, with a five-row menu as
 * the hub. Rows 0 and 1 open a LineMenu for choosing a station, and setStation stores it as the
 * start or end depending on the row recorded in selectedIndex. Once both endpoints are set, two
 * routes are computed, and startApp writes the stations and route figures into the menu labels.
 * Rows 2 and 3 show a route as an alert after checking the endpoints, and the last row opens a
 * MapCanvas.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class MetroNavigator extends FakeMIDlet implements CommandListener 
{
	static
	{
		CalraRel.classLoaded("MetroNavigator");
	}

	/**
	 * Set by the constructor and cleared by quit and staticSuperCleaningRoutine; getInstance
	 * returns null outside that span.
	 */
	private static MetroNavigator instance=null;
	
	private MetroNetwork router;
	private Station startStation, endStation;
	/**
	 * The menu row of the last command; setStation treats 0 as the start and any other value as
	 * the end.
	 */
	private int selectedIndex;

	Route minTimeRoute;
    Route minCrossesRoute;
    
	static Command quitCommand=new Command("Quit", Command.BACK, 1);
	static Command backCommand=new Command("Back", Command.BACK, 1);
	static Command selectCommand=new Command("Select", Command.ITEM, 1);

	static Command searchCommand=new Command("Search", Command.ITEM, 2);
	static Command minTimeCommand=new Command("Min.Time", Command.ITEM, 2);
	static Command minCrossesCommand=new Command("Min.Crosses", Command.ITEM, 2);
	static Command showCommand=new Command("Show", Command.ITEM, 1);
	
	/**
	 * Rows 0 to 4 match the switch cases in commandAction; startApp overwrites rows 0 to 3 with
	 * current values.
	 */
	private static String[] menuItems = {"Start: ?", "End: ?", "Min.Time: ?", "Min.Crosses: ?", "Scheme"};

  	List menu;
  	LineMenu stationPicker;
  	
	public MetroNavigator() 
	{
		SchemeParser parser = new SchemeParser("/scheme.xml");
		router = new MetroNetwork(parser.lines, parser.crossings);
		menu=new List("Route", Choice.IMPLICIT, menuItems, null);
		menu.setCommandListener(this);
		menu.addCommand(quitCommand);
		MetroNavigator.instance=this;

	}
	
	static MetroNavigator getInstance() 
	{
		return MetroNavigator.instance;
	}
	
	public void setStation(Station station) 
	{
		if(selectedIndex==0) startStation=station;
		else endStation=station;
		
		if(startStation != null && endStation != null)
		{
			// Routes are recomputed only once both endpoints are known, with 0 passed for the time
			// route and 100 for the crosses route. Until then they keep their earlier values or
			// stay null.
			minTimeRoute = router.findRoute(startStation, endStation, 0);
			minCrossesRoute = router.findRoute(startStation, endStation, 100);
	       
		}
		
	}

	protected void destroyApp(boolean u) 
	{
		menu = null;
	}

	protected void pauseApp() 
	{
	}

	protected void startApp() 
	{
		// minCrossesRoute is read without a null check because setStation always assigns it
		// together with minTimeRoute.
		if(startStation != null) menu.set(0, "Start: " + startStation.baseName(), null);
		if(endStation != null) menu.set(1, "End: " + endStation.baseName(), null);
		if(minTimeRoute != null)
		{
			menu.set(2, "Min.Time: " + minTimeRoute.totalTime, null);
			menu.set(3, "Min.Crosses: " + minCrossesRoute.transfers.length, null);
		}
		
		FakeDisplay.getDisplay(this).setCurrent(menu);
	}

	public void quit() 
	{
		// Releases the menu before signalling destruction, and clears the shared instance last.
		destroyApp(true);
		notifyDestroyed();
		instance=null;
	}
    
	static final int ALERT_TIMEOUT=2000;
	
	void showAlert(AlertType type, String title, String string, int timeout) 
	{
		Alert a = new Alert(title);
		a.setTimeout(timeout);
		a.setString(string);
		a.setType(type);
		// When the alert ends, the display returns to the menu.
		FakeDisplay.getDisplay(this).setCurrent(a, menu);
	}
    
	public void showError(String string) 
	{
		showAlert(AlertType.ERROR, "Error", string, ALERT_TIMEOUT);
	}
    
	boolean validateEndpoints()
	{
		// The start is checked first, so when both endpoints are missing only the start error is
		// shown.
		if(startStation == null) showError("Specify start point");
		else if(endStation == null) showError("Specify end point");
		else return true;
		return false;
	}
    
	void showRoute(Route route) 
	{
		String str = "Route time: " + route.totalTime + "\n" + "Crosses: "
				+ route.transfers.length + "\n" + "Stations: " + route.stopCount;
		for (int i = 0; i < route.transfers.length; i++) 
		{
			String from = route.transfers[i].from.baseName();
			String to = route.transfers[i].target.baseName();
			// The same base name on both sides means a change of line within one station;
			// otherwise the target station is also named.
			if (from.equals(to))
				str += "\n" + (i + 1) + ".Cross at station " + from + " to line "
						+ route.transfers[i].target.line.name;
			else
				str += "\n" + (i + 1) + ".Cross at station " + from + " to station "
						+ to + " of line " + route.transfers[i].target.line.name;
		}
		// An alert with FOREVER stays up until the user dismisses it.
		showAlert(AlertType.INFO, "Route", str, Alert.FOREVER);
	}

	public void commandAction(Command c, Displayable d) 
	{
		if(CalraRel.previewCommandAction(this, c, d)) return;
		else if (c == quitCommand) quit();
		else 
		{
			// Every command other than quit acts on the highlighted row. The stored index later
			// tells setStation which endpoint to fill, and the default case covers the Scheme row.
			selectedIndex = menu.getSelectedIndex();
			switch (selectedIndex) 
			{
			case 0:
			case 1:
				new LineMenu();
				break;
			case 2:
				if (validateEndpoints()) showRoute(minTimeRoute);
				break;
			case 3:
				if (validateEndpoints()) showRoute(minCrossesRoute);
				break;
			default:
				new MapCanvas(this);				
				break;
			}
		}
	}

	public static void staticClinitSuperClone()
	{
		// Restores every static field to its declared initial value.
		CalraRel.classLoaded("MetroNavigator");
		instance = null;
	    quitCommand = new Command("Quit", Command.BACK, 1);
		backCommand = new Command("Back", Command.BACK, 1);
		selectCommand = new Command("Select", Command.ITEM, 1);
		searchCommand = new Command("Search", Command.ITEM, 2);
		minTimeCommand = new Command("Min.Time", Command.ITEM, 2);
		minCrossesCommand = new Command("Min.Crosses", Command.ITEM, 2);
		showCommand = new Command("Show", Command.ITEM, 1);
	    menuItems = new String[] {"Start: ?", "End: ?", "Min.Time: ?", "Min.Crosses: ?", "Scheme"};
	}
	
	public static void staticSuperCleaningRoutine()
	{
		// Drops the shared instance and the menu labels.
		instance = null;
		menuItems = null;
	}
}
