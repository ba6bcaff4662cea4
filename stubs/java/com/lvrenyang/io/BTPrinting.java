// Stand-in for the receipt printer SDK Bluetooth connection: opens for any well-formed address and appends output to the LOG file.
package com.lvrenyang.io;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BTPrinting extends IO {
    public static File LOG = new File(System.getProperty("java.io.tmpdir"), "printer.log");

    private volatile boolean opened;
    private IOCallBack callBack;

    public void SetCallBack(IOCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean Open(String address, Context context) {
        // Here the open state rests only on whether the address is well formed, so no Bluetooth
        // link is made and Open gives true even with no printer in reach, whereas the printer
        // SDK's Bluetooth class connects to the device at that address.
        opened = BluetoothAdapter.checkBluetoothAddress(address);
        if (callBack != null) {
            if (opened) {
                callBack.OnOpen();
            } else {
                callBack.OnOpenFailed();
            }
        }
        return opened;
    }

    public void Close() {
        opened = false;
        if (callBack != null) {
            callBack.OnClose();
        }
    }

    @Override
    public boolean IsOpened() {
        return opened;
    }

    @Override
    public synchronized int Write(byte[] buffer, int offset, int count) {
        if (!opened) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(LOG, true)) {
            out.write(buffer, offset, count);
            return count;
        } catch (IOException e) {
            return -1;
        }
    }
}
