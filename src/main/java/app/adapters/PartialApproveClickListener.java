/*
 * Opens the per-date partial approval dialog for one row. It splits the row's comma-separated
 * dates into CertificateItems, pairs each with an empty choice string, and lists them through
 * LeaveAdapter2 with the options Approve, Reject and LOP/LWP. SUBMIT hands the same item and
 * choice lists, the comment box and the row's leave type, day type and academic year to
 * PartialSubmitListener.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pridevio.adminteacher.R;

import model.CertificateItem;

import java.util.ArrayList;

class PartialApproveClickListener implements View.OnClickListener {
    final LeaveStatusAdapter3 adapter;
    final int position;
    final String dates;
    final int leaveId;

    PartialApproveClickListener(LeaveStatusAdapter3 adapter, int position, String dates, int leaveId) {
        this.adapter = adapter;
        this.position = position;
        this.dates = dates;
        this.leaveId = leaveId;
    }

    @Override
    public void onClick(View v) {
        // getNotes gives the leave type, getInterests the day-type code and getSegment the
        // academic year, all read from leaveList at click time.
        final String leaveType = adapter.leaveList.get(position).getNotes();
        final String leaveDayType = adapter.leaveList.get(position).getInterests();
        final String academicYear = adapter.leaveList.get(position).getSegment();
        final ArrayList<String> data = new ArrayList<>();
        String[] items = dates.split("[,]", 0);
        ArrayList<CertificateItem> certificateItems = new ArrayList<>();
        for(String item:items) {
            CertificateItem certificateItem = new CertificateItem();
            certificateItem.setDate(item);
            certificateItems.add(certificateItem);
            System.out.println(item);
            // One "" per date keeps data index-aligned with certificateItems.
            // PartialSubmitListener reads entry i as the choice for date i, and an entry still ""
            // is sent as type "2".
            data.add("");
        }

        ArrayList<String> dataArray = new ArrayList<>();
        dataArray.add("Approve");
        dataArray.add("Reject");
        dataArray.add("LOP/LWP");
        // Both the builder and the inflater cast below use the adapter's context, which must be an
        // Activity here.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // Get the layout inflater

        LayoutInflater inflater = ((Activity) adapter.context).getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.partial_approve_popup, null);
        ListView showcause_listview = (ListView) view.findViewById(R.id.lvsiytem);
        final EditText comments = (EditText) view.findViewById(R.id.ech);



        final BaseAdapter adapter2 = new LeaveAdapter2(adapter.context, certificateItems, dataArray, data);
        showcause_listview.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();


        // Pressing SUBMIT closes this dialog after PartialSubmitListener runs, as AlertDialog
        // buttons do by default.
        builder.setView(view);
        // Add action buttons
        builder.setPositiveButton("SUBMIT", new PartialSubmitListener(this, comments, certificateItems, data, leaveType, academicYear, leaveDayType));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
