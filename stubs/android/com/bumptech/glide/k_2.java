// Stand-in for Glide's RequestBuilder under its shrunk name (com.bumptech.glide.k_2): every builder the RequestManager hands out is one, so casts to it hold.
package com.bumptech.glide;

import android.content.Context;

public class k_2<TranscodeType> extends RequestBuilder<TranscodeType> {

    k_2(Context context, boolean asDrawable) {
        super(context, asDrawable);
    }
}
