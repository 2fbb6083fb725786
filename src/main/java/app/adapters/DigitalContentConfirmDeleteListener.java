/*
 * Handles the Delete button of the confirmation dialog by looking up the row's content id in the
 * adapter's current items and calling deleteItem. Any exception, such as a position no longer in
 * the list, is printed and nothing is deleted.
 */
package app.adapters;

import android.content.DialogInterface;

class DigitalContentConfirmDeleteListener implements DialogInterface.OnClickListener{
    final DigitalContentDeleteClickListener listener;

    DigitalContentConfirmDeleteListener(DigitalContentDeleteClickListener deleteClickListener) {
        this.listener=deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            int dgContentId=listener.adapter.items.get(listener.position).getId();
            this.listener.adapter.deleteItem(dgContentId);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
