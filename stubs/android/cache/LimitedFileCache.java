// Stand-in for Universal Image Loader's LimitedDiscCache (com.nostra13.universalimageloader.cache.disc.impl.LimitedDiscCache) under the look-alike name cache.LimitedFileCache: deletes the least recently put files once the summed weights pass the limit.
package cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import strategy.DiskLimitStrategy;

/**
 * Unlike Universal Image Loader's cache, which counts the files already in its folder when built,
 * this stub starts at zero and evicts in put order.
 */
public abstract class LimitedFileCache extends BaseFileCache {
    private final int sizeLimit;
    private final Map<File, Integer> weights = new LinkedHashMap<>();
    private int cacheSize;

    public LimitedFileCache(File cacheDir, DiskLimitStrategy fileNameGenerator, int sizeLimit) {
        super(cacheDir, fileNameGenerator);
        this.sizeLimit = sizeLimit;
    }

    @Override
    public synchronized void put(String key, File file) {
        Integer previous = weights.remove(file);
        if (previous != null) {
            cacheSize -= previous;
        }
        int weight = weightOf(file);
        while (cacheSize + weight > sizeLimit && !weights.isEmpty()) {
            Map.Entry<File, Integer> oldest = weights.entrySet().iterator().next();
            weights.remove(oldest.getKey());
            cacheSize -= oldest.getValue();
            oldest.getKey().delete();
        }
        weights.put(file, weight);
        cacheSize += weight;
    }

    protected abstract int weightOf(File file);
}
