/*
 * Weighs each cached file as 1 whatever its size, so under LimitedFileCache's diskLimit every file
 * counts the same.
 */
package filecache;

import java.io.File;

import cache.LimitedFileCache;
import strategy.DiskLimitStrategy;

public class FixedWeightFileCache extends LimitedFileCache {

    public FixedWeightFileCache(File rootDirectory, DiskLimitStrategy diskLimitStrategy, int diskLimit) {
        super(rootDirectory, diskLimitStrategy, diskLimit);
    }

    @Override
    protected int weightOf(File value) {
        return 1;
    }
}
