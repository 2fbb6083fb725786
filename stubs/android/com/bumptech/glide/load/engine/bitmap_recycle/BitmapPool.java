// Stand-in for Glide's BitmapPool (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool): the stand-in keeps no pool, so this only types BitmapTransformation's parameter.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
