/*
 * Lets the user pick a map place by name prefix, then centre the map on it or also mark it there.
 * The form starts with only the prefix field. The "next" command runs search, which swaps that
 * field for a result list and replaces "next" with the find and mark commands. Each listed row has
 * an entry at the same position in indices. That entry holds the row's position in places, or in
 * majorPlaces offset by the places length, so commandAction can map the selection back to
 * coordinates and then show the map.
 */
package com.pi.map.form;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public final class FindLocationForm extends Form implements CommandListener
{
  MapCanvas2 map;
  FakeDisplay display;
  ChoiceGroup results = new ChoiceGroup("Locations", Choice.EXCLUSIVE);
  Command nextCommand = new Command("next", Command.OK, 4);
  /**
   * Parallel to results: entry k holds the combined index of row k, so the two must always be
   * appended to together.
   */
  Vector indices = new Vector();
  TextField prefixField = new TextField("Location preffix:", "", 100, TextField.ANY);
  
  public FindLocationForm(final FakeDisplay host, final MapCanvas2 view)
  {
    super("Find location");
    map = view;
    display = host;
    addCommand(new Command("back", Command.BACK, 1));
    addCommand(nextCommand);
    append(prefixField);
    setCommandListener(this);
  }
  
  private void search(final FakeDisplay host, final MapCanvas2 view)
  {
    // Matching ignores case on both sides, and an empty prefix matches every name because every
    // string starts with the empty string.
    final String prefix = prefixField.getString().toLowerCase();
    // Once next is gone, the user can no longer start another search on this form.
    removeCommand(nextCommand);
    addCommand(new Command("find location", Command.OK, 2));
    addCommand(new Command("mark location on map", Command.OK, 3));
    int i;
    for (i = 0; i < view.places.length; i++)
    {
      final String name = view.places[i].name;
      if (name.toLowerCase().startsWith(prefix))
      {
        results.append(view.places[i].name, null);
        indices.addElement(new Integer(i));
      }
    }
    // indices of the second list continue after the first one
    final int l = view.places.length;
    for (i = 0; i < view.majorPlaces.length; i++)
    {
      final String name = view.majorPlaces[i].name;
      if (name.toLowerCase().startsWith(prefix))
      {
        results.append(view.majorPlaces[i].name, null);
        indices.addElement(new Integer(i + l));
      }
    }
    // Item 0 is the prefix field added by the constructor; deleting it before appending leaves the
    // result list as the form's only item.
    delete(0);
    append(results);
    host.setCurrent(this);
  }
  
  public final void commandAction(final Command c, final Displayable d)
  {
    if (!CalraRel.previewCommandAction(this, c, d))
    {
      if (c == nextCommand)
      {
        search(display, map);
        return;
      }
      if (c.getLabel().equals("find location") && results.size() > 0)
      {
        final int rawSelected = results.getSelectedIndex();
        int selected = ((Integer)indices.elementAt(rawSelected)).intValue();
        // With zoom 1000 the scroll formula reduces to coordinate minus half the view size, which
        // puts the place at the view centre; x 500 on a width of 240 gives scrollX 380.
        map.zoom = 1000;
        // Example: with 40 places, an index of 42 means majorPlaces[2].
        if (selected >= map.places.length)
        {
          selected -= map.places.length;
          map.scrollX = (map.zoom*map.majorPlaces[selected].x - map.zoom*map.width/2)/1000;
          map.scrollY = (map.zoom*map.majorPlaces[selected].y - map.zoom*map.height/2)/1000;
        }
        else
        {
          map.scrollX = (map.zoom*map.places[selected].x - map.zoom*map.width/2)/1000;
          map.scrollY = (map.zoom*map.places[selected].y - map.zoom*map.height/2)/1000;
        }
      }
      if (c.getLabel().equals("mark location on map") && results.size() > 0)
      {
        final int rawSelected = results.getSelectedIndex();
        int selected = ((Integer)indices.elementAt(rawSelected)).intValue();
        map.zoom = 1000;
        if (selected >= map.places.length)
        {
          selected -= map.places.length;
          map.scrollX = (map.zoom*map.majorPlaces[selected].x - map.zoom*map.width/2)/1000;
          map.scrollY = (map.zoom*map.majorPlaces[selected].y - map.zoom*map.height/2)/1000;
          // addMark gets the place's unscaled coordinates, the same values the scroll was computed
          // from.
          map.addMark(map.majorPlaces[selected].x, map.majorPlaces[selected].y);
        }
        else
        {
          map.scrollX = (map.zoom*map.places[selected].x - map.zoom*map.width/2)/1000;
          map.scrollY = (map.zoom*map.places[selected].y - map.zoom*map.height/2)/1000;
          map.addMark(map.places[selected].x, map.places[selected].y);
        }
      }
      // Every command except "next", including back, returns to the map. With no result listed,
      // find and mark only return.
      display.setCurrent(map);
    }
  }
  
  static
  {
    // staticClinitSuperClone makes the same call as this initializer.
    CalraRel.classLoaded("com.pi.map.form.h");
  }
  
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("com.pi.map.form.h");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
