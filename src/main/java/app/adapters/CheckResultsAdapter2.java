package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.AddressRecord;

/**
 * The subject rows of one exam group (CheckResultsAdapter): subject, maximum, minimum and obtained
 * marks and the exam date. Each bind also adds the row into the group's totals and writes them, with
 * the percentage obtained, to the static header views of CheckResultsAdapter.
 */
public class CheckResultsAdapter2 extends RecyclerView.Adapter<CheckResultsAdapter2.ResultViewHolder> {

    ArrayList<AddressRecord> results;
    static double totalMax, totalMin, totalObtained;

    public CheckResultsAdapter2(Context context, ArrayList<AddressRecord> results, int lastIndex) {
        this.results = results;
    }

    /** The marks as a number; text that is no number, such as "AB", counts as 0. */
    private static double marks(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        AddressRecord result = results.get(position);
        holder.subjectView.setText(result.getUnit());
        holder.maxView.setText(result.getBuilding());
        holder.minView.setText(result.getFloor());
        holder.marksView.setText(result.getDistrict());
        holder.dateView.setText(result.getTown());

        // Totals restart with the group's first row, as in FeeDetailsAdapter.
        if (position == 0) {
            totalMax = 0;
            totalMin = 0;
            totalObtained = 0;
        }
        totalMax += marks(result.getBuilding());
        totalMin += marks(result.getFloor());
        totalObtained += marks(result.getDistrict());
        DecimalFormat format = new DecimalFormat("##.##");
        CheckResultsAdapter.maxMarks.setText(format.format(totalMax));
        CheckResultsAdapter.minMarks.setText(format.format(totalMin));
        CheckResultsAdapter.objMarks.setText(format.format(totalObtained));
        CheckResultsAdapter.percentage.setText(totalMax == 0 ? "0" : format.format(totalObtained * 100 / totalMax) + "%");
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.check_results_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView subjectView, maxView, minView, marksView, dateView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.result_subject);
            maxView = itemView.findViewById(R.id.result_max);
            minView = itemView.findViewById(R.id.result_min);
            marksView = itemView.findViewById(R.id.result_marks);
            dateView = itemView.findViewById(R.id.result_date);
        }
    }
}
