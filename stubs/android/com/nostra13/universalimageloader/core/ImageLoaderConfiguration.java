// Stand-in for Universal Image Loader's ImageLoaderConfiguration (com.nostra13.universalimageloader.core.ImageLoaderConfiguration), with its Builder.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class ImageLoaderConfiguration {
    public final Context context;
    public final int threadPoolSize;
    public final int threadPriority;
    public final int diskCacheSize;
    public final boolean denyCacheImageMultipleSizesInMemory;
    public final Md5FileNameGenerator diskCacheFileNameGenerator;
    public final boolean writeLogs;

    private ImageLoaderConfiguration(Builder builder) {
        context = builder.context;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        diskCacheSize = builder.diskCacheSize;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
        diskCacheFileNameGenerator = builder.diskCacheFileNameGenerator;
        writeLogs = builder.writeLogs;
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private int diskCacheSize;
        private boolean denyCacheImageMultipleSizesInMemory;
        private Md5FileNameGenerator diskCacheFileNameGenerator;
        private boolean writeLogs;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * Stored as given, unlike the library, which clamps the priority into Thread.MIN_PRIORITY
         * to Thread.MAX_PRIORITY.
         */
        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        /**
         * Zero or negative sizes are stored here, while the library throws
         * IllegalArgumentException for them.
         */
        public Builder diskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder diskCacheFileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
            diskCacheFileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder writeDebugLogs() {
            writeLogs = true;
            return this;
        }

        /**
         * Only the file-name generator gets a default here; the library's build also fills default
         * caches, downloader and decoder.
         */
        public ImageLoaderConfiguration build() {
            if (diskCacheFileNameGenerator == null) {
                diskCacheFileNameGenerator = new Md5FileNameGenerator();
            }
            return new ImageLoaderConfiguration(this);
        }
    }
}
