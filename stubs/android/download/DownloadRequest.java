// Stand-in for PRDownloader's DownloadRequest (com.downloader.request.DownloadRequest), also reached through the renamed facades: downloads the URL to dirPath/fileName on a background thread and reports start, progress, completion or error on the main looper.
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

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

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
    private OnStartOrResumeListener onStartListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    public DownloadRequest() {
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartListener = listener;
        return this;
    }

    /** The facades' name of {@link #setOnStartOrResumeListener(OnStartOrResumeListener)}. */
    public DownloadRequest setOnStartListener(OnStartOrResumeListener listener) {
        return setOnStartOrResumeListener(listener);
    }

    /** The facades' other name of {@link #setOnStartOrResumeListener(OnStartOrResumeListener)}. */
    public DownloadRequest setOnDownloadStartListener(OnStartOrResumeListener listener) {
        return setOnStartOrResumeListener(listener);
    }

    /** The stand-in never pauses a download, so this listener is kept but not called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnPauseListener(OnPauseListener)}. */
    public DownloadRequest setOnDownloadPauseListener(OnPauseListener listener) {
        return setOnPauseListener(listener);
    }

    /** Nothing in the app cancels a download, so this listener is kept but not called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnCancelListener(OnCancelListener)}. */
    public DownloadRequest setOnDownloadCancelListener(OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** The facades' other name of {@link #setOnProgressListener(OnProgressListener)}. */
    public DownloadRequest setOnDownloadProgressListener(OnProgressListener listener) {
        return setOnProgressListener(listener);
    }

    /** The facades' way to give the completion listener to a request already started by Builder.start(). */
    public DownloadRequest setOnCompleteListener(OnDownloadListener listener) {
        onDownloadListener = listener;
        return this;
    }

    /** Starts the download and returns its id; the listener hears of completion or error. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = NEXT_ID.incrementAndGet();
        final PRDownloaderConfig config = PRDownloader.getConfig();
        EXECUTOR.execute(() -> run(config));
        return downloadId;
    }

    private void run(PRDownloaderConfig config) {
        MAIN.post(() -> {
            if (onStartListener != null) {
                onStartListener.onStartOrResume();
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
                    final Progress progress = new Progress(done, total);
                    MAIN.post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            MAIN.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Download of " + url + " failed", e);
            temp.delete();
            final Error error = new Error(e.toString());
            MAIN.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            });
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /** Builds a request; R is the request type the caller's facade names. */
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

        /** The facades' newRequest(..).start(): builds and starts the request; listeners are set on the result. */
        public R start() {
            R request = build();
            request.start(null);
            return request;
        }
    }
}
