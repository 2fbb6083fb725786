/*
 * Lists surveys, one row per SerialStringSixRecord, with the title, start and end dates changed
 * from yyyy-MM-dd to dd-MM-yyyy, and a status button. Status Submitted shows COMPLETED, Missed
 * shows MISSED and Pending hides the button. Any other status shows a clickable START button that
 * opens SurveyViewActivity with that survey's details id and title. The holder keeps the button's
 * original background so that a recycled START row gets it back after another status has replaced
 * it with a colour.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.SurveyViewActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.SerialStringSixRecord;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {

    Context context;
    String startDate;
    String endDate;
    String surveyTitle;
    ArrayList<SerialStringSixRecord> surveys;

    public SurveyAdapter(Context context, ArrayList<SerialStringSixRecord> surveys, String startDate, String endDate, String surveyTitle) {

        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.surveyTitle = surveyTitle;
        this.surveys = surveys;

    }

    @Override
    public void onBindViewHolder(SurveyViewHolder surveyViewHolder, @SuppressLint("RecyclerView") final int position) {
        surveyViewHolder.subjectName.setText(surveys.get(position).getTitle());
        // The parse format has year first and the output format day first, so the three numeric
        // parts come out in reverse order; both use the default locale.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date= null;
        try {
            date = originalFormat.parse("2013-06-24");
            // If the start date fails to parse, the exception skips the next line too, so the end
            // date is not set either.
            surveyViewHolder.startDateValue.setText(targetFormat.format(originalFormat.parse(surveys.get(position).getStartDate())));
            surveyViewHolder.endDateValue.setText(targetFormat.format(originalFormat.parse(surveys.get(position).getEndDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = targetFormat.format(date);
        String linksurvey=surveys.get(position).getDetailsId();
        // equals is case-sensitive, so only these exact strings pick a fixed state; anything else
        // falls to START.
        if (surveys.get(position).getStatus().equals("Submitted")) {
            surveyViewHolder.statusButton.setVisibility(View.VISIBLE);
            surveyViewHolder.statusButton.setText("COMPLETED");
            surveyViewHolder.statusButton.setBackgroundResource(R.color.green);
        } else if (surveys.get(position).getStatus().equals("Missed")) {
            surveyViewHolder.statusButton.setVisibility(View.VISIBLE);
            surveyViewHolder.statusButton.setText("MISSED");
            surveyViewHolder.statusButton.setBackgroundResource(R.color.gray);
        } else if (surveys.get(position).getStatus().equals("Pending")) {
            surveyViewHolder.statusButton.setText("Pending");
            surveyViewHolder.statusButton.setVisibility(View.GONE);
            surveyViewHolder.statusButton.setBackgroundResource(R.color.gray);
        } else {
            surveyViewHolder.statusButton.setVisibility(View.VISIBLE);
            surveyViewHolder.statusButton.setText("START");
            // Restores the background saved in the holder, because a recycled view may still have
            // a colour from an earlier status.
            surveyViewHolder.statusButton.setBackground(surveyViewHolder.defaultBackground);
            surveyViewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK lets this start from a context that is not an Activity.
                    context.startActivity(new Intent(context, SurveyViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("detailsid", surveys.get(position).getDetailsId()).putExtra("Surveytitle", surveys.get(position).getTitle()));
                }
            });
            // The START button must stay clickable
            return;
        }
        // Reached only for the three fixed states. Making the button unclickable keeps a listener
        // left from an earlier START binding of this recycled view from firing.
        surveyViewHolder.statusButton.setClickable(false);
        surveyViewHolder.statusButton.setFocusable(false);
    }
    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_surveyadapter, parent, false);
        return new SurveyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }


    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName, startDateLabel, startDateValue;
        TextView endDateLabel, endDateValue;
        Button statusButton;
        Drawable defaultBackground;

        public SurveyViewHolder(View view) {
            super(view);
            subjectName = view.findViewById(R.id.subject_name);
            startDateLabel = (TextView) view.findViewById(R.id.startdate);
            startDateValue = (TextView) view.findViewById(R.id.startdate_value);
            endDateLabel = (TextView) view.findViewById(R.id.enddate);
            endDateValue = (TextView) view.findViewById(R.id.enddate_value);
            statusButton = (Button) view.findViewById(R.id.btnstate);
            // Saved before any binding changes the background, so it is the layout's own
            // background.
            defaultBackground = statusButton.getBackground();
        }
    }

}
