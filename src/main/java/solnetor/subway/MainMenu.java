/*
 * Shows the top-level menu as an implicit List of four entries and routes the user's choice.
 * Selecting an entry passes its position to MIDlet1.instance.showScreen, so the order of the
 * appends decides which index each screen gets. The Exit command calls MIDlet1.quit.
 */
package solnetor.subway;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

public class MainMenu extends List implements CommandListener {
    static {
        CalraRel.classLoaded("solnetor.subway.a");
    }

    // конструктор 

    public MainMenu() {
	super("Subway", List.IMPLICIT);

	try {
	    buildMenu();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // Команды 

    private void buildMenu() throws Exception {
	this.setCommandListener(this);
	this.addCommand(new Command("Выход", Command.EXIT, 1));

	//Текст пунктов меню

	this.append("Карта"
	    , null);
	this.append("Список"
	    , null);
	this.append("Ссылки"
	    , null);
	this.append("О программе"
	    , null);
    }

    // Обработка комманд

    public void commandAction(Command command, Displayable displayable) {
	// Every command is first offered to CalraRel.previewCommandAction. When that returns true, the
	// command counts as handled and nothing below runs.
	if (CalraRel.previewCommandAction(this, command, displayable)) {
	    return;
	}

	if (command.getCommandType() == Command.EXIT) {
	    MIDlet1.quit();
	} else if (command == List.SELECT_COMMAND) {

	    //переход к экрану выбранного пункта 

	    MIDlet1.instance.showScreen(this.getSelectedIndex());

	}
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.a");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
