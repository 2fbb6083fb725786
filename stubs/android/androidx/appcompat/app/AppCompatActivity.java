// Stand-in for AndroidX AppCompatActivity (androidx.appcompat.app.AppCompatActivity): the framework Activity with a null-safe action bar wrapper and activity-result launchers.
package androidx.appcompat.app;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends FragmentActivity {
    /** Request codes of registered launchers start here, above the codes the app picks itself. */
    private static final int FIRST_LAUNCHER_REQUEST = 0x10000;

    private final List<Registration<?, ?>> registrations = new ArrayList<>();

    /** The framework action bar, wrapped; calls do nothing when the theme gives no bar. */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        final int requestCode = FIRST_LAUNCHER_REQUEST + registrations.size();
        registrations.add(new Registration<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(AppCompatActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_LAUNCHER_REQUEST;
        if (index >= 0 && index < registrations.size()) {
            registrations.get(index).deliver(resultCode, data);
        }
    }

    private static final class Registration<I, O> {
        private final ActivityResultContract<I, O> contract;
        private final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
