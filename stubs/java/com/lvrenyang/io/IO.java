// Stand-in for the receipt printer SDK connection base: open state and raw output.
package com.lvrenyang.io;

public abstract class IO {
    public abstract boolean IsOpened();

    public abstract int Write(byte[] buffer, int offset, int count);
}
