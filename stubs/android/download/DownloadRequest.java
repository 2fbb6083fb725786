// Stand-in for PRDownloader's DownloadRequest (com.downloader.request.DownloadRequest), also reached through the renamed facades and the shrunk m2 names (F/D/C/E = the listener setters, K = start): downloads the URL to dirPath/fileName on a background thread and reports start, progress, completion or error on the main looper.
package download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import m2.a_2;
import m2.b_2;
import m2.c_2;
import m2.d_2;
import m2.e_2;
import m2.f_2;
import m2.g_2;
import m2.h_2;
import m2.j_2;

public class DownloadRequest {
    private static final String TAG = "PRDownloader";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private String dirPath;
    private String fileName;
    private int downloadId;
    private f_2 onStartListener;
    private d_2 onPauseListener;
    private b_2 onCancelListener;
    private e_2 onProgressListener;
    private c_2 onDownloadListener;

    public DownloadRequest() {
    }

    public DownloadRequest setOnStartOrResumeListener(f_2 listener) {
        onStartListener = listener;
        return this;
    }

    /** The facades' name of {@link #setOnStartOrResumeListener(f_2)}. */
    public DownloadRequest setOnStartListener(f_2 listener) {
        return setOnStartOrResumeListener(listener);
    }

    /** The facades' other name of {@link #setOnStartOrResumeListener(f_2)}. */
    public DownloadRequest setOnDownloadStartListener(f_2 listener) {
        return setOnStartOrResumeListener(listener);
    }

    /** Shrunk name of {@link #setOnStartOrResumeListener(f_2)}. */
    public DownloadRequest F(f_2 listener) {
        return setOnStartOrResumeListener(listener);
    }

    /** The stand-in never pauses a download, so this listener is kept but not called. */
    public DownloadRequest setOnPauseListener(d_2 listener) {
        onPauseListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnPauseListener(d_2)}. */
    public DownloadRequest setOnDownloadPauseListener(d_2 listener) {
        return setOnPauseListener(listener);
    }

    /** Shrunk name of {@link #setOnPauseListener(d_2)}. */
    public DownloadRequest D(d_2 listener) {
        return setOnPauseListener(listener);
    }

    /** Nothing in the app cancels a download, so this listener is kept but not called. */
    public DownloadRequest setOnCancelListener(b_2 listener) {
        onCancelListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnCancelListener(b_2)}. */
    public DownloadRequest setOnDownloadCancelListener(b_2 listener) {
        return setOnCancelListener(listener);
    }

    /** Shrunk name of {@link #setOnCancelListener(b_2)}. */
    public DownloadRequest C(b_2 listener) {
        return setOnCancelListener(listener);
    }

    public DownloadRequest setOnProgressListener(e_2 listener) {
        onProgressListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnProgressListener(e_2)}. */
    public DownloadRequest setOnDownloadProgressListener(e_2 listener) {
        return setOnProgressListener(listener);
    }

    /** Shrunk name of {@link #setOnProgressListener(e_2)}. */
    public DownloadRequest E(e_2 listener) {
        return setOnProgressListener(listener);
    }

    /** The facades' way to give the completion listener to a request already started by Builder.start(). */
    public DownloadRequest setOnCompleteListener(c_2 listener) {
        onDownloadListener = listener;
        return this;
    }

    /** Starts the download and returns its id; the listener hears of completion or error. */
    public int start(c_2 listener) {
        onDownloadListener = listener;
        downloadId = NEXT_ID.incrementAndGet();
        final h_2 config = g_2.getConfig();
        EXECUTOR.execute(() -> run(config));
        return downloadId;
    }

    /** Shrunk name of {@link #start(c_2)}. */
    public int K(c_2 listener) {
        return start(listener);
    }

    private void run(h_2 config) {
        MAIN.post(() -> {
            if (onStartListener != null) {
                onStartListener.a();
            }
        });
        File file = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status >= 400) {
                    throw new IOException("Server answered " + status + " for " + url);
                }
            }
            long total = connection.getContentLengthLong();
            File parent = temp.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final j_2 progress = new j_2(done, total);
                    MAIN.post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.a(progress);
                        }
                    });
                }
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            MAIN.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.a();
                }
            });
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Download of " + url + " failed", e);
            temp.delete();
            final a_2 error = new a_2(e.toString());
            MAIN.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.b(error);
                }
            });
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /** Builds a request (a = build); R is the request type the caller's facade names. */
    public static class Builder<R extends DownloadRequest> {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Supplier<R> factory;

        public Builder(String url, String dirPath, String fileName, Supplier<R> factory) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.factory = factory;
        }

        public R build() {
            R request = factory.get();
            DownloadRequest target = request;
            target.url = url;
            target.dirPath = dirPath;
            target.fileName = fileName;
            return request;
        }

        /** Shrunk name of {@link #build()}. */
        public R a() {
            return build();
        }

        /** The facades' newRequest(..).start(): builds and starts the request; listeners are set on the result. */
        public R start() {
            R request = build();
            request.start(null);
            return request;
        }
    }
}
