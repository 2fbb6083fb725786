// Stand-in for Play services' Task (com.google.android.gms.tasks.Task): the result of an asynchronous call, handed to
// its listeners on the main looper. The one implementation is the one Tasks.forResult hands out.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
