// Stand-in for the receipt printer SDK page printer: bound to the connection it prints through; a page is text placed at dot positions, printed as text lines.
package com.lvrenyang.io;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class Page {
    private IO io;

    public void Set(IO io) {
        this.io = io;
    }

    public IO GetIO() {
        return io;
    }

    /** Rows of the page by y, each holding its texts by x (in dots). */
    private final TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<Integer, TreeMap<Integer, String>>();

    /** Starts an empty page. */
    public void PageEnter() {
        rows.clear();
    }

    public void DrawText(String text, int x, int y) {
        TreeMap<Integer, String> row = rows.get(y);
        if (row == null) {
            row = new TreeMap<Integer, String>();
            rows.put(y, row);
        }
        row.put(x, text);
    }

    /** Sends the page, one line per y, each text from column x / 12 (a 12-dot character, after at least one space), and tells if all of it was written. */
    public boolean PagePrint() {
        StringBuilder out = new StringBuilder();
        for (TreeMap<Integer, String> row : rows.values()) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<Integer, String> text : row.entrySet()) {
                int column = text.getKey() / 12;
                if (line.length() > 0 && line.length() >= column) {
                    line.append(' ');
                }
                while (line.length() < column) {
                    line.append(' ');
                }
                line.append(text.getValue());
            }
            out.append(line).append('\n');
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        return io.Write(bytes, 0, bytes.length) == bytes.length;
    }
}
