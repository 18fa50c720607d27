/*
 * Holds one note as a timestamp and its text. Location keeps these in a Vector and saves the date
 * as milliseconds and the text with writeUTF.
 */
package solnetor.subway;

import java.util.Date;

import calrarel.CalraRel;

public class Note {
    static {
        CalraRel.classLoaded("solnetor.subway.d");
    }

    Date date;
    String text;

    public Note(Date date, String text) {
	this.date = date;
	this.text = text;
    }

    public Date getDate() {
	return date;
    }

    public String getText() {
	return text;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.d");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
