// Stand-in for Glide's Transition (com.bumptech.glide.request.transition.Transition): the animation a target may run; the stand-in never animates and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
