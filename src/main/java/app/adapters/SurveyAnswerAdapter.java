/*
 * Binds survey questions to recycled rows and, by question type, shows one kind of input and
 * records answers into static string arrays indexed by question position. Single-choice rows get a
 * nested list adapter; checkbox rows get generated CheckBoxes whose clicks update
 * SurveyViewActivity.checkboxSelections and checkedValues; number and text rows save trimmed input
 * through a watcher; date rows go through DatePickerClickListener and DateSetListener; upload rows
 * open a document picker with a request code set by the row's rank among upload questions. Being
 * static, the answer arrays, labels and slot positions are replaced whenever a new adapter is
 * constructed.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.SurveyViewActivity;
import model.SerialListRecord;
import util.NetworkChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class SurveyAnswerAdapter extends RecyclerView.Adapter<SurveyAnswerAdapter.SurveyItemHolder> {

    /**
     * Used for every created view and, in upload clicks, cast to Activity, so upload rows need an
     * Activity here.
     */
    Context context;
    /**
     * Replaced with a fresh Calendar by DatePickerClickListener on each tap.
     */
    Calendar calendar;
    /**
     * Last picked date as set by DateSetListener; the month is stored one-based.
     */
    int month, year,dayOfMonth;
    /**
     * Last picked date in dd/MM/yyyy form, as shown in the date field.
     */
    String displayDate;
    /**
     * One row per question and one column per option, with " " marking a blank option; read by the
     * checkbox branch, whose column index becomes the CheckBox id.
     */
    String[][] optionsByQuestion;
    /**
     * Static, so getItemCount reports the count passed to the most recently constructed adapter.
     */
    static int itemTotal = 0;
    static LayoutInflater inflater = null;
    /**
     * One slot per question position, where " " means unanswered; being public and static, they
     * can be read by position outside the adapter.
     */
    public static String[] selectAnswers,checkboxAnswers,numberAnswers,textAnswers,dateAnswers,fileAnswers;
    /**
     * Flat list addressed through checkedIndex, holding an option's text when selected and " "
     * otherwise.
     */
    public static ArrayList<String> checkedValues = new ArrayList<String>();
    private int selectionCount = 0;
    /**
     * uploadCount holds the upload rank of the last bound upload row; currentPosition holds the
     * last bound position, which need not be on screen.
     */
    public static int uploadCount = 0,currentPosition;
    static ArrayList<TextView> fileLabels;
    /**
     * Only a loop variable for the CheckBox being built; it ends as the last box created.
     */
    CheckBox lastCheckBox;
    String surveyCode,surveyTitle,surveyMode;
    /**
     * Last picked date in yyyy-MM-dd form, also stored into dateAnswers.
     */
    public static String isoDate;
    /**
     * Question position that last bound each upload slot, set in the matching upload branch of
     * onBindViewHolder.
     */
    public static int defaultFilePosition = 0,file2Position = 0, file3Position = 0,
            file4Position = 0, file5Position = 0, file6Position = 0, spareFilePosition = 0;
    /**
     * Label of each upload slot; each bind of a slot swaps in a new TextView, so the field points
     * at the label in the row bound last.
     */
    public static TextView defaultFileLabel,fileLabel2,fileLabel3,fileLabel4,fileLabel5,fileLabel6,spareFileLabel;
    /**
     * Must hold at least count entries, since binding reads questions.get(position) for every
     * position below itemTotal.
     */
    ArrayList<SerialListRecord> questions;
    /**
     * Options of the last bound single-choice row, used only to size its list.
     */
    ArrayList optionList;

    /**
     * count sets the array sizes and the item count independently of surveyQuestions, and
     * rawQestions must have a row for every checkbox position.
     */
    public SurveyAnswerAdapter(Context ctx, ArrayList<SerialListRecord> surveyQuestions,String code,String title, String mode, int count, String[][] rawQestions) {
        context = ctx;
        surveyCode = code;
        surveyTitle = title;
        surveyMode = mode;
        questions = surveyQuestions;
        selectAnswers = new String[count];
        checkboxAnswers = new String[count];
        numberAnswers = new String[count];
        textAnswers = new String[count];
        dateAnswers = new String[count];
        // One extra slot because an upload row also writes fileAnswers[position+1]; with count 5,
        // an upload at position 4 writes index 5.
        fileAnswers = new String[count+1];
        inflater = (LayoutInflater) context
                .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);


        fileLabels = new ArrayList<>(count);
        itemTotal = count;
        optionsByQuestion = rawQestions;
        // Placeholder labels so the static fields are not null before any upload row has bound.
        fileLabel2 = new TextView(context);
        fileLabel3 = new TextView(context);
        fileLabel4 = new TextView(context);
        fileLabel5 = new TextView(context);
        fileLabel6 = new TextView(context);
        spareFileLabel = new TextView(context);
        defaultFileLabel = new TextView(context);


    }

    @Override
    public int getItemCount() {
        // Taken from the constructor's count, not from the size of the question list.
        return itemTotal;
    }

    /**
     * Maps a question and option column to one flat index using that question's row width, then
     * pads checkedValues with " " so set() at that index cannot go out of range. With 4 columns,
     * question 2 option 1 gives 2*4+1 = 9.
     */
    private static int checkedIndex(int questionPosition, int optionId) {
        int index = questionPosition * SurveyViewActivity.checkboxSelections[questionPosition].length + optionId;
        while (checkedValues.size() <= index) {
            checkedValues.add(" ");
        }
        return index;
    }

    /**
     * Recording the view lets clearRowViews remove only views added here, leaving the layout's own
     * children in place.
     */
    private static void addRowView(SurveyItemHolder holder, View view) {
        holder.uploadContainer.addView(view);
        holder.addedViews.add(view);
    }

    /**
     * Runs at the start of each bind so a recycled holder drops the checkboxes and labels of the
     * question it showed before.
     */
    private static void clearRowViews(SurveyItemHolder holder) {
        for (View view : holder.addedViews) {
            holder.uploadContainer.removeView(view);
        }
        holder.addedViews.clear();
    }

    /**
     * One-based rank of this position among upload questions: one plus the number of type "6"
     * questions before it. For types ["6","3","6"], position 2 gets 2. It looks only at earlier
     * questions, so the result does not depend on bind order.
     */
    private int uploadSlot(int position) {
        int slot = 1;
        for (int q = 0; q < position; q++) {
            if ("6".equals(questions.get(q).getQuestionType())) {
                slot++;
            }
        }
        return slot;
    }

    /**
     * Caches the row's views once per inflation; addedViews and answerWatcher keep what the last
     * bind attached so the next bind can detach it.
     */
    public static class SurveyItemHolder extends RecyclerView.ViewHolder {
        TextView titleNumber;
        TextView questionText;
        EditText answerInput;
        TextView dateField;
        /**
         * These fields hold this holder's own upload views.
         */
        public TextView uploadButton;
        public TextView secondUploadButton;
        public LinearLayout uploadContainer;
        ListView optionListView;
        /**
         * Views added by addRowView during the current bind.
         */
        ArrayList<View> addedViews = new ArrayList<>();
        /**
         * Watcher attached by the last number or text bind; null until then.
         */
        TextWatcher answerWatcher;

        public SurveyItemHolder(View itemView) {
            super(itemView);

            titleNumber = itemView.findViewById(R.id.titlenum);
            questionText = itemView.findViewById(R.id.questxt);
            answerInput = itemView.findViewById(R.id.enterinputvalue);
            uploadButton = itemView.findViewById(R.id.uploadfile);
            secondUploadButton = itemView.findViewById(R.id.uploadfile1);
            dateField = itemView.findViewById(R.id.dateselection);
            uploadContainer = itemView.findViewById(R.id.linearMain);
            optionListView = itemView.findViewById(R.id.list_item);



        }
    }

    /**
     * The button's id is its option column, so each click toggles that column of the question's
     * selections. A first click on "Yes" at column 1 stores "Yes" in both lists; a second click
     * finds "Yes" already stored and resets both to " ".
     */
    View.OnClickListener createCheckListener(final Button vwbtn, final int question_position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("*************id******" + vwbtn.getId()+" "+question_position);
                System.out.println("and text***" + vwbtn.getText().toString());
                // checkboxAnswers keeps only the text of the box clicked last. The full selected
                // set is in SurveyViewActivity.checkboxSelections.
                checkboxAnswers[question_position] = vwbtn.getText().toString();
                Log.d("multicheckbox",checkboxAnswers[question_position]+question_position);
                // to unselect button on receiving user's second click
                if (SurveyViewActivity.checkboxSelections[question_position][vwbtn.getId()].equals(checkboxAnswers[question_position])) {
                    // Setting this option's entry in checkedValues, kept per question, replaces
                    // it with the unselected marker.
                    checkedValues.set(checkedIndex(question_position, vwbtn.getId()), " ");
                    // Resetting the stored text means the next click on this box selects it again.
                    SurveyViewActivity.checkboxSelections[question_position][vwbtn.getId()] = " ";
                } else {
                    // Not yet selected: stores the box's text at its flat index and in its
                    // selections column.
                    checkedValues.set(checkedIndex(question_position, vwbtn.getId()), checkboxAnswers[question_position]);
                    SurveyViewActivity.checkboxSelections[question_position][vwbtn.getId()] = vwbtn.getText().toString();
                }

            }
        };
    }

    /**
     * Each bind removes the checkboxes, labels and text watcher added by the previous bind before
     * adding its own.
     */
    @Override
    public void onBindViewHolder(final SurveyItemHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Static and overwritten by every bind, so it tracks the last bound row, not the row the
        // user is working in.
        currentPosition = position;
        // Recycled holders still carry the previous bind's added views and watcher; clearing them
        // first keeps one question's views and text edits out of another.
        clearRowViews(holder);
        if (holder.answerWatcher != null) {
            holder.answerInput.removeTextChangedListener(holder.answerWatcher);
        }

        Log.e("position",String.valueOf(position));
       questions.get(position).getSurveyTitleId();
        String questionType = questions.get(position).getQuestionType();
        String questionText = questions.get(position).getQuestionText();
        questions.get(position).getQuestionId();
        // Shown numbers are one-based: position 0 shows "1.".
        holder.titleNumber.setText((position+1)+".");
        holder.questionText.setText(questionText);
        // Question types arrive as strings: "1" single choice, "2" checkboxes, "3" number, "4"
        // text, "5" date, "6" file upload. Each branch resets all answer slots for this
        // position to " "; the number and text branches do so only on first bind, so their
        // answers survive a rebind.
        if(questionType.equals("1")) {
            optionList = questions.get(position).getOptionValues();
            Log.e("surveyobjval",optionList.toString());
            holder.answerInput.setVisibility(View.GONE);
            holder.dateField.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
            selectAnswers[position] = " ";
            checkboxAnswers[position] = " ";
            numberAnswers[position] = " ";
            textAnswers[position] = " ";
            dateAnswers[position] = " ";
            fileAnswers[position] = " ";
            ArrayList<String> answerList = new ArrayList<String>();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The list is sized to show every option at once. With usableHeight 60 and 4
            // options, the height is 240.
            lp.height = SurveyViewActivity.usableHeight * optionList.size();
            holder.optionListView.setLayoutParams(lp);
            // The nested list shows only the non-blank entries of this question's dropdownOptions
            // row, in column order.
            for (int r = 0; r < SurveyViewActivity.dropdownOptions[position].length; r++) {
                if(!SurveyViewActivity.dropdownOptions[position][r].equals(" ")) {
                    answerList.add(SurveyViewActivity.dropdownOptions[position][r]);
                }
            }

            // Given the question position along with the filtered options and the item layout.
            SingleChoiceAdapter customAdapter = new SingleChoiceAdapter(context, R.layout.activity_surveyview_listitems, answerList,position);
            holder.optionListView.setAdapter(customAdapter);



            holder.optionListView.setVisibility(View.VISIBLE);
        }else if (questionType.equals("2")) {
            selectAnswers[position] = " ";
            checkboxAnswers[position] = " ";
            numberAnswers[position] = " ";
            textAnswers[position] = " ";
            dateAnswers[position] = " ";
            fileAnswers[position] = " ";
            Log.e("singlesurveyobjval",questions.get(position).getRawValues().toString()+position);

            Map<String, String> sortedMap = new LinkedHashMap<String, String>();

            // Keys are the option's column index, and blank " " options are skipped but keep their
            // index. For options ["A"," ","C"], the boxes get ids 0 and 2, which still line up
            // with checkboxSelections columns. LinkedHashMap keeps the boxes in column order.
            for (int f = 0; f < optionsByQuestion[position].length; f++) {
                if (!optionsByQuestion[position][f].equals(" ")) {
                    sortedMap.put(Integer.toString(f), optionsByQuestion[position][f]);
                }
                // Every bind clears this question's selections column by column, so the new
                // unchecked boxes match the stored state.
                SurveyViewActivity.checkboxSelections[position][f] = " ";
                // Grows checkedValues by one blank per option column on each bind; checkedIndex
                // pads further when an index is still beyond its end.
                checkedValues.add(" ");
            }
            for(Map.Entry<String, String> m : sortedMap.entrySet()){

                lastCheckBox = new CheckBox(context);
                // The id is the option's column, which createCheckListener uses to index
                // checkboxSelections and checkedIndex.
                lastCheckBox.setId(Integer.parseInt(m.getKey()));
                lastCheckBox.setText(m.getValue());
                lastCheckBox.setOnClickListener(createCheckListener(lastCheckBox, position));
                // Added through addRowView so the next bind of this holder removes it.
                addRowView(holder, lastCheckBox);

            }
            holder.uploadContainer.setVisibility(View.VISIBLE);
            holder.answerInput.setVisibility(View.GONE);
            holder.dateField.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
            holder.optionListView.setVisibility(View.GONE);
        } else if(questionType.equals("3")) {
            // Arrays start as null, so a null slot marks the first bind of this question; later
            // binds keep the typed number.
            if (numberAnswers[position] == null) {
                selectAnswers[position] = " ";
                checkboxAnswers[position] = " ";
                numberAnswers[position] = " ";
                textAnswers[position] = " ";
                dateAnswers[position] = " ";
                fileAnswers[position] = " ";
            }
            // Restored before the new watcher is attached, so writing the saved value back does
            // not fire a store.
            holder.answerInput.setText(numberAnswers[position].trim());
            holder.answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.answerInput.setVisibility(View.VISIBLE);
            holder.dateField.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
            holder.optionListView.setVisibility(View.GONE);

            // The previous bind's watcher is removed and a new one added. Its trimmed copy means
            // cleared input is stored as "" rather than " ".
            holder.answerInput.addTextChangedListener(holder.answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Reads the EditText's current text, trimmed, into this question's slot.
                    numberAnswers[position] = holder.answerInput.getText().toString().trim();
                    Log.e("inputsend_in_j", numberAnswers[position]);
                }
            });


            // Saves again on any focus change, gained or lost, so the slot matches the field even
            // without a text edit.
            holder.answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    numberAnswers[position] = holder.answerInput.getText().toString().trim();

                }
            });

        }  else if (questionType.equals("4")) {
            // Same first-bind test as the number branch, so typed text survives rebinds.
            if (textAnswers[position] == null) {
                selectAnswers[position] = " ";
                checkboxAnswers[position] = " ";
                numberAnswers[position] = " ";
                textAnswers[position] = " ";
                dateAnswers[position] = " ";
                fileAnswers[position] = " ";
            }
            // As with numbers, restored before the watcher is attached.
            holder.answerInput.setText(textAnswers[position].trim());
            holder.dateField.setVisibility(View.GONE);
            holder.optionListView.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
            holder.answerInput.setVisibility(View.VISIBLE);

            holder.answerInput.addTextChangedListener(holder.answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trimmed, so "  hi " is stored as "hi".
                    textAnswers[position] = holder.answerInput.getText().toString().trim();
                    Log.e("inputsend_in_j", textAnswers[position]);
                }
            });

            // Saves on focus gained or lost as well as on each edit.
            holder.answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    textAnswers[position] = holder.answerInput.getText().toString().trim();

                }
            });

        }else if(questionType.equals("5")) {
            // The date slot is cleared on each bind; only DateSetListener fills it, after a date
            // is picked.
            selectAnswers[position] = " ";
            checkboxAnswers[position] = " ";
            numberAnswers[position] = " ";
            textAnswers[position] = " ";
            dateAnswers[position] = " ";
            fileAnswers[position] = " ";
            // The date field's click listener is attached after the type branches.
            holder.dateField.setVisibility(View.VISIBLE);
            holder.answerInput.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
            holder.optionListView.setVisibility(View.GONE);

        } else if(questionType.equals("6")) {
            selectAnswers[position] = " ";
            checkboxAnswers[position] = " ";
            numberAnswers[position] = " ";
            textAnswers[position] = " ";
            dateAnswers[position] = " ";
            fileAnswers[position] = " ";
            // Also blanks the next position's file slot, which is why fileAnswers has one more
            // slot than there are questions.
            fileAnswers[position+1] = " ";
            // each upload question gets its own file label and request code, in question order
            uploadCount = uploadSlot(position);

            // Upload questions are matched to labels and request codes by their order among the
            // questions. The 2nd to 6th upload question use fileLabelN, fileNPosition and request
            // code N. The 1st, and any past the 6th, use defaultFileLabel, defaultFilePosition and
            // request code 1.
            if(uploadCount==2){

                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Records which question this slot belongs to, alongside fileLabel2 and request
                // code 2.
                file2Position = position;
                // A new label per bind, so the static field refers to the label shown in this row.
                fileLabel2 = new TextView(context);
                fileLabel2.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                fileLabel2.setText("No File");
                fileLabel2.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                fileLabel2.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                // Added through addRowView so it is removed at this holder's next bind.
                addRowView(holder, fileLabel2);
                // The tap checks connectivity, then permissions through BaseActivity2, and only
                // then opens the system document picker for any MIME type; the result returns to
                // the hosting Activity's onActivityResult with request code 2. With no connection
                // it shows a toast instead.
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NetworkChecker is built per tap, so connectivity is checked at the
                        // moment of the tap.
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 2);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });
            }else if(uploadCount==3){
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Third upload question: same flow as the second, with fileLabel3 and request code
                // 3.
                file3Position = position;
                fileLabel3 = new TextView(context);
                fileLabel3.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                fileLabel3.setText("No File");
                fileLabel3.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                fileLabel3.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                addRowView(holder, fileLabel3);
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 3);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });

            }  else if(uploadCount==4){
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Fourth upload question: fileLabel4 and request code 4.
                file4Position = position;
                fileLabel4 = new TextView(context);
                fileLabel4.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                fileLabel4.setText("No File");
                fileLabel4.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                fileLabel4.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                addRowView(holder, fileLabel4);
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 4);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });

            } else if(uploadCount==5){
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Fifth upload question: fileLabel5 and request code 5.
                file5Position = position;
                fileLabel5 = new TextView(context);
                fileLabel5.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                fileLabel5.setText("No File");
                fileLabel5.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                fileLabel5.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                addRowView(holder, fileLabel5);
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 5);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });

            } else if(uploadCount==6){
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Sixth upload question: fileLabel6 and request code 6.
                file6Position = position;
                fileLabel6 = new TextView(context);
                fileLabel6.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                fileLabel6.setText("No File");
                fileLabel6.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                fileLabel6.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                addRowView(holder, fileLabel6);
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 6);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });

            }else {
                // Only this branch hides the second upload button.
                holder.secondUploadButton.setVisibility(View.GONE);
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                // Shared by the first upload question and any past the sixth, so with seven
                // uploads defaultFilePosition holds whichever of the two bound last.
                defaultFilePosition = position;
                defaultFileLabel = new TextView(context);
                defaultFileLabel.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT

                ));
                defaultFileLabel.setText("No File");
                defaultFileLabel.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_VIEW_START);
                defaultFileLabel.setGravity(LinearLayout.TEXT_ALIGNMENT_CENTER);
                addRowView(holder, defaultFileLabel);
                holder.uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1, the same code whichever question fills this slot.
                        if (new NetworkChecker(context).isConnected()) {
                            if (BaseActivity2.checkAndRequestPermissions((Activity) context)) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                ((Activity) v.getContext()).startActivityForResult(intent, 1);
                            }
                        } else
                            Toast.makeText(context.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });

            }

            // Applied after every upload branch so the row shows only the upload views, whatever
            // its slot.
            holder.answerInput.setVisibility(View.GONE);
            holder.dateField.setVisibility(View.GONE);
            holder.optionListView.setVisibility(View.GONE);
            holder.uploadContainer.setVisibility(View.VISIBLE);
            holder.uploadButton.setVisibility(View.VISIBLE);

        }

        // Attached on every bind with this position, whatever the type; the field is visible only
        // on date rows.
        holder.dateField.setOnClickListener(new DatePickerClickListener(this, holder, position));


    }

    @Override
    public SurveyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new SurveyItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_surveyadapterview, parent, false));
    }

}
