// Stand-in for Universal Image Loader's BaseDiscCache (com.nostra13.universalimageloader.cache.disc.BaseDiscCache) under the look-alike name cache.BaseFileCache: a cache folder and its file-naming strategy.
package cache;

import java.io.File;

import strategy.DiskLimitStrategy;

public abstract class BaseFileCache {
    protected final File cacheDir;
    protected final DiskLimitStrategy fileNameGenerator;

    public BaseFileCache(File cacheDir, DiskLimitStrategy fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    /** Records that the file for key was written. */
    public abstract void put(String key, File file);
}
