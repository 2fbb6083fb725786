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
 * marks and the exam date. Each bind also sums the group's totals and writes them, with the
 * percentage obtained, to the header views of the group's CheckResultsAdapter row.
 */
public class CheckResultsAdapter2 extends RecyclerView.Adapter<CheckResultsAdapter2.ResultViewHolder> {

    ArrayList<AddressRecord> results;
    CheckResultsAdapter.CheckResultsViewHolder header;
    static double totalMax, totalMin, totalObtained;

    public CheckResultsAdapter2(Context context, ArrayList<AddressRecord> results, int lastIndex, CheckResultsAdapter.CheckResultsViewHolder header) {
        this.results = results;
        this.header = header;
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

        // Totals are summed again over all of the group's rows on each bind.
        totalMax = 0;
        totalMin = 0;
        totalObtained = 0;
        for (AddressRecord row : results) {
            totalMax += marks(row.getBuilding());
            totalMin += marks(row.getFloor());
            totalObtained += marks(row.getDistrict());
        }
        DecimalFormat format = new DecimalFormat("##.##");
        header.maxMarks.setText(format.format(totalMax));
        header.minMarks.setText(format.format(totalMin));
        header.objMarks.setText(format.format(totalObtained));
        header.percentage.setText(totalMax == 0 ? "0" : format.format(totalObtained * 100 / totalMax) + "%");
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
