// Stand-in for AndroidX AlertDialog (androidx.appcompat.app.AlertDialog): wraps the framework android.app.AlertDialog its Builder builds.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Button and item listeners receive this wrapper as their DialogInterface, as they receive the
 * library's dialog, so that they may cast it to AlertDialog.
 */
public class AlertDialog implements DialogInterface {
    /**
     * Unlike the library class, which is itself a Dialog, this holds a framework dialog and
     * implements only DialogInterface, so only the few methods below exist and getButton is
     * absent.
     */
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public ListView getListView() {
        return dialog.getListView();
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void setButton(int whichButton, CharSequence text, final DialogInterface.OnClickListener listener) {
        dialog.setButton(whichButton, text, listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(AlertDialog.this, which);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    /** Builds the framework dialog. */
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;
        /** The wrappers of the dialogs this builder made, by framework dialog. */
        private final Map<DialogInterface, AlertDialog> created = new IdentityHashMap<>();

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        private DialogInterface wrapperOf(DialogInterface dialog) {
            AlertDialog wrapper = created.get(dialog);
            return wrapper != null ? wrapper : dialog;
        }

        private DialogInterface.OnClickListener forward(final DialogInterface.OnClickListener listener) {
            if (listener == null) {
                return null;
            }
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(wrapperOf(dialog), which);
                }
            };
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, forward(listener));
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, forward(listener));
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, forward(listener));
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, forward(listener));
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(items, checkedItems, listener == null ? null
                    : new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            listener.onClick(wrapperOf(dialog), which, isChecked);
                        }
                    });
            return this;
        }

        public AlertDialog create() {
            android.app.AlertDialog dialog = builder.create();
            AlertDialog wrapper = new AlertDialog(dialog);
            created.put(dialog, wrapper);
            return wrapper;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }
}
