// Stand-in for Universal Image Loader's ImageLoaderConfiguration (com.nostra13.universalimageloader.core.ImageLoaderConfiguration) under its shrunk name a9.f_2, with its Builder as f_2.b_2.
package a9;

import android.content.Context;

import x8.c_2;

public class f_2 {
    public final Context context;
    public final int threadPoolSize;
    public final int threadPriority;
    public final int diskCacheSize;
    public final boolean denyCacheImageMultipleSizesInMemory;
    public final c_2 diskCacheFileNameGenerator;
    public final boolean writeLogs;

    private f_2(b_2 builder) {
        context = builder.context;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        diskCacheSize = builder.diskCacheSize;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
        diskCacheFileNameGenerator = builder.diskCacheFileNameGenerator;
        writeLogs = builder.writeLogs;
    }

    /** Shrunk name of ImageLoaderConfiguration.Builder. */
    public static class b_2 {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private int diskCacheSize;
        private boolean denyCacheImageMultipleSizesInMemory;
        private c_2 diskCacheFileNameGenerator;
        private boolean writeLogs;

        public b_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Shrunk name of threadPoolSize(int). */
        public b_2 u(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /** Shrunk name of threadPriority(int). */
        public b_2 v(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        /** Shrunk name of diskCacheSize(int). */
        public b_2 t(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        /** Shrunk name of denyCacheImageMultipleSizesInMemory(). */
        public b_2 p() {
            denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        /** Shrunk name of diskCacheFileNameGenerator(FileNameGenerator). */
        public b_2 q(c_2 fileNameGenerator) {
            diskCacheFileNameGenerator = fileNameGenerator;
            return this;
        }

        /** Shrunk name of writeDebugLogs(). */
        public b_2 r() {
            writeLogs = true;
            return this;
        }

        /** Shrunk name of build(). */
        public f_2 o() {
            if (diskCacheFileNameGenerator == null) {
                diskCacheFileNameGenerator = new c_2();
            }
            return new f_2(this);
        }
    }
}
