/*
 * Shows one row per ContactRecord for entering marks, with a subject label, a maximum-mark label
 * and an input field. Typed marks are not kept in the adapter but in the static array
 * EnterMarksInActivity.marksObtained, indexed by row position, which the activity can read
 * afterwards. That array must hold at least as many entries as the list. Each bind swaps the row's
 * text watcher, so a recycled field writes only to its own slot.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.EnterMarksInActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ContactRecord;

public class EnterMarksAdapter extends RecyclerView.Adapter<EnterMarksAdapter.MarksViewHolder> {
    Context context;
    ArrayList<ContactRecord> entries;
    String className,subjectName,chapterName,examId,schoolId;

    public EnterMarksAdapter(EnterMarksInActivity context, ArrayList<ContactRecord> entries,String className,String subjectName,String chapterName,String examId,String schoolId) {
        this.context = context;
        this.entries = entries;
        this.className = className;
        this.subjectName = subjectName;
        this.chapterName = chapterName;
        this.examId = examId;
        this.schoolId = schoolId;
    }

    @Override
    public MarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entermarksin_item, parent, false);

        return new MarksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarksViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // getSubjectName fills the class-subject label, and getMaxMark fills the chapter label.
        holder.classSubjectText.setText(this.entries.get(position).getSubjectName());
        holder.chapterText.setText(this.entries.get(position).getMaxMark());

        // The old watcher must be removed before setText. Otherwise loading this row's stored mark
        // would fire the previous row's watcher and overwrite that row's slot.
        if (holder.marksWatcher != null) {
            holder.marksInput.removeTextChangedListener(holder.marksWatcher);
        }
        holder.marksInput.setText(EnterMarksInActivity.marksObtained[position]);
        holder.marksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, so clearing the field keeps the last value:
                // typing "45" and then deleting both digits leaves "4" in the slot.
                if(s.toString().length() > 0){
                    EnterMarksInActivity.marksObtained[position] = holder.marksInput.getText().toString().trim();
                }
            }
        };
        holder.marksInput.addTextChangedListener(holder.marksWatcher);
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    public class MarksViewHolder extends RecyclerView.ViewHolder {
        public TextView classSubjectText;
        public TextView chapterText;
        public TextView objectiveText;
        public TextView chapterNameText;
        public TextView statusText;
        public TextView statusValueText;
        EditText marksInput;
        /**
         * Kept on the holder so the next bind can detach it before reusing the field.
         */
        TextWatcher marksWatcher;

        public MarksViewHolder(View itemView) {
            super(itemView);
            this.classSubjectText = (TextView) itemView.findViewById(R.id.tv_clas_sub);
            this.chapterText = (TextView) itemView.findViewById(R.id.tv_chapter);
            this.objectiveText = (TextView) itemView.findViewById(R.id.tv_objective);
            this.chapterNameText = (TextView) itemView.findViewById(R.id.tv_chaptername);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_status);
            this.statusValueText = (TextView) itemView.findViewById(R.id.statusval);
            marksInput = (EditText) itemView.findViewById(R.id.tv_entermm);
        }
    }
}
