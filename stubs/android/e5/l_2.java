// Stand-in for Play services' Task under its shrunk name (e5.l_2), and the stand-ins' one Task implementation. The
// stand-ins' calls finish at once and do not fail, so a task is handed out complete with its result; each
// listener is called on the main looper. Shrunk spellings: b = addOnCompleteListener, e = addOnSuccessListener
// (p and l are inherited).
package e5;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class l_2<TResult> extends Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TResult result;

    public l_2(TResult result) {
        this.result = result;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public TResult getResult() {
        return result;
    }

    @Override
    public l_2<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(l_2.this);
            }
        });
        return this;
    }

    public l_2<TResult> b(f_2<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    @Override
    public l_2<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public l_2<TResult> e(h_2<TResult> listener) {
        return addOnSuccessListener(listener);
    }
}
