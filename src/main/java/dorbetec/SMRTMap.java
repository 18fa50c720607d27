package dorbetec;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

import unnamed.SMRTAbout;
import unnamed.ImageViewCanvas;

/**
 * Singapore Mass Rapid Transport Map Main Class.
 */
public class SMRTMap extends FakeMIDlet implements CommandListener {

	/** The display. */
	public FakeDisplay display;
	
	/** The map screen. */
	private ImageViewCanvas mapScreen;
	
	/** The mrt command. */
	private Command mrtCommand = new Command("MRT", Command.SCREEN, 1);
	
	/** The bp lrt command. */
	private Command bpLrtCommand = new Command("BP LRT", Command.SCREEN, 2);
	
	/** The sk lrt command. */
	private Command skLrtCommand = new Command("SK LRT", Command.SCREEN, 3);
	
	/** The pg lrt command. */
	private Command pgLrtCommand = new Command("PG LRT", Command.SCREEN, 4);
	
	/** The about command. */
	private Command aboutCommand = new Command("About", Command.SCREEN, 5);
	
	/** The exit command. */
	private Command exitCommand = new Command("Exit", Command.SCREEN, 6);
	
	static {
		// Registers this class with CalraRel under the same key that ClassManager uses for it.
		CalraRel.classLoaded("dorbetec.SMRTMap");
	}
	
	/**
	 * Builds the map screen with the MRT scheme and its commands.
	 */
	public SMRTMap(){
		display = FakeDisplay.getDisplay(this);
		mapScreen = new ImageViewCanvas(this);
		// Loads the MRT images before the screen is first shown, so startApp displays a ready map.
		mapScreen.loadSmrtImages();
		// The priority values 1 to 6 set the relative menu order of the commands.
		mapScreen.addCommand(exitCommand);
		mapScreen.addCommand(mrtCommand);
		mapScreen.addCommand(bpLrtCommand);
		mapScreen.addCommand(skLrtCommand);
		mapScreen.addCommand(pgLrtCommand);
		mapScreen.addCommand(aboutCommand);
		mapScreen.setCommandListener(this);
	}
	
	/* (non-Javadoc)
	 * @see calrarel.FakeMIDlet#startApp()
	 */
	public void startApp() {
		display.setCurrent(mapScreen);
	}
	
	public void pauseApp() {		
	}
	
	/* (non-Javadoc)
	 * @see calrarel.FakeMIDlet#destroyApp(boolean)
	 */
	public void destroyApp(boolean unconditional) {
		// Clears the display before stopping the animation, so the stopped screen is no longer
		// current.
		display.setCurrent(null);
		mapScreen.stopAnimation();

	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
		// CalraRel sees each command first; if it returns true, the command is treated as handled
		// and none of this class's actions run.
		if(CalraRel.previewCommandAction(this, c, d)){
			return;
		}
		
		// Commands are compared by identity, so only these exact instances match.
		if(c == exitCommand){
			// Releases the display and animation before notifying that the MIDlet is destroyed.
			this.destroyApp(false);
			this.notifyDestroyed();
		}
		else if(c==aboutCommand){
			SMRTAbout.showAbout(display);
		}
		else if(c==this.mrtCommand){
			mapScreen.loadSmrtImages();
		}
		else if(c==this.bpLrtCommand){
			mapScreen.loadLrtBpImage();
		}
		else if(c==this.skLrtCommand){
			mapScreen.loadLrtSkImage();
		}
		else if(c==this.pgLrtCommand){
			mapScreen.loadLrtPgImage();
		}
	}

	/**
	 * Repeats the static initialiser's registration, so a reinit through ClassManager records the
	 * class as loaded again.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("dorbetec.SMRTMap");
	}

	/**
	 * Left empty because this class declares no static fields to reset.
	 */
	public static void staticSuperCleaningRoutine() {
	}

}
