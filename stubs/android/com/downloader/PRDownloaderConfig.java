// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig): connect and read timeouts of the downloads.
package com.downloader;

import java.util.function.Supplier;

public class PRDownloaderConfig {
    private int readTimeout = 20_000;
    private int connectTimeout = 20_000;
    private boolean databaseEnabled;

    protected PRDownloaderConfig() {
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** The facades' DownloadConfig.newBuilder() hides this one, so the builder's type is left open. */
    public static Builder<? extends PRDownloaderConfig> newBuilder() {
        return new Builder<>(PRDownloaderConfig::new);
    }

    /** Builds the configuration; C is the name the caller asked for (PRDownloaderConfig or a facade's DownloadConfig). */
    public static class Builder<C extends PRDownloaderConfig> {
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

        public Builder<C> setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** Kept only; the stand-in does not resume downloads across runs. */
        public Builder<C> setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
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
            PRDownloaderConfig target = config;
            target.readTimeout = readTimeout;
            target.connectTimeout = connectTimeout;
            target.databaseEnabled = databaseEnabled;
            return config;
        }
    }
}
