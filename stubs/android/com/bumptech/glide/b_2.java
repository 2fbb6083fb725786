// Stand-in for Glide under its shrunk name (com.bumptech.glide.b_2): the same entry point as Glide (b_2.t = with).
package com.bumptech.glide;

public class b_2 extends Glide {
}
