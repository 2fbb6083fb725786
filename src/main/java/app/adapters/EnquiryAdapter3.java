/*
 * Lists enquiry titles, one enquiry_student_fullview row per SerialPrivateRecord, reusing rows
 * through a holder kept in the view's tag. Tapping a row opens Enquirystudent_title_view with that
 * row's title. It also passes the enquiry id, class and source name given to the constructor,
 * which are the same for every row.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.Enquirystudent_title_view;

import java.util.ArrayList;

import org.json.JSONObject;

import model.SerialPrivateRecord;

public class EnquiryAdapter3 extends BaseAdapter {

    Context context;
    ArrayList<SerialPrivateRecord> enquiries;
    String teacherName = "";
    String schoolName = "";
    String userType = "";
    JSONObject json;
    String enquiryId, className, sourceName;

    static {
        // Runs once, when the class loads, and lets AppCompat load vector drawables from resources
        // on older Android versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public EnquiryAdapter3(Context context, ArrayList<SerialPrivateRecord> enquiries, JSONObject json, String enquiryId, String className, String sourceName) {
        this.context = context;
        this.enquiries = enquiries;
        this.json = json;
        this.enquiryId = enquiryId;
        this.className = className;
        this.sourceName = sourceName;
    }


    @Override
    public int getCount() {
        return enquiries.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EnquiryViewHolder holder = null;
        View row = convertView;
        // Inflates and looks up the title view only for new rows; reused rows take the holder from
        // their tag.
        if (row == null) {
            holder = new EnquiryViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.enquiry_student_fullview, parent, false);

            holder.title = (TextView) row
                    .findViewById(R.id.ttitle);
            row.setTag(holder);

        } else {

            holder = (EnquiryViewHolder) row.getTag();
        }

        holder.title.setText(enquiries.get(position).getTitle());
        // The listener is set again on every call, so a reused row opens the title at its current
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Enquirystudent_title_view.class)
                        .putExtra("enquiryid", enquiryId)
                        .putExtra("enquiry_title", enquiries.get(position).getTitle())
                        .putExtra("class", className)
                        .putExtra("source_name", sourceName));
            }
        });

        return row;
    }

    static class EnquiryViewHolder {


        TextView title;
    }
}
