// Stand-in for Play services' Task (com.google.android.gms.tasks.Task): the result of an asynchronous call, handed to
// its listeners on the main looper. Shrunk spellings: p = isSuccessful, l = getResult. The one implementation is
// e5.l_2 (its shrunk name).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public boolean p() {
        return isSuccessful();
    }

    public TResult l() {
        return getResult();
    }

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
