// Stand-in for the receipt printer SDK connection callback.
package com.lvrenyang.io;

public interface IOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
