/*
 * Backs one survey question's answer list with a checkbox per string and tracks the chosen row in
 * selectedPosition. Each getView binds the row's text, checks only the selected row and installs a
 * fresh listener. A click updates the shared answer slot and selectedPosition, then redraws every
 * row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

import java.util.List;

/**
 * Single-choice list. At most one row is checked, and the chosen text is written to
 * SurveyAnswerAdapter.selectAnswers[answerIndex].
 */
public class SingleChoiceAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private List items;
    int answerIndex;

    public SingleChoiceAdapter(Context context, int textViewResourceId, List objects, int answerIndex) {
        super(context, textViewResourceId, objects );
        this.answerIndex=answerIndex;
        this.context = context;
        this.items = objects;
    }

    private View.OnClickListener createCheckListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The slot is blanked first, so it holds a single space unless the box ends up
                // checked.
                SurveyAnswerAdapter.selectAnswers[answerIndex]=" ";
                if (checkBox.isChecked()) {
                    SurveyAnswerAdapter.selectAnswers[answerIndex]=items.get(position).toString();
                    selectedPosition = position;
                } else {
                    SurveyAnswerAdapter.selectAnswers[answerIndex]=" ";
                    selectedPosition = -1;
                }
                // Redraws all rows so the previous choice is unchecked. For example, with row 1
                // selected, checking row 3 sets selectedPosition to 3, and row 1 redraws unchecked
                // because 1 != 3.
                notifyDataSetChanged();
            }
        };
    }

    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        ViewHolder holder;

        if (null == convertView) {
            view = layoutInflater.inflate(R.layout.activity_surveyview_listitems
                    , parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.checkBox.setTag(position);
        holder.nameView.setText(getItem(position).toString());
        holder.checkBox.setChecked(position == selectedPosition);
        // A new listener per bind captures this position, so a recycled row never acts for the row
        // it showed before.
        holder.checkBox.setOnClickListener(createCheckListener(holder.checkBox, position));
        return view;
    }

    private static class ViewHolder {
        private CheckBox checkBox;
        private TextView nameView;

        public ViewHolder(final View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check);
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }
}
