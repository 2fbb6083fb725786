// Stand-in for Play services' OnSuccessListener under its shrunk name (e5.h_2): b = onSuccess.
package e5;

import com.google.android.gms.tasks.OnSuccessListener;

public interface h_2<TResult> extends OnSuccessListener<TResult> {
    void b(TResult result);

    @Override
    default void onSuccess(TResult result) {
        b(result);
    }
}
