// Stand-in for Play services' OnCompleteListener under its shrunk name (e5.f_2), given the task as e5.l_2.
package e5;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface f_2<TResult> extends OnCompleteListener<TResult> {
    void onComplete(l_2<TResult> task);

    @Override
    default void onComplete(Task<TResult> task) {
        onComplete((l_2<TResult>) task);
    }
}
