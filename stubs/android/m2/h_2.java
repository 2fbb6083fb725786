// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under its shrunk name m2.h_2: connect and read timeouts of the downloads (f = newBuilder).
package m2;

import java.util.function.Supplier;

public class h_2 {
    private int readTimeout = 20_000;
    private int connectTimeout = 20_000;
    private boolean databaseEnabled;

    protected h_2() {
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** Shrunk name of newBuilder(). */
    public static Builder<h_2> f() {
        return new Builder<>(h_2::new);
    }

    /** Builds the configuration; C is the name the caller asked for (h_2 or a facade's DownloadConfig). */
    public static class Builder<C extends h_2> {
        private final Supplier<C> factory;
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;
        private boolean databaseEnabled;

        public Builder(Supplier<C> factory) {
            this.factory = factory;
        }

        public Builder<C> setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** Shrunk name of {@link #setReadTimeout(int)}. */
        public Builder<C> b(int readTimeout) {
            return setReadTimeout(readTimeout);
        }

        public Builder<C> setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** Shrunk name of {@link #setConnectTimeout(int)}. */
        public Builder<C> d(int connectTimeout) {
            return setConnectTimeout(connectTimeout);
        }

        /** Kept only; the stand-in does not resume downloads across runs. */
        public Builder<C> setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        /** Shrunk name of {@link #setDatabaseEnabled(boolean)}. */
        public Builder<C> c(boolean databaseEnabled) {
            return setDatabaseEnabled(databaseEnabled);
        }

        /** The facades' name of {@link #setDatabaseEnabled(boolean)}. */
        public Builder<C> setEnabled(boolean enabled) {
            return setDatabaseEnabled(enabled);
        }

        /** Accepted for the facades; the stand-in logs a failed download either way. */
        public Builder<C> setLogEnabled(boolean logEnabled) {
            return this;
        }

        public C build() {
            C config = factory.get();
            h_2 target = config;
            target.readTimeout = readTimeout;
            target.connectTimeout = connectTimeout;
            target.databaseEnabled = databaseEnabled;
            return config;
        }

        /** Shrunk name of {@link #build()}. */
        public C a() {
            return build();
        }
    }
}
