// Stand-in for AndroidX FragmentActivity (androidx.fragment.app.FragmentActivity): the framework Activity hosting AndroidX fragments through its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BiConsumer;

public class FragmentActivity extends Activity {
    /**
     * Requests started by fragments take codes from here on, clear of the codes the app picks and
     * of AppCompatActivity's launcher codes (0x10000 on).
     */
    private static final int FIRST_FRAGMENT_REQUEST = 0x1000000;

    private final FragmentManager fragmentManager = new FragmentManager(this);
    private final SparseArray<BiConsumer<Integer, Intent>> fragmentRequests = new SparseArray<>();
    private int nextFragmentRequest = FIRST_FRAGMENT_REQUEST;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * No fragment state is saved or restored here, so savedInstanceState brings no fragments back;
     * AndroidX restores the fragments it saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.dispatchState(Fragment.INITIALIZING);
    }

    /** A layout's {@code <fragment>} tag: the named Fragment is made, added and its view put in place. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        // Sorted attribute ids, as obtainStyledAttributes needs them.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = a.getString(0);
        }
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        int containerId = parent != null ? parent.getId() : View.NO_ID;
        Fragment fragment;
        try {
            // A new fragment on every inflation; AndroidX first reuses one found by id, tag or
            // container id and throws IllegalArgumentException when none of the three is given.
            fragment = (Fragment) Class.forName(className, true, getClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        fragment.id = id != View.NO_ID ? id : containerId;
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragment.fromLayout = true;
        View view = fragmentManager.addFromLayout(fragment, (ViewGroup) parent);
        if (view == null) {
            throw new IllegalStateException("Fragment " + className + " did not create a view.");
        }
        if (id != View.NO_ID) {
            view.setId(id);
        }
        return view;
    }

    /** Starts intent for a result that goes to receiver (result code, data) instead of this activity. */
    void startActivityFromFragment(Intent intent, BiConsumer<Integer, Intent> receiver) {
        int requestCode = nextFragmentRequest++;
        // The receiver is held only in memory, so a result arriving after the activity is
        // recreated finds none and goes to super.onActivityResult.
        fragmentRequests.put(requestCode, receiver);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> receiver = fragmentRequests.get(requestCode);
        if (receiver != null) {
            fragmentRequests.remove(requestCode);
            receiver.accept(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
