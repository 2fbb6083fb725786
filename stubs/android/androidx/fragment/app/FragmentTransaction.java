// Stand-in for AndroidX FragmentTransaction (androidx.fragment.app.FragmentTransaction): a list of add/remove/attach/detach steps that its FragmentManager runs on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final int ADD = 1;
    static final int REMOVE = 3;
    static final int DETACH = 4;
    static final int ATTACH = 5;

    /** One step: what to do, to which fragment, in which container, under which tag. */
    static final class Op {
        final int command;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int command, Fragment fragment, int containerId, String tag) {
            this.command = command;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    final List<Op> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(ADD, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(REMOVE, fragment, 0, null));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        ops.add(new Op(DETACH, fragment, 0, null));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        ops.add(new Op(ATTACH, fragment, 0, null));
        return this;
    }

    /** Runs the steps on a later turn of the main looper. */
    public int commit() {
        markCommitted();
        manager.enqueue(this);
        return -1;
    }

    /** Runs the steps now. */
    public void commitNow() {
        markCommitted();
        manager.execute(this);
    }

    private void markCommitted() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
    }
}
