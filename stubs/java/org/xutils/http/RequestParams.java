// Stand-in for xUtils 3 RequestParams: the URI, save-file path and executor of a download.
package org.xutils.http;

import java.util.concurrent.Executor;

public class RequestParams {

    private final String uri;
    private String saveFilePath;
    private Executor executor;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    // A download here always starts afresh, writes to the save path as given and is never cancelled,
    // so these options change nothing.
    public void setCancelFast(boolean cancelFast) {
    }

    public void setAutoRename(boolean autoRename) {
    }

    public void setAutoResume(boolean autoResume) {
    }
}
