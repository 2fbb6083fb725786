/*
 * Renders lesson-plan fields as rows whose input kind is chosen by each item's data type. Type 1
 * is a free-text box, type 2 a spinner of the item's comma-separated options, and type 3 a
 * tappable label backed by a date picker. Current values go into three public static String arrays
 * indexed by adapter position; for each row, the two arrays that do not match its type hold a
 * single space. When Edit_LessonPlanActivity.customFieldsMode is 1, binding disables the inputs.
 * Each new holder resizes its field area to a sixth of the screen height.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Edit_LessonPlanActivity;
import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import model.LessonPlanItem;

public class LessonPlanAdapter extends RecyclerView.Adapter<LessonPlanAdapter.LessonViewHolder> {

    private ArrayList<LessonPlanItem> lessons = new ArrayList<>();

    /**
     * Static, so every holder and adapter instance writes to the same fields. The last write wins.
     */
    public static int originalHeight;
    public static int measuredHeight;
    public static String selectedItem;
    Context context;
    private String currentDate;
    private int dateCount=0;
    int month,year,day;
    Calendar calendar;
    int textCount=0;
    int spinnerCount=0;
    int dateFieldCount=0;
    String formattedDate;
    private int slotCount;
    private int rowCount;

    ArrayList<String> slotOptions;

    /**
     * Shared across all instances; building a new adapter replaces them. Each array needs a slot
     * for every position bound, so rowCount must be at least the number of lessons.
     */
    public static String[] spinnerValues;
    public static String[] textValues;
    public static String[] dateValues;
    public static String selectedDate;

    public LessonPlanAdapter(Context context,ArrayList<LessonPlanItem> lesson,ArrayList<String> slotOptions,int slotCount,int rowCount){

        this.slotOptions=slotOptions;
        this.slotCount=slotCount;

        this.lessons=lesson;
        this.context=context;
        this.rowCount=rowCount;

        // Every slot starts as null until its row is bound at least once.
        spinnerValues = new String[rowCount];
        textValues = new String[rowCount];
        dateValues = new String[rowCount];


    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_create_lesson_adapter,parent,false);

        return new LessonViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final int id = lessons.get(position).getId();
        final int data_type = lessons.get(position).getDataType();
        final String data = lessons.get(position).getData();
        final String title = lessons.get(position).getTitle();
        final String objectId = lessons.get(position).getObjectId();
        final String value = lessons.get(position).getValue();
        String fileId = lessons.get(position).getFileId();
        final String options = lessons.get(position).getOptions();

        holder.titleText.setText(title);

        // The recycled holder's old watcher still writes to the earlier row's position. It must be
        // removed before setText, or loading this row's value would overwrite that slot.
        if (holder.textWatcher != null) {
            holder.inputEdit.removeTextChangedListener(holder.textWatcher);
        }

        // All three inputs are hidden first, and the branch for the data type shows exactly one.
        holder.inputEdit.setVisibility(View.GONE);
        holder.datatypeSpinner.setVisibility(View.GONE);
        holder.dateText.setVisibility(View.GONE);

        measuredHeight = holder.dynamicLayout.getMeasuredHeight();

        ArrayList<String> featureArrayList = new ArrayList<>();

        featureArrayList.clear();
        featureArrayList.add("Select");

        // Splits on a literal comma and puts a Select prompt at index 0. For example, Yes,No gives
        // Select, Yes, No. Empty options give Select plus one empty entry, because splitting an
        // empty string yields a single empty element.
        String[] features = options.split(Pattern.quote(","));

        for(int i = 0; i < features.length; i++){
            featureArrayList.add(features[i]);
        }

        if(Edit_LessonPlanActivity.customFieldsMode ==1){
            holder.inputEdit.setFocusable(false);
            holder.inputEdit.setEnabled(false);

            holder.dateText.setClickable(false);
            holder.dateText.setFocusable(false);
            holder.dateText.setEnabled(false);

            holder.datatypeSpinner.setEnabled(false);
            holder.datatypeSpinner.setClickable(false);
        }

        // Types other than 1, 2 and 3 leave all three inputs hidden and their array slots
        // unchanged.
        if (data_type == 1){

            holder.inputEdit.setVisibility(View.VISIBLE);
            textCount=textCount+1;

            holder.datatypeSpinner.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);

            spinnerValues[position]=" ";
            dateValues[position]=" ";

            // An empty value or the text null is shown and stored as a single space, matching the
            // filler used for the other arrays.
            if (value.equals("") || value=="null" || value.equals("null")){
                holder.inputEdit.setText(" ");
                textValues[position]=" ";
            }else{
                holder.inputEdit.setText(value);
                textValues[position]=value;
            }

        } else if (data_type == 2){

            spinnerCount=spinnerCount+1;

            holder.datatypeSpinner.setVisibility(View.VISIBLE);

            holder.inputEdit.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);

            textValues[position]=" ";
            dateValues[position]=" ";

            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, featureArrayList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.datatypeSpinner.setAdapter(arrayAdapter);

            // Walks all featureArrayList entries, since there are features.length plus the prompt.
            // At index 0 without a match, the prompt is selected and a space is stored; a later
            // match overrides that. For example, with Yes,No and value No, index 2 wins. A value
            // equal to Select matches index 0 and is stored as is.
            for(int i =0;i<features.length+1;i++){

                if (featureArrayList.get(i).equals(value)){

                    holder.datatypeSpinner.setSelection(i);
                    spinnerValues[position]=value;

                }else if (i==0) {

                    holder.datatypeSpinner.setSelection(0);
                    spinnerValues[position]=" ";

                }
            }

        }
        else if (data_type == 3) {

            // These counters grow on every bind, including rebinds of the same row while
            // scrolling.
            dateCount++;
            dateFieldCount=dateFieldCount+1;

            holder.dateText.setVisibility(View.VISIBLE);
            holder.datatypeSpinner.setVisibility(View.GONE);
            holder.inputEdit.setVisibility(View.GONE);

            textValues[position]=" ";
            spinnerValues[position]=" ";

            // Cleared first so a recycled row does not keep another row's date.
            holder.dateText.setText("");
            if (!value.equals("") && !value.equals(null) && !value.equals("null")) {

                // The zero date string is treated like a missing value: blank label, space stored.
                if (value.equals("0000-00-00")) {
                    dateValues[position]=" ";
                } else if (value.equals("0000-00-00")) {
                    dateValues[position]=" ";
                }else{

                    // Stored values are year-first with dashes; the label shows them day-first
                    // with slashes. The raw stored string is what goes into dateValues.
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = parseFormat.parse(value);
                        holder.dateText.setText(displayFormat.format(date));
                        dateValues[position]=value;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateValues[position]=" ";
                    }
                }
            }else {
                dateValues[position]=" ";
            }
        }

        // Copies the trimmed text whenever focus is gained or lost, alongside the watcher below.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textValues[position]=holder.inputEdit.getText().toString().trim();

            }
        };

        // Kept on the holder so the next bind of this holder can find and remove it.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                textValues[position]=holder.inputEdit.getText().toString().trim();

            }
        };

        // Added only after the value is loaded above, so loading does not go through the watcher.
        holder.inputEdit.addTextChangedListener(holder.textWatcher);

        holder.inputEdit.setOnFocusChangeListener(focusListener);

        // Static and reset on each bind, so it only reflects a spinner choice made after the
        // latest bind.
        selectedItem="";

        // The selected label is stored as-is. Choosing the prompt stores a single space, as the
        // bind above does, so it is not sent.
        holder.datatypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {

                selectedItem=parent.getItemAtPosition(position2).toString();
                spinnerValues[position]=position2==0?" ":selectedItem;

                holder.datatypeSpinner.setFocusableInTouchMode(true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        currentDate = dateFormat.format(new Date());

        holder.dateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker always opens at today's date, not at the row's current value.
                calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int  mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1. Day and month are padded
                        // to two digits, so day 5 of month index 2 shows as 05/03/ plus the year.
                        // It is stored as the year, then -03-05, matching the format that bind
                        // parses.
                        month = monthOfYear+1;
                        LessonPlanAdapter.this.year = year;
                        day = dayOfMonth;

                        String day2 = String.valueOf(day);
                        String month2 = String.valueOf(month);

                        if (month < 10) {
                            month2 = "0" + month;
                        }
                        if (day < 10) {
                            day2 = "0" + day;
                        }

                        formattedDate = (day2 + "/" + month2 + "/" + year);
                        selectedDate = (LessonPlanAdapter.this.year + "-" + month2 + "-" + day2);

                        holder.dateText.setText(formattedDate);

                        // Written into the slot for the position captured at bind time.
                        dateValues[position]=selectedDate.trim();

                    }
                },mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per lesson item; rowCount is used only to size the value arrays.
        return lessons.size();
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        Spinner datatypeSpinner;
        EditText inputEdit;
        TextView dateText;
        LinearLayout dynamicLayout;
        TextWatcher textWatcher;

        /**
         * Casts the adapter's context to Activity to read the display metrics, so the adapter must
         * be built with an Activity or this throws ClassCastException.
         */
        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.data_tv_date);
            dynamicLayout = itemView.findViewById(R.id.dyna_ll);
            titleText = itemView.findViewById(R.id.titleobj);
            datatypeSpinner = itemView.findViewById(R.id.slot_datatype);
            inputEdit = itemView.findViewById(R.id.input_dataobj);

            //Dynamic Height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Fetching the device's screen height.
            final int deviceHeight = displayMetrics.heightPixels;

            // For example, a 1920-pixel-tall screen gives 320 pixels. originalHeight keeps the
            // layout's declared height from just before this override, and each new holder
            // overwrites it.
            int diff = deviceHeight/6;
            originalHeight = dynamicLayout.getLayoutParams().height;
            dynamicLayout.getLayoutParams().height = (diff);


        }
    }
}
