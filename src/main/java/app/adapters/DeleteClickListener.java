/*
 * Handles a tap on a showcase row's delete icon and holds the adapter and row position for the two
 * dialog listeners to read. With a network connection it asks for confirmation in a dialog whose
 * OK and Cancel buttons go to ConfirmDeleteListener and CancelDeleteListener. Without a connection
 * it only shows a toast.
 */
package app.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import util.NetworkChecker;

class DeleteClickListener implements OnClickListener
{
    final int position;
    final ShowcaseAdapter adapter;

    DeleteClickListener(ShowcaseAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    @Override
    public void onClick(View view)
    {
        if (new NetworkChecker(adapter.context).isConnected())
        {
            // The dialog is built from the tapped view's context, while the network check and the
            // toast use the adapter's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Are you sure you want to delete the Selected Showcase Item ?");
            builder.setPositiveButton("OK", new ConfirmDeleteListener(this));
            builder.setNegativeButton("Cancel", new CancelDeleteListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        else
        {
            Toast.makeText(adapter.context, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();

        }
    }
}
