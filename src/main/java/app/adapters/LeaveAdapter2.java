/*
 * Fills a list with one row per CertificateItem, each showing its title and a spinner over the
 * shared spinnerOptions, and keeps the chosen option per row in selectedValues. getView inflates a
 * row or reuses a recycled one through the LeaveViewHolder kept in its tag. It then restores that
 * row's stored choice and installs a listener that writes each new pick back at the same index, so
 * the caller reads the choices from the list it passed in.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.CertificateItem;

public class LeaveAdapter2 extends BaseAdapter {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Context context;
    ArrayList<CertificateItem> leaveItems;
    ArrayList<String> spinnerOptions;
    /**
     * Parallel to leaveItems by index: entry i holds the option text picked for row i and is
     * overwritten by the spinner listener.
     */
    ArrayList<String> selectedValues;

    public LeaveAdapter2(Context mContext, ArrayList<CertificateItem> leaveItems,
                         ArrayList<String> spinnerOptions, ArrayList<String> selectedValues) {
        this.context = mContext;
        this.leaveItems = leaveItems;
        this.spinnerOptions = spinnerOptions;
        this.selectedValues = selectedValues;
    }

    @Override
    public int getCount() {
        return leaveItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CertificateItem at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LeaveViewHolder viewHolder;

        // A new row inflates the layout and stores its holder in the tag; a recycled row reads the
        // holder back and skips the findViewById lookups.
        if (convertView == null) {

            viewHolder = new LeaveViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.partial_leave_item, parent, false);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.showcase_title);
            viewHolder.dateSpinner = (Spinner) convertView.findViewById(R.id.date_event);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeaveViewHolder) convertView.getTag();
        }

        viewHolder.titleText.setText(leaveItems.get(position).getTitle());

        // A new ArrayAdapter is built on every bind, so the row's stored choice is selected again
        // afterwards.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerOptions);

        viewHolder.dateSpinner.setAdapter(spinnerArrayAdapter);
        // indexOf compares with equals and gives -1 for a value not among the options, in which
        // case no selection is set.
        int storedIndex = spinnerOptions.indexOf(selectedValues.get(position));
        if (storedIndex >= 0) {
            viewHolder.dateSpinner.setSelection(storedIndex, false);
        }

        viewHolder.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The selected item's view is the spinner's first child, and its text is turned
                // white on each selection.
                TextView tv = (TextView) adapterView.getChildAt(0);
                tv.setTextColor(context.getResources().getColor(R.color.white));

                // selectedValues must hold at least getCount() entries, because set() throws on a
                // missing index. Spinner also reports its initial selection, so binding a row
                // writes the stored option, or the first option when none matches, here.
                selectedValues.set(position, spinnerOptions.get(i));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return convertView;
    }

    static class LeaveViewHolder {
        TextView titleText;
        Spinner dateSpinner;
    }
}
