/*
 * Shows a list of ContactRecord entries as interview rows in a RecyclerView. The constructor keeps
 * the hosting InterviewActivity as the context and the record list. onCreateViewHolder inflates
 * interview_item and caches its text views in an InterviewViewHolder. onBindViewHolder then fills
 * those views from the record at the given position. The row count is the list size, so the list
 * must not be null once the RecyclerView asks for items.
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

import model.ContactRecord;

import java.util.ArrayList;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.InterviewViewHolder> {
    ArrayList<ContactRecord> interviews;
    Context context;

    /**
     * Keeps the caller's list by reference, so later changes to that list show after a notify
     * call. The five string arguments are stored in extraOne to extraFive in the order they are
     * given.
     */
    public InterviewAdapter(InterviewActivity interviewActivity, ArrayList<ContactRecord> result, String webLink, String siteImgPath, String sessionTime, String fullName,String clientSalt) {

        this.context = interviewActivity;
        this.interviews = result;
        this.extraOne = webLink;
        this.extraTwo = siteImgPath;
        this.extraThree = sessionTime;
        this.extraFour = fullName;
        this.extraFive = clientSalt;
    }
     String extraOne;
     String extraTwo;
     String extraThree;
     String extraFour;
     String extraFive;
    @Override
    public InterviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to its
        // parent.
        return new InterviewViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InterviewViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // ContactRecord getters carry interview fields. The name is the row title, department the
        // rating, job title the comments, and street fills the objective view.
        final String classId = interviews.get(position).getName();
        holder.classSubjectView.setText(classId);
        // Java string concatenation turns a null department or job title into the text "null"
        // after the label. "Rating : " has a space after the colon, but "Comments :" does not.
        holder.chapterView.setText("Rating : "+ interviews.get(position).getDepartment());
        holder.chapterNameView.setText("Comments :" + interviews.get(position).getJobTitle());
        holder.objectiveView.setText(interviews.get(position).getStreet());

    }

    @Override
    public int getItemCount() {
        return interviews.size();
    }

    public class InterviewViewHolder extends RecyclerView.ViewHolder {
        public TextView classSubjectView;
        public TextView chapterView;
        public TextView objectiveView;
        public TextView chapterNameView;
        public TextView statusView;
        public TextView statusValueView;

        /**
         * Runs once per inflated row. The findViewById results are kept in fields, so a bind does
         * not search the view tree again.
         */
        public InterviewViewHolder(View itemView) {
            super(itemView);
            classSubjectView = (TextView) itemView.findViewById(R.id.tv_clas_sub);
            chapterView = (TextView) itemView.findViewById(R.id.tv_chapter);
            objectiveView = (TextView) itemView.findViewById(R.id.tv_objective);
            chapterNameView = (TextView) itemView.findViewById(R.id.tv_chaptername);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            statusValueView = (TextView) itemView.findViewById(R.id.statusval);
        }
    }
}
