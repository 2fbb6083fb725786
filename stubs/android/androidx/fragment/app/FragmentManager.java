// Stand-in for AndroidX FragmentManager (androidx.fragment.app.FragmentManager): keeps a FragmentActivity's fragments, runs their transactions and moves them along the activity's lifecycle.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    /** Fragments in this manager, detached ones included, in the order they were added. */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = Fragment.INITIALIZING;
    private boolean destroyed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment added under the container (or layout tag) with this id, the latest first. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).id == id) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fragments.get(i).tag)) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    /** Runs every committed transaction now; true if there was one. */
    public boolean executePendingTransactions() {
        boolean any = false;
        while (!pending.isEmpty()) {
            execute(pending.remove(0));
            any = true;
        }
        return any;
    }

    void enqueue(FragmentTransaction transaction) {
        // Commits are queued at any time here; AndroidX's commit throws IllegalStateException once
        // the activity's state has been saved.
        pending.add(transaction);
        handler.post(this::executePendingTransactions);
    }

    void execute(FragmentTransaction transaction) {
        // Transactions reaching a destroyed manager are dropped silently; AndroidX's commit throws
        // IllegalStateException once the manager is destroyed.
        if (destroyed) {
            return;
        }
        for (FragmentTransaction.Op op : transaction.ops) {
            Fragment f = op.fragment;
            switch (op.command) {
                case FragmentTransaction.ADD:
                    add(f, op.containerId, op.tag);
                    break;
                case FragmentTransaction.REMOVE:
                    remove(f);
                    break;
                case FragmentTransaction.DETACH:
                    f.detached = true;
                    f.added = false;
                    moveToState(f);
                    break;
                case FragmentTransaction.ATTACH:
                    f.detached = false;
                    f.added = true;
                    moveToState(f);
                    break;
                default:
                    break;
            }
        }
    }

    private void add(Fragment f, int containerId, String tag) {
        if (fragments.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.manager = this;
        // A new tag or container id replaces the old one; AndroidX throws IllegalStateException
        // when a fragment is added under a tag or container id different from the one it already
        // has.
        f.id = containerId;
        f.containerId = containerId;
        if (tag != null) {
            f.tag = tag;
        }
        f.added = true;
        f.detached = false;
        fragments.add(f);
        moveToState(f);
    }

    private void remove(Fragment f) {
        if (!fragments.remove(f)) {
            return;
        }
        f.added = false;
        moveToState(f, Fragment.INITIALIZING);
        f.manager = null;
    }

    /** A layout's fragment: created at once, with its view made for the parent it is inflated into. */
    View addFromLayout(Fragment f, ViewGroup parent) {
        f.manager = this;
        f.added = true;
        fragments.add(f);
        moveToState(f, Fragment.CREATED);
        f.view = f.performCreateView(activity.getLayoutInflater(), parent);
        f.state = Fragment.VIEW_CREATED;
        moveToState(f);
        return f.view;
    }

    /** The activity reached newState: every fragment follows, after the committed transactions ran. */
    void dispatchState(int newState) {
        executePendingTransactions();
        state = newState;
        if (newState == Fragment.INITIALIZING) {
            destroyed = true;
        }
        for (Fragment f : new ArrayList<>(fragments)) {
            moveToState(f);
        }
    }

    private void moveToState(Fragment f) {
        int target = state;
        if (f.fromLayout && target > Fragment.INITIALIZING) {
            // A layout's fragment keeps its view as long as the activity lives.
            target = Math.max(target, Fragment.VIEW_CREATED);
        }
        if (!f.added) {
            target = Math.min(target, Fragment.CREATED);
        }
        moveToState(f, target);
    }

    private void moveToState(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.host = activity;
                    // Always null, as no state is saved; AndroidX passes the saved state and calls
                    // onAttach before onCreate, and around the view it also calls onViewCreated
                    // and later onDetach, which have no step here.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.VIEW_CREATED:
                    destroyView(f);
                    break;
                default:
                    f.onDestroy();
                    f.host = null;
                    break;
            }
            f.state--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.containerId != 0) {
            container = activity.findViewById(f.containerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.containerId) + " for fragment " + f);
            }
        }
        f.view = f.performCreateView(activity.getLayoutInflater(), container);
        if (f.view != null && container != null) {
            container.addView(f.view);
        }
    }

    private void destroyView(Fragment f) {
        f.onDestroyView();
        if (f.view != null && !f.fromLayout && f.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) f.view.getParent()).removeView(f.view);
        }
        f.view = null;
    }
}
