// Stand-in for Universal Image Loader's FileNameGenerator (com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator) under the look-alike name strategy.DiskLimitStrategy: names the cache file of a key.
package strategy;

public interface DiskLimitStrategy {

    String generate(String key);
}
