/*
 * Renders one row per timetable period in a RecyclerView. onCreateViewHolder inflates the row
 * layout, the holder looks up its badge, subject and time views once, and onBindViewHolder fills
 * them from the period at that position. The adapter keeps the caller's list itself, so
 * getItemCount follows whatever size that list has when the RecyclerView asks. Times are converted
 * to 12-hour form on API 26 and above and shown as received below it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.ClassTimetable;
import com.pridevio.adminteacher.CalvoLix.RoundedLetterView;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import model.TimetableItem;

public class ClassTimetableAdapter extends RecyclerView.Adapter<ClassTimetableAdapter.TimetableViewHolder> {

    private ArrayList<TimetableItem> periods;
    private ArrayList<TimetableItem> cachedItems = new ArrayList<>();
    String year, className, sectionName, startDate, endDate, sessionName;
    Context context;

    public ClassTimetableAdapter(ClassTimetable context, ArrayList<TimetableItem> periods, String year, String className, String sectionName, String startDate, String endDate, String sessionName) {
        this.periods = periods;
        this.className = className;
        this.year = year;
        this.sectionName = sectionName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sessionName = sessionName;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TimetableViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String teacherName=periods.get(position).getTeacherName();
        String subject=periods.get(position).getSubject();
        // The badge text starts with the first character of the period name, so an empty period
        // name makes charAt(0) throw StringIndexOutOfBoundsException.
        holder.periodBadge.setTitleText(periods.get(position).getPeriodName().charAt(0)+periods.get(position).getPeriodNumber());
        // The subject line is the subject followed by the teacher's name in parentheses.
        holder.subjectView.setText(periods.get(position).getSubject() + " (" + periods.get(position).getTeacherName() + ")");
        String startTime = "";
        String endTime = "";
        // Convert 24-hour format to 12-hour format
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A start time is converted only when it is non-empty and not the text "null";
            // otherwise startTime stays empty. For example "14:30:00" parses with HH:mm:ss and
            // formats as "02:30 PM" in an English locale, while a value without seconds such as
            // "14:30" makes LocalTime.parse throw DateTimeParseException.
            if (!periods.get(position).getStartTime().isEmpty() && !periods.get(position).getStartTime().equals("null")) {
                LocalTime time24 = LocalTime.parse(periods.get(position).getStartTime(), DateTimeFormatter.ofPattern("HH:mm:ss"));
                startTime = time24.format(DateTimeFormatter.ofPattern("hh:mm a"));
            }
            // The end time follows the same rule, so a missing end gives a row such as "09:00 AM -
            // ".
            if (!periods.get(position).getEndTime().isEmpty() && !periods.get(position).getEndTime().equals("null")) {
                LocalTime time24End = LocalTime.parse(periods.get(position).getEndTime(), DateTimeFormatter.ofPattern("HH:mm:ss"));
                endTime = time24End.format(DateTimeFormatter.ofPattern("hh:mm a"));
            }
        } else {
            // java.time needs API 26, so older devices show the stored strings unchanged,
            // including the text "null" when that is what the item holds.
            startTime = periods.get(position).getStartTime();
            endTime = periods.get(position).getEndTime();
        }
        holder.timeView.setText(startTime + " - " + endTime);
    }

    @Override
    public TimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cls_timetable, parent, false);
        ClassTimetableAdapter.TimetableViewHolder viewHolder;
        viewHolder = new ClassTimetableAdapter.TimetableViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list each time, so a change to that list only shows
        // after the adapter is notified.
        return periods.size();
    }

    public class TimetableViewHolder extends RecyclerView.ViewHolder {
        TextView subjectView, timeView;
        RoundedLetterView periodBadge;

        public TimetableViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.stu_name);
            timeView = itemView.findViewById(R.id.time);
            periodBadge = itemView.findViewById(R.id.period_name);
        }
    }

}
