/*
 * Overrides put(String, File) with an empty body that skips super, so that call stores nothing.
 */
package filecache;

import java.io.File;

import cache.BaseFileCache;
import strategy.DiskLimitStrategy;

public class SilentFileCache extends BaseFileCache {

    public SilentFileCache(File rootDirectory,
            DiskLimitStrategy diskLimitStrategy) {
        super(rootDirectory, diskLimitStrategy);
    }

    @Override
    public void put(String value, File file) {
    }
}
