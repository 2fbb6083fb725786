// Stand-in for Universal Image Loader's FileNameGenerator (com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator) under the look-alike name strategy.DiskLimitStrategy.
package strategy;

public interface DiskLimitStrategy {
}
