/*
 * Builds an entry form with one row per ReportSheet, where getSortOrder picks the input: 1 is free
 * text, 2 is a dropdown built from the comma-separated getHeaderTitle, and 3 is a date picker.
 * Entered values go into the static arrays spinnerValues, commentValues and dateValues, indexed by
 * adapter position, so code outside the adapter can read them after editing. The constructor sizes
 * and replaces these arrays. Listeners are rebound on every onBindViewHolder call and capture that
 * call's position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import model.ReportSheet;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

    Context context;
    private ArrayList<ReportSheet> lessons=new ArrayList<>();
    private int columns;
    private int rowCount;
    /**
     * Set on each bind from the row's layout, and it is 0 for a view that has not been measured
     * yet.
     */
    public static int measuredHeight;
    private int lastStateCount=0;
    public static String selectedItem;
    /**
     * These counters rise on every bind, so a row scrolled back into view is counted again, and
     * they count bind calls rather than rows.
     */
    int stateOneCount=0, stateTwoCount=0, stateThreeCount=0;
    ArrayList<String> options;
    /**
     * Sized by rowsCount, which must be at least lessons.size(), or binding a higher position
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String[] spinnerValues,commentValues,dateValues;
    int month,day,year;
    Calendar calendar;
    String displayDate;
    private String todayText;
    public static String selectedDate;

    public LessonAdapter(Context context, ArrayList<ReportSheet> lessons, ArrayList<String> gridItems, int columns, int rowsCount) {
        new ArrayList<>();
        this.options=gridItems;
        this.columns=columns;
        this.lessons=lessons;
        this.context=context;
        this.rowCount=rowsCount;
        spinnerValues=new String[rowsCount];
        commentValues=new String[rowsCount];
        dateValues=new String[rowsCount];
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        lessons.get(position).getRowCount();
        final int fieldType=lessons.get(position).getSortOrder();
        lessons.get(position).getColumnCount();
        final String titleName=lessons.get(position).getSheetName();
        lessons.get(position).getWatermark();
        lessons.get(position).getTags();
        final String fields=lessons.get(position).getHeaderTitle();
        holder.titleView.setText(titleName);
        holder.dataInput.setVisibility(View.GONE);
        holder.dataTypeSpinner.setVisibility(View.GONE);
        holder.dateView.setVisibility(View.GONE);
        measuredHeight=holder.dynamicLayout.getMeasuredHeight();
        ArrayList<String> dataList = new ArrayList<String>();
        dataList.clear();
        dataList.add("Select");
        // split takes a regular expression, and quoting makes the comma literal.
        // "Good,Average,Poor" yields Select, Good, Average, Poor, and split drops trailing empty
        // pieces.
        String check= Pattern.quote(",");
        String[] split = fields.split(check);
        for(int i=0; i < split.length; i++)
        {
            dataList.add(split[i]);
        }
        // The first bind sets this position's three entries to a single space, which marks an
        // untouched entry. A field type other than 1 to 3 hides every input and leaves the entries
        // as they were.
        if (fieldType == 1) {
            holder.dataInput.setVisibility(View.VISIBLE);
            stateOneCount++;
            holder.dataTypeSpinner.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            if (spinnerValues[position] == null) spinnerValues[position]=" ";
            if (dateValues[position] == null) dateValues[position]=" ";
            if (commentValues[position] == null) commentValues[position]=" ";
        } else if (fieldType == 2) {
            stateTwoCount++;
            holder.dataTypeSpinner.setVisibility(View.VISIBLE);
            holder.dataInput.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            if (commentValues[position] == null) commentValues[position]=" ";
            if (dateValues[position] == null) dateValues[position]=" ";
            if (spinnerValues[position] == null) spinnerValues[position]=" ";
        } else if (fieldType == 3) {
            ++lastStateCount;
            stateThreeCount++;
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dataTypeSpinner.setVisibility(View.GONE);
            holder.dataInput.setVisibility(View.GONE);
            if (commentValues[position] == null) commentValues[position]=" ";
            if (spinnerValues[position] == null) spinnerValues[position]=" ";
            if (dateValues[position] == null) dateValues[position]=" ";
        }
        // A recycled holder still carries the watcher from its previous row. Without this removal,
        // that watcher would keep writing this row's text into the old position's slot.
        if (holder.commentWatcher != null) {
            holder.dataInput.removeTextChangedListener(holder.commentWatcher);
        }
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                commentValues[position]=holder.dataInput.getText().toString().trim();
            }
        };
        holder.dataInput.addTextChangedListener(holder.commentWatcher);
        // setOnFocusChangeListener replaces the previous listener, so unlike the text watcher it
        // needs no removal. Leaving the field also stores its trimmed text.
        holder.dataInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                commentValues[position]=holder.dataInput.getText().toString().trim();;
            }
        });
        // A new adapter is set on each bind, which shows the "Select" placeholder at index 0.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, dataList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.dataTypeSpinner.setAdapter(adapter);
        // selectedItem is static and shared by every row, so it holds only the most recent spinner
        // choice in any row. If the placeholder is chosen, a single space is stored (not sent).
        selectedItem="";
        holder.dataTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedItem = adapterView.getItemAtPosition(i).toString() ;
                spinnerValues[position]=i==0?" ":selectedItem;
                holder.dataTypeSpinner.setFocusableInTouchMode(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        todayText=dateFormat.format(new Date());
        holder.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at today's date, not at a date picked earlier for this
                // row.
                calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickerDialog = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. Month index 2 and day 5 give
                        // monthfinal "03" and dayfinal "05", and values below 10 get a leading
                        // zero.
                        LessonAdapter.this.month = monthOfYear + 1;
                        LessonAdapter.this.year = year;
                        LessonAdapter.this.day = dayOfMonth;
                        String dayfinal = String.valueOf(LessonAdapter.this.day);
                        String monthfinal = String.valueOf(LessonAdapter.this.month);
                        if (LessonAdapter.this.month < 10) {
                            monthfinal = "0" + LessonAdapter.this.month;
                        }
                        if (LessonAdapter.this.day < 10) {
                            dayfinal = "0" + LessonAdapter.this.day;
                        }
                        displayDate = dayfinal + "/" + monthfinal + "/" + LessonAdapter.this.year;
                        // The date is shown as dd/MM/yyyy but stored as yyyy-MM-dd. The static
                        // selectedDate holds only the latest pick from any row.
                        selectedDate = LessonAdapter.this.year + "-" + monthfinal + "-" + dayfinal ;
                        holder.dateView.setText(displayDate);
                        dateValues[position]=selectedDate.trim();
                    }}, year, month, day);
                pickerDialog.show();
            }
        });
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_create_lesson_adapter, viewGroup, false);
        return new LessonViewHolder(v);
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dynamicLayout;
        Spinner dataTypeSpinner;
        TextView titleView,dateView;
        EditText dataInput;
        TextWatcher commentWatcher;
        public LessonViewHolder(View itemView) {
            super(itemView);
            this.dateView=(TextView)itemView.findViewById(R.id.data_tv_date);
            this.dynamicLayout=(LinearLayout)itemView.findViewById(R.id.dyna_ll);
            this.titleView=(TextView)itemView.findViewById(R.id.titleobj);
            this.dataTypeSpinner=(Spinner)itemView.findViewById(R.id.slot_datatype);
            this.dataInput=(EditText)itemView.findViewById(R.id.input_dataobj);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Each row is given one sixth of the screen height, so a 1920-pixel-tall display gives
            // rows 320 pixels tall.
            int height = displayMetrics.heightPixels/6;
            dynamicLayout.getLayoutParams().height = height;
        }

    }
}
