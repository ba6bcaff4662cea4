// Stand-in for the receipt printer SDK page printer: bound to the connection it prints through.
package com.lvrenyang.io;

public class Page {
    private IO io;

    public void Set(IO io) {
        this.io = io;
    }

    public IO GetIO() {
        return io;
    }
}
