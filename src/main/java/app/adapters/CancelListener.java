/*
 * Holds the AssignmentAdapter3 it was built for and is set as the cancel listener of each download
 * request in downloadFile.
 */
package app.adapters;

import com.downloader.OnCancelListener;

class CancelListener implements OnCancelListener {
    final AssignmentAdapter3 adapter;

    CancelListener(AssignmentAdapter3 adapter) {

        this.adapter=adapter;
    }

}
