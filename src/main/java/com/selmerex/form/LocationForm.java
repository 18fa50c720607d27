/*
 * Shows a list of every map place and, on 'find location', recentres MapCanvas on the chosen one
 * at zoom 1000 before showing the map again. The form writes the canvas's zoom and offset fields
 * directly. It reads the canvas's place arrays and the width and height that the canvas stored at
 * its last paint. Commands go to CalraRel.previewCommandAction first, and any command that it does
 * not consume ends by showing the map.
 */
package com.selmerex.form;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public final class LocationForm extends Form implements CommandListener
{
      ChoiceGroup locationChoice = new ChoiceGroup("Locations", ChoiceGroup.EXCLUSIVE);

      FakeDisplay display ;
      MapCanvas map;

      public LocationForm(FakeDisplay d, MapCanvas map)
      {
            super("Find location");

            this.map = map;

            display = d;

            addCommand(new Command("back", Command.BACK, 1));
            addCommand(new Command("find location", Command.OK, 2));

            // Majors are appended before minors, so an index below majorPlaces.length is a major
            // place and larger indexes map into minorPlaces.
            for (int i = 0; i < map.majorPlaces.length; ++i)
                  locationChoice.append(map.majorPlaces[i].name, null);

            for (int i = 0; i < map.minorPlaces.length; ++i)
                  locationChoice.append(map.minorPlaces[i].name, null);

            append(locationChoice);

            setCommandListener(this);
      }

      public final void commandAction(Command c, Displayable d)
      {
        if ( CalraRel.previewCommandAction(this, c, d) )
            return ;

            if(c.getLabel().equals("find location"))
            {
                  int selected = locationChoice.getSelectedIndex();
                  // At zoom 1000 one map unit is one pixel, so the offset is the place minus half
                  // the screen: place (800, 600) on a 240x320 canvas gives offsetX 680 and offsetY
                  // 440.
                  map.zoom = 1000;

                  if ( selected >= map.majorPlaces.length )
                  {
                      selected -= map.majorPlaces.length;
                      // The offsets are not clamped here; the next key press in MapCanvas brings
                      // them into range.
                      map.offsetX = map.zoom * map.minorPlaces[selected].x - map.zoom * map.width / 2;
                      map.offsetX /= 1000;
                      map.offsetY = map.zoom * map.minorPlaces[selected].y - map.zoom * map.height / 2;
                      map.offsetY /= 1000;
                  }
                  else
                  {
                        map.offsetX = map.zoom * map.majorPlaces[selected].x - map.zoom * map.width / 2;
                        map.offsetX /= 1000;
                        map.offsetY = map.zoom * map.majorPlaces[selected].y - map.zoom * map.height / 2;
                        map.offsetY /= 1000;
                  }
            }
            // Reached for every command the preview did not consume, including 'back'.
            display.setCurrent(map);
      }

        /**
         * Registers the class with CalraRel when it loads.
         */
        static
        {
                CalraRel.classLoaded("com.selmerex.form.e");
        }

        public static void staticClinitSuperClone()
        {
                CalraRel.classLoaded("com.selmerex.form.e");
        }

        public static void staticSuperCleaningRoutine()
        {
        }
}
