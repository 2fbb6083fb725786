// Stand-in for Universal Image Loader's Md5FileNameGenerator (com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator) under its shrunk name x8.c_2.
package x8;

public class c_2 {
}
