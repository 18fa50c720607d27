package calrarel;

import dorbetec.SMRTMap;

import unnamed.Metro;
import unnamed.MetroNavigator;
import unnamed.o;
import unnamed.p;
import unnamed.q;

/**
 * Routes per-class static lifecycle calls by class name. A class needs a matching branch in both
 * reinitClass and cleanClass; a class left out of either is silently skipped by that method.
 */
public abstract class ClassManager {
	
	/**
	 * Runs the static re-initialisation hook of the class whose name matches exactly. The match is
	 * case-sensitive, and a name with no branch does nothing. A null name throws
	 * NullPointerException at the first equals call. Each key is unique, so at most one branch
	 * runs and branch order does not change the result.
	 */
	public static void reinitClass(String name){
		// Keys are the strings the classes register under. Classes that are not in the unnamed
		// package use fully qualified names, so "solnetor.subway.a" and "a" are separate entries.
		if(name.equals("solnetor.subway.a")){
			solnetor.subway.a.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.b")){
			solnetor.subway.b.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.c")){
			solnetor.subway.c.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.d")){
			solnetor.subway.d.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.e")){
			solnetor.subway.e.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.f")){
			solnetor.subway.f.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.g")){
			solnetor.subway.g.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.h")){
			solnetor.subway.h.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.i")){
			solnetor.subway.i.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.j")){
			solnetor.subway.j.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.k")){
			solnetor.subway.k.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.l")){
			solnetor.subway.l.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.m")){
			solnetor.subway.m.staticClinitSuperClone();
		}
		else if(name.equals("solnetor.subway.MIDlet1")){
			solnetor.subway.MIDlet1.staticClinitSuperClone();
		}
		else if(name.equals("com.lorridex.a")){
			com.lorridex.a.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.Main")){
			com.selmerex.Main.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.a")){
			com.selmerex.form.a.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.b")){
			com.selmerex.form.b.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.d")){
			com.selmerex.form.d.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.c")){
			com.selmerex.form.c.staticClinitSuperClone();
		}
		else if(name.equals("com.selmerex.form.e")){
			com.selmerex.form.e.staticClinitSuperClone();
		}
		else if(name.equals("a")){
			unnamed.a.staticClinitSuperClone();
		}
		else if(name.equals("Metro")){
			Metro.staticClinitSuperClone();
		}
		else if(name.equals("l")){
			unnamed.l.staticClinitSuperClone();
		}
		else if(name.equals("h")){
			unnamed.h.staticClinitSuperClone();
		}
		else if(name.equals("g")){
			unnamed.g.staticClinitSuperClone();
		}
		else if(name.equals("f")){
			unnamed.f.staticClinitSuperClone();
		}
		else if(name.equals("d")){
			unnamed.d.staticClinitSuperClone();
		}
		else if(name.equals("i")){
			unnamed.i.staticClinitSuperClone();
		}
		else if(name.equals("o")){
			o.staticClinitSuperClone();
		}
		else if(name.equals("m")){
			unnamed.m.staticClinitSuperClone();
		}
		else if(name.equals("MetroNavigator")){
			MetroNavigator.staticClinitSuperClone();
		}
		else if(name.equals("j")){
			unnamed.j.staticClinitSuperClone();
		}
		else if(name.equals("e")){
			unnamed.e.staticClinitSuperClone();
		}
		else if(name.equals("n")){
			unnamed.n.staticClinitSuperClone();
		}
		else if(name.equals("b")){
			unnamed.b.staticClinitSuperClone();
		}
		else if(name.equals("k")){
			unnamed.k.staticClinitSuperClone();
		}
		else if(name.equals("c")){
			unnamed.c.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.Main")){
			com.pi.map.Main.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.d")){
			com.pi.map.form.d.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.a")){
			com.pi.map.form.a.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.c")){
			com.pi.map.form.c.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.e")){
			com.pi.map.form.e.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.b")){
			com.pi.map.form.b.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.lorridex.a")){
			com.pi.lorridex.a.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.b")){
			com.pi.map.b.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.f")){
			com.pi.map.form.f.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.g")){
			com.pi.map.form.g.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.h")){
			com.pi.map.form.h.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.i")){
			com.pi.map.form.i.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.map.form.j")){
			com.pi.map.form.j.staticClinitSuperClone();
		}
		else if(name.equals("com.pi.lorridex.b")){
			com.pi.lorridex.b.staticClinitSuperClone();
		}
		else if(name.equals("p")){
			p.staticClinitSuperClone();
		}
		else if(name.equals("q")){
			q.staticClinitSuperClone();
		}
		else if(name.equals("dorbetec.SMRTMap")){
			SMRTMap.staticClinitSuperClone();
		}
	}
	
	/**
	 * Runs the static cleaning hook of the class whose name matches exactly. It uses the same key
	 * set and the same unknown-name and null rules as reinitClass, so the two lists must be kept
	 * in step.
	 */
	public static void cleanClass(String name){
		if(name.equals("solnetor.subway.a")){
			solnetor.subway.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.b")){
			solnetor.subway.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.c")){
			solnetor.subway.c.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.d")){
			solnetor.subway.d.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.e")){
			solnetor.subway.e.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.f")){
			solnetor.subway.f.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.g")){
			solnetor.subway.g.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.h")){
			solnetor.subway.h.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.i")){
			solnetor.subway.i.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.j")){
			solnetor.subway.j.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.k")){
			solnetor.subway.k.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.l")){
			solnetor.subway.l.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.m")){
			solnetor.subway.m.staticSuperCleaningRoutine();
		}
		else if(name.equals("solnetor.subway.MIDlet1")){
			solnetor.subway.MIDlet1.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.lorridex.a")){
			com.lorridex.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.Main")){
			com.selmerex.Main.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.a")){
			com.selmerex.form.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.b")){
			com.selmerex.form.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.d")){
			com.selmerex.form.d.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.c")){
			com.selmerex.form.c.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.selmerex.form.e")){
			com.selmerex.form.e.staticSuperCleaningRoutine();
		}
		else if(name.equals("a")){
			unnamed.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("Metro")){
			Metro.staticSuperCleaningRoutine();
		}
		else if(name.equals("l")){
			unnamed.l.staticSuperCleaningRoutine();
		}
		else if(name.equals("h")){
			unnamed.h.staticSuperCleaningRoutine();
		}
		else if(name.equals("g")){
			unnamed.g.staticSuperCleaningRoutine();
		}
		else if(name.equals("f")){
			unnamed.f.staticSuperCleaningRoutine();
		}
		else if(name.equals("d")){
			unnamed.d.staticSuperCleaningRoutine();
		}
		else if(name.equals("i")){
			unnamed.i.staticSuperCleaningRoutine();
		}
		else if(name.equals("o")){
			o.staticSuperCleaningRoutine();
		}
		else if(name.equals("m")){
			unnamed.m.staticSuperCleaningRoutine();
		}
		else if(name.equals("MetroNavigator")){
			MetroNavigator.staticSuperCleaningRoutine();
		}
		else if(name.equals("j")){
			unnamed.j.staticSuperCleaningRoutine();
		}
		else if(name.equals("e")){
			unnamed.e.staticSuperCleaningRoutine();
		}
		else if(name.equals("n")){
			unnamed.n.staticSuperCleaningRoutine();
		}
		else if(name.equals("b")){
			unnamed.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("k")){
			unnamed.k.staticSuperCleaningRoutine();
		}
		else if(name.equals("c")){
			unnamed.c.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.Main")){
			com.pi.map.Main.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.d")){
			com.pi.map.form.d.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.a")){
			com.pi.map.form.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.c")){
			com.pi.map.form.c.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.e")){
			com.pi.map.form.e.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.b")){
			com.pi.map.form.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.lorridex.a")){
			com.pi.lorridex.a.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.b")){
			com.pi.map.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.f")){
			com.pi.map.form.f.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.g")){
			com.pi.map.form.g.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.h")){
			com.pi.map.form.h.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.i")){
			com.pi.map.form.i.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.map.form.j")){
			com.pi.map.form.j.staticSuperCleaningRoutine();
		}
		else if(name.equals("com.pi.lorridex.b")){
			com.pi.lorridex.b.staticSuperCleaningRoutine();
		}
		else if(name.equals("p")){
			p.staticSuperCleaningRoutine();
		}
		else if(name.equals("q")){
			q.staticSuperCleaningRoutine();
		}
		else if(name.equals("dorbetec.SMRTMap")){
			SMRTMap.staticSuperCleaningRoutine();
		}
	}
	
}
