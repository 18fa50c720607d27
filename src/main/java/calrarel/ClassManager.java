/*
 * Dispatches a class key string to the static hooks of the program's classes. reinitClass and
 * cleanClass check the same fixed set of keys with String.equals. On a match, reinitClass calls
 * that class's staticClinitSuperClone and cleanClass calls its staticSuperCleaningRoutine. A Java
 * static initializer runs only once per loaded class, so these hooks let its setup be repeated or
 * torn down when asked. For SMRTMap, staticClinitSuperClone repeats the CalraRel.classLoaded call
 * that its static block makes, and its cleaning routine is empty.
 */
package calrarel;

import dorbetec.SMRTMap;

import unnamed.Metro;
import unnamed.MetroNavigator;
import unnamed.ImageViewCanvas;
import unnamed.UiStrings;
import unnamed.SMRTAbout;

/**
 * Holds only static methods and, being abstract, is not instantiated. Adding a class means adding
 * its key to both chains below; a key listed in only one chain is dispatched by that method and
 * ignored by the other.
 */
public abstract class ClassManager {
	
	/**
	 * Runs the staticClinitSuperClone hook of the class registered under name. Matching is exact
	 * and case-sensitive, and every key in the chain is distinct, so at most one branch runs and
	 * the branch order does not change the outcome. A null name throws NullPointerException at the
	 * first comparison. An empty or unknown name falls through every branch and does nothing.
	 * Example: "solnetor.subway.a" hits the first branch, while "a" passes all the qualified keys
	 * and matches only further down.
	 */
	public static void reinitClass(String name){
		// Keys are the strings the classes register under. Classes that are not in the unnamed
		// package use fully qualified names, so "solnetor.subway.a" and "a" are separate entries.
		if(name.equals("solnetor.subway.a")){
			solnetor.subway.MainMenu.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.b")){
			solnetor.subway.SplashCanvas.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.c")){
			solnetor.subway.Location.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.d")){
			solnetor.subway.Note.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.e")){
			solnetor.subway.NotesList.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.f")){
			solnetor.subway.Line.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.g")){
			solnetor.subway.Link.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.h")){
			solnetor.subway.RouteForm.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.i")){
			solnetor.subway.MapCanvas.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.j")){
			solnetor.subway.Route.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.k")){
			solnetor.subway.RouteSearch.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.l")){
			solnetor.subway.Network.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.m")){
			solnetor.subway.LineCanvas.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.MIDlet1")){
			// This key ends in the class's own simple name, unlike the single-letter keys before
			// it in the same package.
			solnetor.subway.MIDlet1.staticClinitSuperClone();
		}
		else if(name.equals("com.lorridex.a")){
			// "com.lorridex.a" and "com.pi.lorridex.a" differ only in their package prefix, so
			// each string reaches only its own decoder class.
			com.lorridex.SecLzDecoder.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.Main")){
			com.selmerex.Main.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.a")){
			com.selmerex.form.MapCanvas.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.b")){
			com.selmerex.form.Polyline.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.d")){
			com.selmerex.form.Place.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.c")){
			com.selmerex.form.FontRenderer.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.e")){
			com.selmerex.form.LocationForm.staticClinitSuperClone();
		}
		else if(name.equals("a")){
			unnamed.StringTable.staticClinitSuperClone();
		}
		else if(name.equals("Metro")){
			// Unnamed-package classes keyed by their simple name, such as Metro and
			// MetroNavigator, are imported at the top and called without a prefix; the rest of
			// that package is written as unnamed.X.
			Metro.staticClinitSuperClone();
		}
		else if(name.equals("l")){
			unnamed.AllStationsMenu.staticClinitSuperClone();
		}
		else if(name.equals("h")){
			unnamed.Crossing.staticClinitSuperClone();
		}
		else if(name.equals("g")){
			unnamed.Transfer.staticClinitSuperClone();
		}
		else if(name.equals("f")){
			unnamed.Link.staticClinitSuperClone();
		}
		else if(name.equals("d")){
			unnamed.Line.staticClinitSuperClone();
		}
		else if(name.equals("i")){
			unnamed.LineStationList.staticClinitSuperClone();
		}
		else if(name.equals("o")){
			UiStrings.staticClinitSuperClone();
		}
		else if(name.equals("m")){
			unnamed.MetroNetwork.staticClinitSuperClone();
		}
		else if(name.equals("MetroNavigator")){
			MetroNavigator.staticClinitSuperClone();
		}
		else if(name.equals("j")){
			unnamed.Route.staticClinitSuperClone();
		}
		else if(name.equals("e")){
			unnamed.SchemeParser.staticClinitSuperClone();
		}
		else if(name.equals("n")){
			unnamed.MapCanvas.staticClinitSuperClone();
		}
		else if(name.equals("b")){
			unnamed.PrefixSearchBox.staticClinitSuperClone();
		}
		else if(name.equals("k")){
			unnamed.LineMenu.staticClinitSuperClone();
		}
		else if(name.equals("c")){
			unnamed.Station.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.Main")){
			com.pi.map.Main.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.d")){
			com.pi.map.form.Location.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.a")){
			com.pi.map.form.TextRenderer.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.c")){
			com.pi.map.form.LocationSearchForm.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.e")){
			com.pi.map.form.MapCanvas.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.b")){
			com.pi.map.form.RoutePath.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.lorridex.a")){
			com.pi.lorridex.LzDecoder.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.b")){
			com.pi.map.SecondaryMidlet.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.f")){
			com.pi.map.form.Location2.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.g")){
			com.pi.map.form.FontRenderer.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.h")){
			com.pi.map.form.FindLocationForm.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.i")){
			com.pi.map.form.MapCanvas2.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.j")){
			com.pi.map.form.Polyline.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.lorridex.b")){
			com.pi.lorridex.LzDecoderAlt.staticClinitSuperClone();
		}
		else if(name.equals("p")){
			SMRTAbout.staticClinitSuperClone();
		}
		else if(name.equals("q")){
			// Keys "p" and "q" select SMRTAbout and ImageViewCanvas, the classes SMRTMap uses for
			// its about screen and its map screen.
			ImageViewCanvas.staticClinitSuperClone();
		}
		else if(name.equals("dorbetec.SMRTMap")){
			// Example trace: "dorbetec.SMRTMap" fails every earlier comparison and reaches this
			// branch. SMRTMap.staticClinitSuperClone then calls
			// CalraRel.classLoaded("dorbetec.SMRTMap"), the same call its static block makes on
			// first load.
			SMRTMap.staticClinitSuperClone();
		}
	}
	
	/**
	 * Runs the staticSuperCleaningRoutine hook of the class registered under name, using the same
	 * keys and branch order as reinitClass. As there, null throws NullPointerException and an
	 * empty or unknown name does nothing. Each class decides what its hook clears.
	 */
	public static void cleanClass(String name){
		if(name.equals("solnetor.subway.a")){
			solnetor.subway.MainMenu.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.b")){
			solnetor.subway.SplashCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.c")){
			solnetor.subway.Location.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.d")){
			solnetor.subway.Note.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.e")){
			solnetor.subway.NotesList.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.f")){
			solnetor.subway.Line.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.g")){
			solnetor.subway.Link.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.h")){
			solnetor.subway.RouteForm.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.i")){
			solnetor.subway.MapCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.j")){
			solnetor.subway.Route.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.k")){
			solnetor.subway.RouteSearch.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.l")){
			solnetor.subway.Network.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.m")){
			solnetor.subway.LineCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.MIDlet1")){
			solnetor.subway.MIDlet1.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.lorridex.a")){
			com.lorridex.SecLzDecoder.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.Main")){
			com.selmerex.Main.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.a")){
			com.selmerex.form.MapCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.b")){
			com.selmerex.form.Polyline.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.d")){
			com.selmerex.form.Place.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.c")){
			com.selmerex.form.FontRenderer.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.e")){
			com.selmerex.form.LocationForm.staticSuperCleaningRoutine();
		}
		else if(name.equals("a")){
			unnamed.StringTable.staticSuperCleaningRoutine();
		}
		else if(name.equals("Metro")){
			Metro.staticSuperCleaningRoutine();
		}
		else if(name.equals("l")){
			unnamed.AllStationsMenu.staticSuperCleaningRoutine();
		}
		else if(name.equals("h")){
			unnamed.Crossing.staticSuperCleaningRoutine();
		}
		else if(name.equals("g")){
			unnamed.Transfer.staticSuperCleaningRoutine();
		}
		else if(name.equals("f")){
			unnamed.Link.staticSuperCleaningRoutine();
		}
		else if(name.equals("d")){
			unnamed.Line.staticSuperCleaningRoutine();
		}
		else if(name.equals("i")){
			unnamed.LineStationList.staticSuperCleaningRoutine();
		}
		else if(name.equals("o")){
			UiStrings.staticSuperCleaningRoutine();
		}
		else if(name.equals("m")){
			unnamed.MetroNetwork.staticSuperCleaningRoutine();
		}
		else if(name.equals("MetroNavigator")){
			MetroNavigator.staticSuperCleaningRoutine();
		}
		else if(name.equals("j")){
			unnamed.Route.staticSuperCleaningRoutine();
		}
		else if(name.equals("e")){
			unnamed.SchemeParser.staticSuperCleaningRoutine();
		}
		else if(name.equals("n")){
			unnamed.MapCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("b")){
			unnamed.PrefixSearchBox.staticSuperCleaningRoutine();
		}
		else if(name.equals("k")){
			unnamed.LineMenu.staticSuperCleaningRoutine();
		}
		else if(name.equals("c")){
			unnamed.Station.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.Main")){
			// The com.pi.map keys are separate from the com.selmerex keys above, even where class
			// names such as MapCanvas, Polyline and FontRenderer repeat. Each string reaches only
			// its own package's class.
			com.pi.map.Main.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.d")){
			com.pi.map.form.Location.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.a")){
			com.pi.map.form.TextRenderer.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.c")){
			com.pi.map.form.LocationSearchForm.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.e")){
			com.pi.map.form.MapCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.b")){
			com.pi.map.form.RoutePath.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.lorridex.a")){
			com.pi.lorridex.LzDecoder.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.b")){
			com.pi.map.SecondaryMidlet.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.f")){
			com.pi.map.form.Location2.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.g")){
			com.pi.map.form.FontRenderer.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.h")){
			com.pi.map.form.FindLocationForm.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.i")){
			com.pi.map.form.MapCanvas2.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.j")){
			com.pi.map.form.Polyline.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.lorridex.b")){
			com.pi.lorridex.LzDecoderAlt.staticSuperCleaningRoutine();
		}
		else if(name.equals("p")){
			SMRTAbout.staticSuperCleaningRoutine();
		}
		else if(name.equals("q")){
			ImageViewCanvas.staticSuperCleaningRoutine();
		}
		else if(name.equals("dorbetec.SMRTMap")){
			// SMRTMap.staticSuperCleaningRoutine has an empty body, so this branch changes no
			// state. After it, an unmatched name simply returns.
			SMRTMap.staticSuperCleaningRoutine();
		}
	}
	
}
