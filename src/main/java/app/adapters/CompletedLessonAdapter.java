/*
 * Shows a list of ReportSheet fields as read-only rows, each rendered as text, a dropdown or a
 * date according to its sort order. onBindViewHolder writes each row's displayed value into the
 * static arrays selectedValues, textValues and dateValues at the row's position, with a single
 * space for blanks, so code without a reference to the adapter can read them. The constructor
 * allocates those arrays with rowCount slots, which must be at least the number of items.
 * LessonViewHolder fixes each row's height from the screen size, which needs the context to be an
 * Activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import model.ReportSheet;

public class CompletedLessonAdapter extends RecyclerView.Adapter<CompletedLessonAdapter.LessonViewHolder> {



    Context context;
    private int rowCount;
    private int columns;
    ArrayList<String> options;

    /**
     * These counters rise on every bind, including a rebind of a row scrolled back into view, so
     * they count binds rather than distinct rows.
     */
    int typeOneCount = 0;
    int typeTwoCount = 0;
    private int typeThreeCount = 0;
    int dateCount = 0;

    /**
     * Static, so constructing a new adapter replaces the arrays for every reader; each slot in the
     * three arrays belongs to the row at that position.
     */
    public static String[] selectedValues;
    public static int layoutHeight;
    public static String[] textValues;
    public static String[] dateValues;

    public static String pendingText;
    private ArrayList<ReportSheet> items = new ArrayList<>();


    public CompletedLessonAdapter(Context context, ArrayList<ReportSheet> items, ArrayList<String> options,int columns, int rowCount) {
        this.options = options;
        this.columns = columns;
        this.items = items;
        this.context = context;
        this.rowCount = rowCount;
        // Sized by rowCount rather than items.size(), so binding a position at or past rowCount
        // throws ArrayIndexOutOfBoundsException.
        selectedValues = new String[rowCount];
        textValues = new String[rowCount];
        dateValues = new String[rowCount];
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_viewcompleted_lesson_adapter, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        String scope = items.get(position).getScope();
        int type = items.get(position).getSortOrder();
        String label = items.get(position).getSheetName();
        String value = items.get(position).getReference();
        ArrayList<String> validation = items.get(position).getTags();
        String list = items.get(position).getHeaderTitle();

        holder.titleView.setText(label);
        // Holders are reused, so all three inputs are hidden and disabled first and only the one
        // for this row's type is shown again. The edit text stays disabled, which makes text rows
        // display-only.
        holder.inputView.setVisibility(View.GONE);
        holder.inputView.setFocusable(false);
        holder.inputView.setEnabled(false);
        holder.dataTypeSpinner.setVisibility(View.GONE);
        holder.dataTypeSpinner.setEnabled(false);
        holder.dataTypeSpinner.setClickable(false);
        holder.dateView.setVisibility(View.GONE);
        holder.dateView.setClickable(false);

        // Reads the measured height of the row container, which is 0 before the first measure
        // pass.
        layoutHeight = holder.dynamingLayout.getMeasuredHeight();

        ArrayList<String> dropdowns = new ArrayList<>();
        dropdowns.clear();
        // Index 0 is the "Select" placeholder, so the options follow at 1..n. A header title "A,B"
        // gives ["Select","A","B"], and an empty title gives ["Select",""]. The title is split for
        // every row type, so it must be non-null.
        dropdowns.add("Select");

        String[] dropvalues = list.split(Pattern.quote(","));

        for (int count = 0; count < dropvalues.length; count++) {

            dropdowns.add(dropvalues[count].toString());
        }


        // Type 1 shows a text input, type 2 a dropdown and type 3 a date
        if (type == 1) {

            holder.inputView.setVisibility(View.VISIBLE);
            typeOneCount++;

            holder.dataTypeSpinner.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            // A text row writes " " into the dropdown and date slots so readers find no value of
            // another type at this position.
            selectedValues[position] = " ";
            dateValues[position] = " ";


            // Null, empty and the literal string "null" all count as no value; each is shown and
            // stored as a single space.
            if (value == null || value.equals("") || value.equals("null")) {
                holder.inputView.setText(" ");
                textValues[position] = " ";
            } else {
                holder.inputView.setText(value);
                textValues[position] = value;
            }



        } else if (type == 2) {

            typeTwoCount++;

            holder.dataTypeSpinner.setVisibility(View.VISIBLE);
            holder.inputView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            // A dropdown row blanks the text and date slots the same way.
            textValues[position] = " ";
            dateValues[position] = " ";

            ArrayAdapter<String> test = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dropdowns);

            test.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.dataTypeSpinner.setAdapter(test);
            // The loop covers the placeholder plus every option. At index 0 it resets to "Select"
            // with a blank slot unless the value is "Select", and a later match overrides that, so
            // a value found at index 2 ends selected at 2. With duplicate options the last match
            // wins, and a value absent from the list leaves "Select".
            for (int i = 0; i < dropvalues.length+1; i++) {
                if (dropdowns.get(i).equals(value)) {
                    holder.dataTypeSpinner.setSelection(i);
                    selectedValues[position] = value;
                } else if (i == 0) {
                    holder.dataTypeSpinner.setSelection(0);
                    selectedValues[position] = " ";
                }
            }



        } else if (type == 3) {

            typeThreeCount++;
            dateCount++;

            holder.dateView.setVisibility(View.VISIBLE);
            holder.dataTypeSpinner.setVisibility(View.GONE);
            holder.inputView.setVisibility(View.GONE);
            textValues[position] = " ";
            selectedValues[position] = " ";

            if (value != null && !value.equals("") && !value.equals("null")) {
                // "0000-00-00" is treated as no date and stored as a blank.
                if (value.equals("0000-00-00")) {
                    holder.dateView.setText("");
                    dateValues[position] = " ";
                } else {
                    if (value.equals("0000-00-00")) {
                        dateValues[position] = " ";
                    } else {
                        // Parses the stored year-month-day text and shows it as day/month/year,
                        // while dateValues keeps the original year-month-day string.
                        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            holder.dateView.setText(fromUser.format(myFormat.parse(String.valueOf(value))));
                            dateValues[position] = value;
                        } catch (ParseException exce) {
                            exce.printStackTrace();
                        }
                    }
                }
            } else {
                holder.dateView.setText("");
                dateValues[position] = " ";
            }
        }


        // Cleared at the end of every bind, whatever the row type.
        pendingText = "";


    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    public class LessonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dynamingLayout;
        EditText inputView;
        TextView titleView;
        Spinner dataTypeSpinner;
        TextView dateView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.data_tv_date);
            dynamingLayout = (LinearLayout) itemView.findViewById(R.id.dyna_ll);
            titleView = (TextView) itemView.findViewById(R.id.titleobj);
            dataTypeSpinner = (Spinner) itemView.findViewById(R.id.slot_datatype);
            inputView = (EditText) itemView.findViewById(R.id.input_dataobj);

            // Each row takes a sixth of the screen height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Reading the metrics casts the adapter's context to Activity, so any other Context
            // throws ClassCastException when a row is created.
            int screenHeight = displayMetrics.heightPixels;

            int layoutHeight = screenHeight / 6;

            // On a screen 1920 pixels tall, each row container is set to 320 pixels.
            dynamingLayout.getLayoutParams().height = layoutHeight;

        }
    }
}
