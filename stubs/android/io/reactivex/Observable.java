// Stand-in for RxJava 2's Observable (io.reactivex.Observable).
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public abstract class Observable<T> {

    protected abstract void subscribeActual(Observer<? super T> observer);

    public final void subscribe(Observer<? super T> observer) {
        subscribeActual(observer);
    }

    /** Emits the items in order, then completes. */
    @SafeVarargs
    public static <T> Observable<T> just(final T... items) {
        // Takes any number of items as varargs and never rejects a null item, while RxJava 2's
        // just has fixed overloads of one to ten items and throws NullPointerException on a null
        // one.
        return new Observable<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                Link link = new Link();
                observer.onSubscribe(link);
                for (T item : items) {
                    if (link.disposed) {
                        return;
                    }
                    observer.onNext(item);
                }
                if (!link.disposed) {
                    observer.onComplete();
                }
            }
        };
    }

    /** Subscribes to this source on the scheduler. */
    public final Observable<T> subscribeOn(final Scheduler scheduler) {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                final Link link = new Link();
                observer.onSubscribe(link);
                scheduler.scheduleDirect(() -> source.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable upstream) {
                        link.setUpstream(upstream);
                    }

                    @Override
                    public void onNext(T value) {
                        if (!link.disposed) {
                            observer.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!link.disposed) {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!link.disposed) {
                            observer.onComplete();
                        }
                    }
                }));
            }
        };
    }

    /** Delivers the events on the scheduler. */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                final Link link = new Link();
                source.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable upstream) {
                        link.setUpstream(upstream);
                        observer.onSubscribe(link);
                    }

                    @Override
                    public void onNext(T value) {
                        // Each event is scheduled as its own task, while RxJava's observeOn drains
                        // events in order on one scheduler worker; with a thread pool such as
                        // Schedulers.io() here, items and the terminal event can arrive out of
                        // order or at the same time.
                        scheduler.scheduleDirect(() -> {
                            if (!link.disposed) {
                                observer.onNext(value);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        scheduler.scheduleDirect(() -> {
                            if (!link.disposed) {
                                observer.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        scheduler.scheduleDirect(() -> {
                            if (!link.disposed) {
                                observer.onComplete();
                            }
                        });
                    }
                });
            }
        };
    }

    /** Passes on only the items the predicate accepts. */
    public final Observable<T> filter(final Predicate<? super T> predicate) {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                source.subscribe(new Observer<T>() {
                    private Disposable upstream;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        upstream = disposable;
                        observer.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(T value) {
                        boolean accepted;
                        try {
                            accepted = predicate.test(value);
                        } catch (Throwable e) {
                            upstream.dispose();
                            observer.onError(e);
                            return;
                        }
                        if (accepted) {
                            observer.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    /** The Disposable handed downstream; disposing it also disposes the upstream one. */
    private static final class Link implements Disposable {
        volatile boolean disposed;
        private volatile Disposable upstream;

        @Override
        public void dispose() {
            disposed = true;
            Disposable up = upstream;
            if (up != null) {
                up.dispose();
            }
        }

        void setUpstream(Disposable up) {
            upstream = up;
            if (disposed) {
                up.dispose();
            }
        }
    }
}
