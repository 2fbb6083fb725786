// Stand-in for AndroidX DefaultItemAnimator (androidx.recyclerview.widget.DefaultItemAnimator): the stock item animator; the stand-in RecyclerView does not animate.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
