// Stand-in for xUtils 3 x: the main-thread/worker task runner, the file-download client and the init hook.
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public final class x {

    private static final Task TASK = new Task();
    private static final Http HTTP = new Http();

    private x() {
    }

    public static Task task() {
        return TASK;
    }

    public static Http http() {
        return HTTP;
    }

    public static class Ext {
        /** This stand-in keeps no application-wide state, so there is nothing to set up. */
        public static void init(Application app) {
        }
    }

    public static class Task {
        /** Runs r on the main thread. */
        public void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        /** Runs r on a worker thread. */
        public void run(Runnable r) {
            new Thread(r).start();
        }
    }

    public static class Http {
        /**
         * Downloads params' URI to its save-file path on its executor (a worker thread if none is set).
         * The callbacks run on the main thread: onWaiting, onStarted, onLoading (progress callbacks only),
         * then onSuccess(file) or onError, then onFinished.
         */
        public void get(RequestParams params, Callback.CommonCallback<File> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Callback.ProgressCallback<File> progress =
                    callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<File>) callback : null;
            if (progress != null) {
                main.post(progress::onWaiting);
            }
            Executor executor = params.getExecutor() != null ? params.getExecutor() : TASK::run;
            executor.execute(() -> {
                if (progress != null) {
                    main.post(progress::onStarted);
                }
                try {
                    File file = download(params, progress, main);
                    main.post(() -> {
                        callback.onSuccess(file);
                        callback.onFinished();
                    });
                } catch (IOException e) {
                    main.post(() -> {
                        callback.onError(e, false);
                        callback.onFinished();
                    });
                }
            });
        }

        private static File download(RequestParams params, Callback.ProgressCallback<File> progress, Handler main)
                throws IOException {
            File file = new File(params.getSaveFilePath());
            HttpURLConnection c = (HttpURLConnection) new URL(params.getUri()).openConnection();
            try {
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " " + c.getResponseMessage());
                }
                long total = c.getContentLengthLong();
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        if (progress != null) {
                            long done = current;
                            main.post(() -> progress.onLoading(total, done, true));
                        }
                    }
                }
                return file;
            } finally {
                c.disconnect();
            }
        }
    }
}
