/*
 * Reads station name strings from a binary resource and looks them up by row and position. The
 * constructor loads only the header and an index table that maps each row and position to a string
 * number. A row's strings are read on demand, all at once into cache by loadRow or one at a time
 * by getString, and each read reopens the resource and seeks past earlier rows. search and
 * findPositions match within one row and return either positions or the strings at those positions
 * in another row.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public final class StringTable {
    private DataInputStream stream;
    public short stationCount;
    // 2D массив индексов станций из массива строк cache
    private short[][] stationIndex;
    // массив строк
    private String[][] cache;
    private String resourceName;
    /**
     * Kept only so seekRow can reopen the resource through its class.
     */
    private Object midlet;
    public short lineCount;

    public StringTable(FakeMIDlet midlet, String res) {
        this.midlet = midlet;
        resourceName = res;
        try {
            stream = new DataInputStream(
                    CalraRel.getResourceAsStream(midlet.getClass(), res, "a"));
            lineCount = stream.readShort();
            stationCount = stream.readShort();

            // After the two counts, the resource holds lineCount × stationCount shorts, row by
            // row.
            stationIndex = new short[lineCount][stationCount];

            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < stationCount; j++) {
                    stationIndex[i][j] = stream.readShort();
                }
            }
            // Any IOException here is ignored, leaving the counts and table as far as they were
            // read.
            stream.close();
        } catch (IOException ex) {

        }

        cache = new String[lineCount][];

        for (int i = 0; i < lineCount; i++) {
            cache[i] = null;
        }
    }

    private final String toUpper(String str) {
        char[] c = new char[str.length()];
        str.getChars(0, str.length(), c, 0);

        for (int i = 0; i < c.length; i++) {
            // р..я (0x440..0x44F) have bit 0x20 clear, so they first move down onto Р..Я.
            if (c[i] >= 0x440 && c[i] <= 0x44F) {
                c[i] -= 0x20;
            }
            // Ё (0x401) would mask onto С, so it moves onto ё (0x451), which the mask keeps.
            if (c[i] == 0x401) {
                c[i] = 0x451;
            }
            c[i] &= ~0x20;
        }
        return new String(c);
    }

    public final Object[] search(int retType, int line, String substr) {
        loadRow(line);

        int n = 0;
        String[] result = new String[stationCount];
        short[] stationNumber = new short[stationCount];

        for (int i = 0; i < stationCount; i++) {
            // The name and substr go through the same toUpper, so the match ignores case, and an
            // empty substr matches every position.
            if (toUpper(cache[line][stationIndex[line][i]]).indexOf(
                    toUpper(substr)) != -1) {
                result[n] = cache[line][stationIndex[line][i]];
                // Records the position i, not the string number, so results can be mapped to
                // another row.
                stationNumber[n] = (short) i;
                n++;
            }
        }
        // retType -1 returns the matching positions, retType equal to line returns the matching
        // names, and any other retType returns the names at those positions in row retType.
        if (retType == -1) {
            Short[] shorts = new Short[n];
            for (int i = 0; i < n; i++) {
                shorts[i] = new Short(stationNumber[i]);
            }
            return shorts;
        } else if (retType == line) {
            String[] newResult = new String[n];
            for (int i = 0; i < n; i++) {
                newResult[i] = result[i];
            }
            return newResult;
        } else {
            String[] otherResult = new String[n];
            for (int i = 0; i < n; i++) {
                otherResult[i] = getString(retType, stationNumber[i]);
            }
            return otherResult;
        }
    }

    public final Object[] findPositions(int retType, int line, int string) {
        int n = 0;
        short[] stationNumber = new short[stationCount];
        for (int i = 0; i < stationCount; i++) {
            // Collects every position whose entry in this row is the given string number; a string
            // used at several positions yields several results.
            if (stationIndex[line][i] == string) {
                stationNumber[n] = (short) i;
                n++;
            }
        }
        if (retType == -1 || retType == line) {
            Short[] shorts = new Short[n];
            for (int i = 0; i < n; i++) {
                shorts[i] = new Short(stationNumber[i]);
            }
            return shorts;
        } else {
            String[] otherResult = new String[n];
            for (int i = 0; i < n; i++) {
                otherResult[i] = getString(retType, stationNumber[i]);
            }
            return otherResult;

        }
    }

    public final String getString(int line, int index) {
        // A loaded row is answered from cache; otherwise only the wanted string is read from a
        // fresh stream.
        if (cache[line] != null) {
            return cache[line][stationIndex[line][index]];
        }
        String result = null;
        try {
            seekRow(line);

            index = stationIndex[line][index];
            // Skips the row's string count, then skips each earlier string by its one-byte length.
            stream.readShort();
            while (index > 0) {
                stream.skip(stream.read());
                index--;
            }
            result = readString();

            stream.close();
        } catch (IOException ex) {

        }
        return result;
    }

    public final void loadRow(int line) {
        if (cache[line] != null) {
            return;
        }
        try {
            seekRow(line);

            cache[line] = new String[stream.readShort()];

            for (int i = 0; i < cache[line].length; i++) {
                cache[line][i] = readString();
            }
            stream.close();

        } catch (IOException ex) {
        }
    }

    public final short getIndex(int line, int index) {
        return stationIndex[line][index];
    }

    private final void seekRow(int line) {
        try {
            stream = new DataInputStream(
                    CalraRel.getResourceAsStream(midlet.getClass(), resourceName, "a"));
            // Skips the 4 header bytes and the index table; for 3 rows of 40 positions that is 3 ×
            // 40 × 2 + 4 = 244 bytes.
            stream.skip(lineCount * stationCount * 2 + 4);

            while (line > 0) {
                // Each row block starts with a short giving its byte length, so earlier rows are
                // skipped whole.
                stream.skip(stream.readShort());
                line--;
            }
            // Consumes this row's length short, leaving the stream at the row's string count.
            stream.readShort();
        } catch (IOException ex) {
        }
    }

    private final String readString() {
        String result = null;
        try {
            // A string is one unsigned length byte followed by that many bytes.
            byte[] data = new byte[stream.read()];
            char[] c = new char[data.length];
            stream.read(data);

            for (int s = 0; s < data.length; s++) { // посимвольный перевод кириллицы из cp1251 в Unicode
                c[s] = (char) (data[s] & 0xFF);

                if (c[s] >= 0xC0) {
                    // Bytes 0xC0 to 0xFF map to 0x410 to 0x44F, for example 0xC0 + 0x350 = 0x410;
                    // bytes below 0xC0 other than 0xA8 and 0xB8 keep their value.
                    c[s] += 0x350;
                } else if (c[s] == 0xA8) {
                    c[s] = 0x401;
                } else if (c[s] == 0xB8) {
                    c[s] = 0x451;
                }
            }
            result = new String(c);
        } catch (IOException ex) {
        }
        return result;
    }

    static {
        CalraRel.classLoaded("a");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
