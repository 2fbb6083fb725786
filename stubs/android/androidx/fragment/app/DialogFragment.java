// Stand-in for AndroidX DialogFragment (androidx.fragment.app.DialogFragment): a Fragment shown as a framework Dialog, built by onCreateDialog and filled with onCreateView's view.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean dismissed = true;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    /** Closes the dialog and removes the fragment from its manager. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (manager != null) {
            manager.beginTransaction().remove(this).commit();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireActivity());
    }

    @Override
    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        dialog = onCreateDialog(null);
        // Closed by the user (back, outside touch): the fragment goes as well.
        dialog.setOnDismissListener(d -> dismiss());
        View view = super.performCreateView(LayoutInflater.from(dialog.getContext()), null);
        if (view != null) {
            dialog.setContentView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
