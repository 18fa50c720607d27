package com.pi.map.form;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public final class LocationSearchForm extends Form implements CommandListener
{ FakeDisplay display;
  MapCanvas mapCanvas;
  ChoiceGroup locationList = new ChoiceGroup("Locations",ChoiceGroup.EXCLUSIVE);
  Command nextCommand = new Command("next",Command.OK,4);
  Vector matchIndices = new Vector();

  static
  { CalraRel.classLoaded("com.pi.map.form.c");
  }

  /**
   * Prefix matching ignores case, and an empty prefix lists every location. This runs once,
   * because nextCommand is removed here.
   */
  private void filterLocations(FakeDisplay display,MapCanvas mapCanvas)
  { String partialString = prefixField.getString().toLowerCase();
    this.removeCommand(nextCommand);
    this.addCommand(new Command("find location",Command.OK,2));
    this.addCommand(new Command("mark location on map",Command.OK,3));
    for (int i=0; i<mapCanvas.cities.length; i++)
    { if (mapCanvas.cities[i].label.toLowerCase().startsWith(partialString))
      { locationList.append(mapCanvas.cities[i].label,null);
        matchIndices.addElement(new Integer(i));
      }
    }

    // Cities and towns share one index space, in which town i is stored as cities.length + i.
    int townOffset = mapCanvas.cities.length;
    for (int i=0; i<mapCanvas.towns.length; i++)
    { if (mapCanvas.towns[i].label.toLowerCase().startsWith(partialString))
      { locationList.append(mapCanvas.towns[i].label,null);
        matchIndices.addElement(new Integer(i+townOffset)); //Town indices are stored after the city indices
      }
    }
    // Item 0 is the prefix field appended in the constructor.
    this.delete(0);
    this.append(locationList);
    display.setCurrent(this);
  }

	public LocationSearchForm (FakeDisplay display,MapCanvas mapCanvas)
	{ super("Find location");
    this.mapCanvas = mapCanvas;
    this.display = display;
    this.addCommand(new Command("back",Command.BACK,1));
    this.addCommand(nextCommand);
    this.append(prefixField);
    this.setCommandListener(this);
	}

  /**
   * Field initializers run before the constructor body, so this field already exists when the
   * constructor appends it.
   */
  TextField prefixField = new TextField("Location preffix:","",100,TextField.ANY);

  public final void commandAction(Command cmd,Displayable s)
  {
    // CalraRel gets the command first; if it reports it handled, nothing else runs.
    if (CalraRel.previewCommandAction(this,cmd,s)) return;
    if (cmd==nextCommand)
    { filterLocations(display,mapCanvas);
      return;
    }
    // These commands are new objects made in filterLocations, so they are matched by label.
    // Renaming one means changing it here too. Every command except next, back included, ends by
    // showing the map. With no location listed, find and mark only show the map.
    if (cmd.getLabel().equals("find location") && locationList.size()>0)
    { int index = locationList.getSelectedIndex();
      //Now we get the true location into the cities or towns array
      int index2 = ((Integer)matchIndices.elementAt(index)).intValue();

      //We set the zoom factor to 1.000 (100%)
      mapCanvas.zoom = 1000;
      if (index2>=mapCanvas.cities.length)
      { index2-=mapCanvas.cities.length;
        // Centres the location: at zoom 1000, coordX 800 and viewWidth 240 give offsetX 680, so it
        // draws at 120.
        mapCanvas.offsetX = (mapCanvas.zoom*mapCanvas.towns[index2].coordX-mapCanvas.zoom*mapCanvas.viewWidth/2)/1000;
        mapCanvas.offsetY = (mapCanvas.zoom*mapCanvas.towns[index2].coordY-mapCanvas.zoom*mapCanvas.viewHeight/2)/1000;
      } else
      { mapCanvas.offsetX = (mapCanvas.zoom*mapCanvas.cities[index2].coordX-mapCanvas.zoom*mapCanvas.viewWidth/2)/1000;
        mapCanvas.offsetY = (mapCanvas.zoom*mapCanvas.cities[index2].coordY-mapCanvas.zoom*mapCanvas.viewHeight/2)/1000;
      }
    }
    // Same centering as above, plus a mark at the location's map coordinates.
    if (cmd.getLabel().equals("mark location on map") && locationList.size()>0)
    { int index = locationList.getSelectedIndex();
      //Now we get the true location into the cities or towns array
      int index2 = ((Integer)matchIndices.elementAt(index)).intValue();

      //We set the zoom factor to 1.000 (100%)
      mapCanvas.zoom = 1000;
      if (index2>=mapCanvas.cities.length)
      { index2-=mapCanvas.cities.length;
        mapCanvas.offsetX = (mapCanvas.zoom*mapCanvas.towns[index2].coordX-mapCanvas.zoom*mapCanvas.viewWidth/2)/1000;
        mapCanvas.offsetY = (mapCanvas.zoom*mapCanvas.towns[index2].coordY-mapCanvas.zoom*mapCanvas.viewHeight/2)/1000;
        mapCanvas.addMark(mapCanvas.towns[index2].coordX,mapCanvas.towns[index2].coordY);
      } else
      { mapCanvas.offsetX = (mapCanvas.zoom*mapCanvas.cities[index2].coordX-mapCanvas.zoom*mapCanvas.viewWidth/2)/1000;
        mapCanvas.offsetY = (mapCanvas.zoom*mapCanvas.cities[index2].coordY-mapCanvas.zoom*mapCanvas.viewHeight/2)/1000;
        mapCanvas.addMark(mapCanvas.cities[index2].coordX,mapCanvas.cities[index2].coordY);
      }
    }
    //We return to the MapCanvas instance
    display.setCurrent(mapCanvas);
  }

  public static void staticClinitSuperClone()
  { CalraRel.classLoaded("com.pi.map.form.c");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
