/*
 * Weighs each cached file by its length in bytes cast to int; File.length gives 0 for a missing
 * file, and lengths above Integer.MAX_VALUE wrap.
 */
package filecache;

import java.io.File;

import cache.LimitedFileCache;
import strategy.DiskLimitStrategy;

public class LengthWeightFileCache extends LimitedFileCache {

    public LengthWeightFileCache(File rootDirectory, DiskLimitStrategy diskLimitStrategy, int diskLimit) {
        super(rootDirectory, diskLimitStrategy, diskLimit);
    }

    @Override
    protected int weightOf(File value) {
        return (int) value.length();
    }
}
