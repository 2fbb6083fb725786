// Stand-in for Glide's Key (com.bumptech.glide.load.Key): what a transformation adds to the disk cache key of its result.
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface Key {

    void updateDiskCacheKey(MessageDigest messageDigest);
}
