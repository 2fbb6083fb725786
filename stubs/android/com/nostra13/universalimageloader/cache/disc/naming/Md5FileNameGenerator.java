// Stand-in for Universal Image Loader's Md5FileNameGenerator (com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator).
package com.nostra13.universalimageloader.cache.disc.naming;

public class Md5FileNameGenerator {
}
