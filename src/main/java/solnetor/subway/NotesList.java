/*
 * Shows one Location's notes as a List whose rows match location.notes by index, and lets the user
 * view, add and delete them. Adding opens a TextBox; its OK appends the text to both the Location
 * and the List. Deleting removes the note from both. Each change then calls
 * MIDlet1.instance.saveNotes. Exit returns to screen 0 or screen 1 depending on selectMode.
 */
package solnetor.subway;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public class NotesList extends List implements CommandListener {
    static {
        CalraRel.classLoaded("solnetor.subway.e");
    }

    Command okCommand = new Command("OK", Command.OK, 1);
    Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);
    boolean selectMode;
    Location location;
    /**
     * A new box is created each time Add is chosen. okCommand reads its text, so okCommand can
     * only fire after the box exists.
     */
    TextBox noteInput = null;

    public NotesList(boolean selectMode, Location location) {
	super("Заметки", List.IMPLICIT);
	this.selectMode = selectMode;
	this.location = location;
	try {
	    buildCommands();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	if (location.notes != null) {
	    for (int i = 0; i < location.notes.size(); i++) {
		this.append(((Note) (location.notes.elementAt(i))).text, null);
	    }
	}
    }

    private void buildCommands() throws Exception {
	this.setCommandListener(this);
	this.addCommand(new Command("Выход", Command.EXIT, 1));
	this.addCommand(new Command("Добавить", Command.OK, 1));
	this.addCommand(new Command("Удалить", Command.ITEM, 1));
    }

    /**
     * Pads a number below 10 to two digits: 7 gives 07, and 12 stays 12.
     */
    public String twoDigits(int n) {
	if (n < 10) {
	    return "0" + n;
	}
	return String.valueOf(n);
    }

    public void commandAction(Command command, Displayable displayable) {
	if (CalraRel.previewCommandAction(this, command, displayable)) {
	    return;
	}

	if (command.getCommandType() == Command.EXIT) {
	    if (selectMode) {
		MIDlet1.instance.showScreen(0);
	    } else {
		MIDlet1.instance.showScreen(1);
	    }
	} else if (command == List.SELECT_COMMAND) {
	    int index = this.getSelectedIndex();
	    Note note = (Note) (location.notes.elementAt(index));
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(note.getDate());

	    // Calendar.MONTH считается с нуля
	    String title = calendar.get(Calendar.DAY_OF_MONTH) + "." + twoDigits(calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + twoDigits(calendar.get(Calendar.MINUTE)) + ":" + twoDigits(calendar.get(Calendar.SECOND));
	    Alert alert = new Alert(title, note.getText(), null, AlertType.INFO);
	    alert.setTimeout(Alert.FOREVER);
	    MIDlet1.instance.display.setCurrent(alert, this);
	} else if (command == okCommand) {
	    location.addNote(noteInput.getString());
	    this.append(noteInput.getString(), null);
	    MIDlet1.instance.display.setCurrent(this);
	    MIDlet1.instance.saveNotes();
	} else if (command == cancelCommand) {
	    MIDlet1.instance.display.setCurrent(this);
	} else if (command.getCommandType() == Command.OK) {
	    noteInput = new TextBox("Новая заметка", "", 160, TextField.ANY);
	    MIDlet1.instance.display.setCurrent(noteInput);
	    noteInput.setCommandListener(this);
	    noteInput.addCommand(okCommand);
	    noteInput.addCommand(cancelCommand);
	} else if (command.getCommandType() == Command.ITEM) {
	    // getSelectedIndex returns -1 on an empty list, hence the check. The row is deleted only
	    // when removeNote succeeds, so the List and the notes stay aligned.
	    int index = this.getSelectedIndex();
	    if (index >= 0) {
		if (location.removeNote(index)) {
		    this.delete(index);
		    MIDlet1.instance.saveNotes();
		}
	    }
	}
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.e");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
