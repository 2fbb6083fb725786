// Stand-in for RxJava 2's Observable (io.reactivex.Observable) under its shrunk name nb.b_2: e = just, j = subscribeOn, g = observeOn, d = filter, k = subscribe.
package nb;

import sb.e_2;

public abstract class b_2<T> {

    protected abstract void subscribeActual(d_2<? super T> observer);

    public final void subscribe(d_2<? super T> observer) {
        subscribeActual(observer);
    }

    /** Shrunk name of {@link #subscribe(d_2)}. */
    public final void k(d_2<? super T> observer) {
        subscribe(observer);
    }

    /** Shrunk name of just(T...): emits the items in order, then completes. */
    @SafeVarargs
    public static <T> b_2<T> e(final T... items) {
        return new b_2<T>() {
            @Override
            protected void subscribeActual(d_2<? super T> observer) {
                Link link = new Link();
                observer.c(link);
                for (T item : items) {
                    if (link.disposed) {
                        return;
                    }
                    observer.d(item);
                }
                if (!link.disposed) {
                    observer.b();
                }
            }
        };
    }

    /** Shrunk name of subscribeOn(Scheduler): subscribes to this source on the scheduler. */
    public final b_2<T> j(final Scheduler scheduler) {
        final b_2<T> source = this;
        return new b_2<T>() {
            @Override
            protected void subscribeActual(final d_2<? super T> observer) {
                final Link link = new Link();
                observer.c(link);
                scheduler.scheduleDirect(() -> source.subscribe(new d_2<T>() {
                    @Override
                    public void c(qb.b_2 upstream) {
                        link.setUpstream(upstream);
                    }

                    @Override
                    public void d(T value) {
                        if (!link.disposed) {
                            observer.d(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!link.disposed) {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void b() {
                        if (!link.disposed) {
                            observer.b();
                        }
                    }
                }));
            }
        };
    }

    /** Shrunk name of observeOn(Scheduler): delivers the events on the scheduler. */
    public final b_2<T> g(final Scheduler scheduler) {
        final b_2<T> source = this;
        return new b_2<T>() {
            @Override
            protected void subscribeActual(final d_2<? super T> observer) {
                final Link link = new Link();
                source.subscribe(new d_2<T>() {
                    @Override
                    public void c(qb.b_2 upstream) {
                        link.setUpstream(upstream);
                        observer.c(link);
                    }

                    @Override
                    public void d(T value) {
                        scheduler.scheduleDirect(() -> {
                            if (!link.disposed) {
                                observer.d(value);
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
                    public void b() {
                        scheduler.scheduleDirect(() -> {
                            if (!link.disposed) {
                                observer.b();
                            }
                        });
                    }
                });
            }
        };
    }

    /** Shrunk name of filter(Predicate): passes on only the items the predicate accepts. */
    public final b_2<T> d(final e_2<? super T> predicate) {
        final b_2<T> source = this;
        return new b_2<T>() {
            @Override
            protected void subscribeActual(final d_2<? super T> observer) {
                source.subscribe(new d_2<T>() {
                    private qb.b_2 upstream;

                    @Override
                    public void c(qb.b_2 disposable) {
                        upstream = disposable;
                        observer.c(disposable);
                    }

                    @Override
                    public void d(T value) {
                        boolean accepted;
                        try {
                            accepted = predicate.test(value);
                        } catch (Throwable e) {
                            upstream.a();
                            observer.onError(e);
                            return;
                        }
                        if (accepted) {
                            observer.d(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void b() {
                        observer.b();
                    }
                });
            }
        };
    }

    /** The Disposable handed downstream; disposing it also disposes the upstream one. */
    private static final class Link implements qb.b_2 {
        volatile boolean disposed;
        private volatile qb.b_2 upstream;

        @Override
        public void a() {
            disposed = true;
            qb.b_2 up = upstream;
            if (up != null) {
                up.a();
            }
        }

        void setUpstream(qb.b_2 up) {
            upstream = up;
            if (disposed) {
                up.a();
            }
        }
    }
}
