/*
 * Binds a list of ContactRecord to submarksview_item rows in a RecyclerView. Each row shows the
 * record's name followed by " : ", then its father-name value, and the item count follows the list
 * size.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.InterviewActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ContactRecord;

public class MarksAdapter extends RecyclerView.Adapter<MarksAdapter.MarksViewHolder> {

    Context context;
    ArrayList<ContactRecord> marks;
    String subjectName, chapterName, objective, status, statusValue;

    /**
     * Takes an InterviewActivity but keeps it only as a plain Context.
     */
    public MarksAdapter(InterviewActivity context, ArrayList<ContactRecord> marks, String subjectName, String chapterName, String objective, String status, String statusValue) {

        this.context = context;
        this.marks = marks;
        this.subjectName = subjectName;
        this.chapterName = chapterName;
        this.objective = objective;
        this.status = status;
        this.statusValue = statusValue;

    }

    @Override
    public void onBindViewHolder(MarksViewHolder remarksvV, @SuppressLint("RecyclerView") final int i) {
        // The first view gets the subject name with " : " appended, so "X" shows as "X : ". The marks
        // go in the second view.
        remarksvV.classSubject.setText(marks.get(i).getName() + " : ");
        remarksvV.chapter.setText(marks.get(i).getFatherName());

    }

    @Override
    public MarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.submarksview_item, parent, false);
        return new MarksViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    /**
     * Looks up six TextViews once per inflated row so that binding needs no further lookups.
     */
    public class MarksViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubject, chapter, objective, chapterName, status, statusValue;

        public MarksViewHolder(View view) {
            super(view);

            classSubject = (TextView) view.findViewById(R.id.tv_clas_sub);
            chapter = (TextView) view.findViewById(R.id.tv_chapter);
            objective = (TextView) view.findViewById(R.id.tv_objective);
            chapterName = (TextView) view.findViewById(R.id.tv_chaptername);
            status = (TextView) view.findViewById(R.id.tv_status);
            statusValue = (TextView) view.findViewById(R.id.statusval);

        }

    }

}
