/*
 * Runs the period-wise attendance screen. A teacher or admin picks a class, a date, a subject and
 * a period, marks each student, and submits the marks. Spinner selections and the date picker
 * build JSON requests that load classes, periods, subjects and then the student list. Each spinner
 * saves a name-to-id map in its own SharedPreferences file, and the selection listeners read it
 * back to fill classId, periodId and subjectId. The student list is fetched only when all three
 * ids are non-empty, and a new AttendanceAdapter5 is built on every load and every re-sort. Submit
 * reads the marks from studentRecords, and module-feature flags from the server decide whether
 * submit, editing and the report menu are shown.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AttendanceAdapter5;
import config.ApiEndpoints;
import model.AttendanceRecord;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;
import android.graphics.Color;

/**
 * The "Range" suppression covers the getColumnIndex calls in onCreate, whose results go straight
 * into getString without a check for -1.
 */
@SuppressLint("Range")
public class Periodwise_StudentAttendance extends AppCompatActivity {
 /**
  * The database is opened and closed inside onCreate only; no other method touches it.
  */
 SQLiteDatabase database;
 TextView hintText,stateText;
 Spinner classSpinner,subjectSpinner,periodSpinner, sortSpinner;
 /**
  * Public and static, and replaced by a new array on every successful student load. It holds each
  * student's starting mark ("P", "A" or "L") at the student's index in server order.
  */
 public static String[] attendanceStatuses;
 /**
  * classId, subjectId and periodId start as "" and mean "nothing selected" while empty. The
  * student-list request is sent only when all three are non-empty.
  */
 String schoolId,selectedClassName="",teacherId,classId="",userType="",userId,parentApiKey="",subjectId="",periodId="",selectedPeriodName="",selectedSubjectName="";
 /**
  * selectedMonth is 1-based because onCreate adds one to Calendar.MONTH. These three values only
  * build the initial text of the date field.
  */
 private int selectedYear,selectedMonth,selectedDay;
 SharedPreferences preferences;
 /**
  * Static, so every instance shares it. databaseDir is filled in onCreate from the app's data
  * directory.
  */
 private static String databaseName="SchoolUser",databaseDir="";
 String databasePath,emptyMessage="";
 RecyclerView studentRecycler,listRecycler;
 /**
  * Both lists receive the same AttendanceRecord objects in server order. studentRecords is the
  * list the sort spinner reorders in place and the submit click reads.
  */
 ArrayList<AttendanceRecord> studentRecords=new ArrayList<>(),allStudentRecords=new ArrayList<>();
 EditText dateField;
 private Calendar calendar;
 TextView submitView;
 /**
  * Both flags start true, so submit and the report menu can show until a feature response turns
  * them off. Only the user-type "10"/"2" path with a module_id extra ever requests features.
  */
 Boolean submitFeatureEnabled=true,reportFeatureEnabled=true;
 LinearLayout reportMenuLayout;
 /**
  * Holds the feature ids from the latest successful feature response. It is cleared before each
  * refill.
  */
 ArrayList<String> featureIds=new ArrayList<>();
 /**
  * These lists back the spinner ArrayAdapters directly, and index 0 is the placeholder text.
  * Clearing a list and notifying its adapter therefore shrinks that spinner to the placeholder
  * alone.
  */
 private ArrayList<String> classNames=new ArrayList<>(),subjectNames=new ArrayList<>(),periodNames=new ArrayList<>();
 /**
  * The dialog cannot be cancelled. HOME dismisses it and finishes the activity. RETRY only
  * dismisses it, leaving the current selections and marks so the user can press submit again.
  */
 private void showFailedDialog()
 {
  final Dialog dialog = new Dialog(this);
  dialog.setContentView(R.layout.custom_popup_failed);
  dialog.setCancelable(false);
  TextView text = (TextView) dialog.findViewById(R.id.text);
  Button button1 = (Button) dialog.findViewById(R.id.button1);
  Button button2 = (Button) dialog.findViewById(R.id.button2);
  text.setText("Something went wrong, Please try again!");
  button1.setText("HOME");
  button2.setText("RETRY");
  button1.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View v)
   {
    dialog.dismiss();
    Periodwise_StudentAttendance.this.finish();
   }
  });
  button2.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View v)
   {
    dialog.dismiss();
   }
  });

  dialog.show();
 }
 /**
  * Passed to every AttendanceAdapter5 this activity builds. The code only ever sets it to false,
  * so once a feature response turns editing off it stays off. An adapter that is already built
  * keeps the value it was given.
  */
 Boolean editEnabled=true;
 /**
  * Sends school, role, employee and module ids through a dialog-showing request and collects the
  * "id" of each entry in "Features". An empty response only shows a toast and leaves every flag as
  * it was.
  */
 private void loadModuleFeatures(JSONObject obj, String link) {
  new JsonRequestDialogTask(this, obj, link, new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    if (responseString != null && !responseString.equals("")) {
     Log.e("getModuleFeaturesResult", responseString);
     try {
      JSONObject jobj = new JSONObject(responseString);
      if (jobj.getString("status").equals("success")) {
       featureIds.clear();
       JSONArray jsonArray = jobj.getJSONArray("Features");
       for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject object = jsonArray.getJSONObject(i);
        featureIds.add(object.getString("id"));
       }

       // The submit button and editing in the adapter depend on feature id "346", and the report
       // menu on "645". A "status" other than "success" or a JSON error turns all three off.
       if (featureIds.contains("346")) {
        submitView.setVisibility(View.VISIBLE);
        submitFeatureEnabled=true;
       } else {
        submitFeatureEnabled=Boolean.FALSE;
        submitView.setVisibility(View.GONE);
        editEnabled=Boolean.FALSE;
       }
       if (featureIds.contains("645")) {
         // reportMenuLayout stays null until onPrepareOptionsMenu runs, hence the null checks.
         // onPrepareOptionsMenu applies reportFeatureEnabled again, so the flag still takes effect
         // when this response arrives before the menu exists.
         if (reportMenuLayout != null) reportMenuLayout.setVisibility(View.VISIBLE);
         reportFeatureEnabled=true;
       }else
       {
        reportFeatureEnabled=false;
        if (reportMenuLayout != null) reportMenuLayout.setVisibility(View.GONE);
       }
      } else {
       editEnabled=Boolean.FALSE;
       submitView.setVisibility(View.GONE);
       if (reportMenuLayout != null) reportMenuLayout.setVisibility(View.GONE);
       reportFeatureEnabled=false;
       submitFeatureEnabled=false;
      }
     } catch (JSONException e) {
      e.printStackTrace();
      editEnabled=Boolean.FALSE;
      submitView.setVisibility(View.GONE);
      if (reportMenuLayout != null) reportMenuLayout.setVisibility(View.GONE);
      reportFeatureEnabled=false;
      submitFeatureEnabled=false;
      Toast.makeText(Periodwise_StudentAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
     }
    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 /**
  * A "success" status shows the completion dialog, and any other status shows the failure dialog.
  * An empty response only shows a toast, and a parse error also shows the failure dialog.
  */
 private void submitAttendance(final JSONObject obj, final String link)
 {
  new JsonRequestDialogTask(this,obj,link,new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    // The logged request passes through withoutApiKey, so parent_api_key never reaches the log.
    Log.e("studList",withoutApiKey(obj)+"  "+link+" "+responseString);
    if(responseString != null && !responseString.equals("")) {
     try
     {
      JSONObject jobj=new JSONObject(responseString);
      if(jobj.getString("status").equals("success"))
      {
       showSubmittedDialog();
      }else
      {
       showFailedDialog();
      }
     }catch(Exception e)
     {
      e.printStackTrace();
      showFailedDialog();
     }

    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 // Copy of the request without the API key, for logging
 private static String withoutApiKey(JSONObject obj)
 {
  // Round-tripping through toString builds a separate JSONObject. Removing the key therefore
  // leaves the request that is being sent intact. The method returns "null" for a null object and
  // "" if the round trip throws.
  if(obj == null)
   return "null";
  try {
   JSONObject copy = new JSONObject(obj.toString());
   copy.remove("parent_api_key");
   return copy.toString();
  } catch (JSONException e) {
   return "";
  }
 }
 /**
  * Parallel lists, one entry per student in server order. They are cleared and refilled together
  * on each successful load and handed to AttendanceAdapter5 along with studentRecords.
  */
 List<String> studentIdList=new ArrayList<>(),statusList=new ArrayList<>(),regIdList=new ArrayList<>(),nameList=new ArrayList<>(),
  fatherNameList=new ArrayList<>(),attendanceStateList=new ArrayList<>(),leaveNameList=new ArrayList<>(),rollNumberList=new ArrayList<>(),imageUrlList=new ArrayList<>();
 /**
  * Loads the students for the chosen class, period and date. On a "success" status it clears every
  * list, rebuilds the records and installs a new adapter. A holiday message or a zero count hides
  * the list instead. A non-success status only shows a toast and leaves the previous list in
  * place, because clearing happens inside the success branch.
  */
 private void loadStudentAttendance(final JSONObject obj, final String link)
 {
  new JsonRequestDialogTask(this,obj,link,new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    Log.e("studList",obj+"  "+link+" "+responseString);
    if(responseString != null && !responseString.equals("")) {
     try
     {
      JSONObject jobj=new JSONObject(responseString);
      if(jobj.getString("status").equals("success"))
      {
       // The hint is hidden as soon as any successful list response arrives, including holiday and
       // empty ones.
       hintText.setVisibility(View.GONE);
       studentIdList.clear();
       statusList.clear();
       regIdList.clear();
       nameList.clear();
       fatherNameList.clear();
       attendanceStateList.clear();
       leaveNameList.clear();
       rollNumberList.clear();
       imageUrlList.clear();
       studentRecords.clear();
       allStudentRecords.clear();
       // The date field is made clickable again on each successful response.
       dateField.setClickable(true);
       dateField.setEnabled(true);
       String msg="";
       // A "holiday_msg" key takes priority over "msg" and "count". The lists are already cleared,
       // and the recycler, submit and sort views are hidden.
       if(jobj.has("holiday_msg"))
        {
         msg=jobj.getString("holiday_msg");
         stateText.setText(msg);
         stateText.setTextColor(getResources().getColor(R.color.red));
         submitView.setVisibility(View.GONE);
         studentRecycler.setVisibility(View.GONE);
         sortSpinner.setVisibility(View.GONE);
        }else
        {
         if(jobj.has("msg")) {
          msg = jobj.getString("msg");
          stateText.setText(msg);
          stateText.setTextColor(getResources().getColor(R.color.black));
         }
         // "count" is compared as a string, so only the exact text "0" takes this branch. A count
         // sent as a number reaches getString and is converted to text first.
         if(jobj.getString("count").equals("0"))
         {
         submitView.setVisibility(View.GONE);
         studentRecycler.setVisibility(View.GONE);
         sortSpinner.setVisibility(View.GONE);
          Toast.makeText(Periodwise_StudentAttendance.this, "No Students Available", Toast.LENGTH_SHORT).show();
         }else
         {
          if(submitFeatureEnabled)
           submitView.setVisibility(View.VISIBLE);
          else
           submitView.setVisibility(View.GONE);
          // The sort spinner is hidden and reset to its first entry, "Sort by", so a new list
          // starts in server order.
          sortSpinner.setVisibility(View.GONE);
          sortSpinner.setSelection(0);
          studentRecycler.setVisibility(View.VISIBLE);
          JSONArray data=jobj.getJSONArray("student_details");
          // Sized to this response's array, so the index i of the loop below lines up with it.
          Periodwise_StudentAttendance.attendanceStatuses = new String[data.length()];
          for(int i=0;i<data.length();i++)
          {
           JSONObject jsonobj=data.getJSONObject(i);
           String studentId=jsonobj.getString("std_id");
           Log.e("student_id",studentId);
           String refId=jsonobj.getString("student_reg_id");
           String name=jsonobj.getString("first_name");
           String fatherName=jsonobj.getString("father_name");
           // The URL is built in two steps. "images_path" plus "image" here, then
           // R.string.Image_url + schoolId + "/" in front of that when the record is filled.
           String imageUrl=jobj.getString("images_path")+jsonobj.getString("image");
           String state=jsonobj.has("attendance")?jsonobj.getString("attendance"):"";
           String enteredID=jsonobj.getString("class_roll_num");
           String leaveName="";
           if(jsonobj.has("leave_name"))
            leaveName=jsonobj.getString("leave_name").replaceAll("^null$","");
           // The server status decides the starting mark: "1" gives "P", "2" gives "A", "3" gives
           // "L", and anything else gives "P". The "attendance" value read above is always
           // overwritten here.
           if (jsonobj.getString("status").equals("1")) {
            state = "P";
           } else if (jsonobj.getString("status").equals("2")) {
            state = "A";
           } else if (jsonobj.getString("status").equals("3")) {
            state = "L";
           } else {
            state = "P";
           }
           AttendanceRecord attRecord = new AttendanceRecord();
           attRecord.setStudentId(studentId);
           attRecord.setRegId(refId);
           attRecord.setFirstName(name);
           attRecord.setFatherName(fatherName);
           attRecord.setImageUrl(getString(R.string.Image_url) + schoolId + "/" + imageUrl);
           attRecord.setStatus(state);
           attRecord.setLeaveName(leaveName);
           attRecord.setRollNumberText(enteredID);
           // Roll number cases: "null", " " or empty give 0. A signed integer or decimal such as
           // "12" or "12.7" is parsed as a double and truncated, giving 12. Text such as "A5"
           // gives 0. The original text is kept separately through setRollNumberText.
           if(enteredID.equals("null")||enteredID.equals(" ")|| TextUtils.isEmpty(enteredID))
           {
            attRecord.setRollNumber(0);
           }else if(enteredID.matches("-?\\d+(\\.\\d+)?"))
           {
            Log.i("enteredID value","enterdID is numeric!!!!!!!!!!!^^^");
            attRecord.setRollNumber((int) Double.parseDouble(enteredID));
           }else
           {
            attRecord.setRollNumber(0);
            Log.i("enteredID value","enterdID isn't numeric!!!!!!!!!!!^^^");
           }
           studentRecords.add(attRecord);
           allStudentRecords.add(attRecord);
           studentIdList.add(studentId);
           statusList.add(state);
           rollNumberList.add(enteredID);
           imageUrlList.add(getString(R.string.Image_url) + schoolId + "/" + imageUrl);
           attendanceStatuses[i] = state;
           regIdList.add(refId);
           nameList.add(name);
           fatherNameList.add(fatherName);
           attendanceStateList.add(state);
           leaveNameList.add(leaveName);
          }
          LinearLayoutManager studentRLlayoutManager
                  = new LinearLayoutManager(Periodwise_StudentAttendance.this, LinearLayoutManager.VERTICAL, false);
          studentRecycler.setLayoutManager(studentRLlayoutManager);
          studentRecycler.setHasFixedSize(false);
          // The date field holds dd/MM/yyyy. The adapter receives the same day as yyyy-MM-dd, for
          // example "07/03/…" becomes "…-03-07". This pair of formatters uses the default locale.
          SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
          Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
          SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
          String targetDate = targetFormat.format(date);
          System.out.println(targetDate);
          // The item count passed here is the length of the server array, which equals the size of
          // every list filled above.
          AttendanceAdapter5 studentRegisterAttendanceAdapter=new AttendanceAdapter5(Periodwise_StudentAttendance.this,studentRecords
                  ,studentIdList,nameList,regIdList,fatherNameList,attendanceStateList,leaveNameList,rollNumberList,imageUrlList,data.length(),schoolId,teacherId,userType,targetDate,editEnabled);
          studentRecycler.setAdapter(studentRegisterAttendanceAdapter);
         }
        }
       // stateText shows only when a holiday message or a "msg" value was set. Otherwise it is
       // hidden.
       if(!msg.equals(""))
        stateText.setVisibility(View.VISIBLE);
       else
        stateText.setVisibility(View.GONE);
      }
      else
      {
       Toast.makeText(Periodwise_StudentAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
      }
     }catch(Exception e)
     {
      // Any failure while parsing is only printed. Records added before the failing entry stay in
      // the lists, and no new adapter is set.
      e.printStackTrace();
     }

    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 /**
  * Shows the non-cancellable success dialog. Its only visible button dismisses the dialog and
  * finishes the activity.
  */
 private void showSubmittedDialog()
 {
  final Dialog dialog = new Dialog(this);
  dialog.setContentView(R.layout.custom_popup);
  dialog.setCancelable(false);
  TextView text = (TextView) dialog.findViewById(R.id.text);
  Button button1 = (Button) dialog.findViewById(R.id.button1);
  Button button2 = (Button) dialog.findViewById(R.id.button2);
  Button button3 = (Button) dialog.findViewById(R.id.button3);
  text.setText("Attendance Submitted Successfully!");
  button1.setText("Home");
 // button1 and button2 are hidden, so the listener on button2 is never reached from the screen.
 // button3 is the only way out of the dialog.
 button1.setVisibility(View.GONE);
 button2.setVisibility(View.GONE);
 button3.setText("Home");
 button3.setVisibility(View.VISIBLE);
  button2.setText("Home");
  button2.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View v)
   {
    Periodwise_StudentAttendance.this.finish();
   }
  });
  button3.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View v)
   {
    dialog.dismiss();
    finish();
   }
  });

  dialog.show();
 }
 /**
  * Opens a date picker that starts on today's date, not on the date currently in the field.
  * Choosing a day rewrites the field and reloads subjects and periods for that day.
  */
 private void showDatePicker()
 {
  Calendar c = Calendar.getInstance();
  int year = c.get(Calendar.YEAR);
  int month = c.get(Calendar.MONTH);
  int day = c.get(Calendar.DAY_OF_MONTH);
  DatePickerDialog datepicker = new DatePickerDialog(Periodwise_StudentAttendance.this, new DatePickerDialog.OnDateSetListener()
  {
   @Override
   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // monthOfYear is zero-based, so 2 means March. It becomes "03" after adding one and padding.
    // Days below 10 get the same leading zero, for example 7 becomes "07".
    int monthNumber=monthOfYear+1;
    String day=String.valueOf(dayOfMonth);
    String month=String.valueOf(monthNumber);
    if(monthNumber<10)
     month="0"+month;
    if(dayOfMonth<10)
     day="0"+day;
    dateField.setText(day+"/"+month+"/"+year);

    // A fresh Calendar set to the chosen day gives its weekday. On a Sunday only the state text
    // and hidden views change, and no request is sent. stateText's own visibility is left as it
    // was.
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, monthOfYear, dayOfMonth);

    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
     stateText.setText("Selected date is Holiday");
     stateText.setTextColor(getResources().getColor(R.color.red));
     submitView.setVisibility(View.GONE);
     studentRecycler.setVisibility(View.GONE);
     sortSpinner.setVisibility(View.GONE);
    } else {
     // Subjects and periods depend on the date, so both ids are cleared. Their spinners are
     // refilled by the requests below.
     periodId="";
     subjectId="";
     try {
      JSONObject object=new JSONObject();
      object.put("school_id",schoolId);
      // When userId is "3", the teacherId read from the database is sent as user_id. In every
      // other case userId itself is sent.
      object.put("user_id",userId.equals("3")?teacherId:userId);
      object.put("user_type",userType);
      // The subjects request sends the date exactly as typed (dd/MM/yyyy). The periods request
      // below converts it to yyyy-MM-dd.
      object.put("date",dateField.getText().toString().trim());
      // role_id is sent only for user types "10" and "2": the literal "2" for type "2", and userId
      // for type "10".
      if(userType.equals("10")||userType.equals("2"))
      {
       if(userType.equals("2"))
        object.put("role_id","2");
       else
        object.put("role_id", userId);
      }
      // The teacher-subjects endpoint is used when userId is "3" or userType is "2". Any other
      // user uses the general subjects endpoint.
      if(userId.equals("3")||userType.equals("2")) {
       Log.e("json_dataclassestc", object.toString());
       loadTeacherSubjects(object, getString(R.string.LinkApi) + "getTeacherSubjects.php");
      }else
      {
       Log.e("json_dataclasses", object.toString());
       loadSubjects(object, getString(R.string.Link) + ApiEndpoints.subjects);
      }
     } catch (Exception e) {
      e.printStackTrace();
     }
     try {
      JSONObject object=new JSONObject();
      object.put("school_id",schoolId);
      object.put("user_id",userId.equals("3")?teacherId:userId);
      object.put("class_id",classId);
      object.put("user_type",userType);
      SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
      Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
      SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      String targetDate = targetFormat.format(date);
      object.put("date",targetDate);
      Log.e("json_dataclasses", object.toString());
      loadPeriods(object, getString(R.string.LinkApi) + "pa_get_school_attendance_periods.php");
     } catch (Exception e) {
      e.printStackTrace();
     }
     try {
      JSONObject object=new JSONObject();
      object.put("school_id",schoolId);
      object.put("class_id",classId);
      object.put("period_id",periodId);
      SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
      Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
      SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      targetFormat.format(date);
      object.put("seleted_date",targetFormat.format(date));
      Log.e("json_data", object.toString() +"  "+getString(R.string.Link)+"pa_get_student_attendance.php");
      if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId))
       loadStudentAttendance(object, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
     } catch (Exception e) {
      e.printStackTrace();
     }
    }
   }
  }, year, month, day);
  // The latest selectable day comes from the calendar field captured in onCreate, which is the
  // moment the activity was created.
  datepicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
  Log.e("calabsl",calendar.getTimeInMillis()+" _ "+BaseActivity2.maxBackDays);
  // For user types "10" and "2", the earliest selectable day is today minus
  // BaseActivity2.maxBackDays days; for example "7" allows a week back. An empty value leaves the
  // minimum at the current moment, and a non-numeric value makes parseInt throw.
  if(userType.equals("10")||userType.equals("2"))
  {
   Calendar calendar2;
   calendar2 = Calendar.getInstance();
   if(!TextUtils.isEmpty(BaseActivity2.maxBackDays))
    calendar2.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(BaseActivity2.maxBackDays));
   datepicker.getDatePicker().setMinDate(calendar2.getTimeInMillis());
  }
  datepicker.show();
 }
 /**
  * Fills the class spinner through a request that shows no dialog. The adapter is replaced only on
  * "success" with a non-zero count, so an empty or failed result leaves the previous spinner
  * contents on screen.
  */
 public void loadClasses(JSONObject obj, String link) {
  classNames.clear();
  classNames.add("Select Class");
  new JsonRequestSilentTask(Periodwise_StudentAttendance.this, obj,link, new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    if(responseString != null && !responseString.equals("")) {
     try {
      Log.e("ClassesResult",responseString);
      JSONObject jobj = new JSONObject(responseString);
      int count=jobj.getInt("count");
      String status=jobj.getString("status");
      if(status.equals("success")) {
       if(count==0)
       {
        Toast.makeText(Periodwise_StudentAttendance.this, "No classes found", Toast.LENGTH_SHORT).show();
       }
       else
       {
        JSONArray data = jobj.getJSONArray("classes");
        for (int i = 0; i < data.length(); i++) {
         JSONObject jsonobj = data.getJSONObject(i);
         String className=jsonobj.getString("class_name");
         String class_id=jsonobj.getString("class_id");
         // Each class name is stored as a key whose value is its class_id. If two classes share a
         // name, the one that comes later in the array wins, and both spinner rows resolve to that
         // id.
         SharedPreferences preferences = getSharedPreferences("Class_Details", MODE_PRIVATE);
         preferences.edit().
           putString(className,class_id).apply();
         classNames.add(className);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(adapter);
       }

      }
     } catch (Exception e) {
      Log.e("exception",e.toString());
      e.printStackTrace();
     }
    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 /**
  * Fills the period spinner for a class and date. The list is reset to the placeholder and the
  * existing adapter notified before the request, so old periods disappear while the response is
  * pending. A zero count leaves only "Select Period".
  */
 public void loadPeriods(JSONObject obj, String link) {
  periodNames.clear();
  periodNames.add("Select Period");
  if(periodSpinner.getAdapter()!=null) ((ArrayAdapter<?>) periodSpinner.getAdapter()).notifyDataSetChanged();
  new JsonRequestSilentTask(Periodwise_StudentAttendance.this, obj,link, new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    if(responseString != null && !responseString.equals("")) {
     try {
      Log.e("periodResult",responseString);
      JSONObject jobj = new JSONObject(responseString);
      // A missing "count" or "status" makes getInt or getString throw. That lands in the catch, so
      // the spinner keeps just the placeholder.
      int count=jobj.getInt("count");
      String status=jobj.getString("status");
      if(status.equals("success")) {
       if(count==0)
       {
        Toast.makeText(Periodwise_StudentAttendance.this, "No periods found", Toast.LENGTH_SHORT).show();
       }
       else
       {
        JSONArray data = jobj.getJSONArray("periods");
        for (int i = 0; i < data.length(); i++) {
         JSONObject jsonobj = data.getJSONObject(i);
         String title = jsonobj.getString("title");
         String period_id = jsonobj.getString("period_id");
         // Period titles map to period ids in "Periods_Details". Two periods with the same title
         // collapse to the id stored last.
         SharedPreferences preferences = getSharedPreferences("Periods_Details", MODE_PRIVATE);
         preferences.edit().
                 putString(title, period_id).apply();
         periodNames.add(title);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, periodNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
       }

      }
     } catch (Exception e) {
      Log.e("exception",e.toString());
      e.printStackTrace();
     }
    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 /**
  * Same flow as loadSubjects, but it reads the "subject_list" array instead of "classes". Both
  * methods write to the same "ClassSubj_Details" map, so the subject listener works with either
  * source.
  */
 public void loadTeacherSubjects(JSONObject obj, String link) {
  subjectNames.clear();
  subjectNames.add("Select Subject");
  if(subjectSpinner.getAdapter()!=null) ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
  new JsonRequestSilentTask(Periodwise_StudentAttendance.this, obj,link, new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    if(responseString != null && !responseString.equals("")) {
     try {
      Log.e("ClassesResult",responseString);
      JSONObject jobj = new JSONObject(responseString);
      String status=jobj.getString("status");
      if(status.equals("success")) {
       if(jobj.getInt("count")==0)
       {
        Toast.makeText(Periodwise_StudentAttendance.this, "No subjects available", Toast.LENGTH_SHORT).show();
       }
       else
       {
        JSONArray data = jobj.getJSONArray("subject_list");
        for (int i = 0; i < data.length(); i++) {
         JSONObject jsonobj = data.getJSONObject(i);
         String subjectName=jsonobj.getString("subject_name");
         String subject_id=jsonobj.getString("subject_id");
         SharedPreferences preferences = getSharedPreferences("ClassSubj_Details", MODE_PRIVATE);
         preferences.edit().
                 putString(subjectName,subject_id).apply();
         subjectNames.add(subjectName);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);
       }
      }
     } catch (Exception e) {
      Log.e("exception",e.toString());
      e.printStackTrace();
     }
    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }
 /**
  * Resets the subject spinner to its placeholder, then fills it from the "classes" array of the
  * general subjects response. A zero count or a failure leaves the placeholder as the only entry.
  */
 public void loadSubjects(JSONObject obj, String link) {
  subjectNames.clear();
  subjectNames.add("Select Subject");
  if(subjectSpinner.getAdapter()!=null) ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
  new JsonRequestSilentTask(Periodwise_StudentAttendance.this, obj,link, new ResponseListener() {
   @Override
   public void onResponse(String responseString) {
    if(responseString != null && !responseString.equals("")) {
     try {
      Log.e("ClassesResult",responseString);
      JSONObject jobj = new JSONObject(responseString);
      String status=jobj.getString("status");
      if(status.equals("success")) {
       if(jobj.getInt("count")==0)
       {
        Toast.makeText(Periodwise_StudentAttendance.this, "No subjects available", Toast.LENGTH_SHORT).show();
       }
       else
       {
        JSONArray data = jobj.getJSONArray("classes");
        for (int i = 0; i < data.length(); i++) {
         JSONObject jsonobj = data.getJSONObject(i);
         String subjectName=jsonobj.getString("subject_name");
         String subject_id=jsonobj.getString("subject_id");
         SharedPreferences preferences = getSharedPreferences("ClassSubj_Details", MODE_PRIVATE);
         preferences.edit().
           putString(subjectName,subject_id).apply();
         subjectNames.add(subjectName);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);
       }
      }
     } catch (Exception e) {
      Log.e("exception",e.toString());
      e.printStackTrace();
     }
    } else {
     Toast.makeText(Periodwise_StudentAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
    }
   }
  }).execute();
 }

 /**
  * Sets up the screen: it reads the user row from the local database, seeds the date field with
  * today, sends the first class and period requests, and wires every listener. When the user is
  * type "10" or "2" and a module_id extra is present, it also asks for the module's feature flags.
  */
 @SuppressLint("MissingInflatedId")
 @Override
  protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_attendance_periodwise);
  ActionBar actionBar = getSupportActionBar();
  actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(Periodwise_StudentAttendance.this, R.color.colorAccent_primary)));
  actionBar.setTitle("Attendance");
  actionBar.setDisplayHomeAsUpEnabled(true);
  actionBar.setDisplayShowHomeEnabled(true);
  actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  actionBar.setDisplayShowTitleEnabled(true);
  actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
  actionBar.setDisplayHomeAsUpEnabled(true);
  Cursor cursor=null;
  try {
   Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
   // The database path is the app's data directory plus "databases/SchoolUser".
   // openOrCreateDatabase creates an empty file if none exists, and the query then fails into the
   // empty catch.
   databaseDir = getApplicationInfo().dataDir + "/databases/";
   databasePath = databaseDir+databaseName;
   database = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
   // Only the first row of SchoolUser is read. If opening or reading fails, schoolId, userId and
   // teacherId stay null and userType "".
   cursor=database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser",null);
   cursor.moveToFirst();
   schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
   userType=cursor.getString(cursor.getColumnIndex("utype"));
   userId=cursor.getString(cursor.getColumnIndex("uid"));
   teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));
  }catch(Exception e)
  {

  }finally
  {
   if(cursor!=null) cursor.close();
   if(database!=null) database.close();
  }
  // The stored "pkey" value is sent only with the submit request. "user not defined" is used when
  // nothing is stored.
  preferences = getApplicationContext().getSharedPreferences("AppId",MODE_PRIVATE);
  parentApiKey=preferences.getString("pkey", "user not defined");
  hintText=(TextView)findViewById(R.id.attendancestatehint);
  sortSpinner=(Spinner)findViewById(R.id.selectsorttype);
  classSpinner=(Spinner)findViewById(R.id.select_class);
  subjectSpinner=(Spinner)findViewById(R.id.select_class_subjects);
  periodSpinner=(Spinner)findViewById(R.id.select_class_periods);
  // loadClasses clears this list and adds the same placeholder again, so the entry here only
  // matters until that request starts.
  classNames.add("Select Class");
  dateField=(EditText)findViewById(R.id.editTextcalenderabs);
  stateText=(TextView)findViewById(R.id.attendancestate);
  // With touch focus disabled, a tap goes to the click listener that opens the picker instead of
  // raising the keyboard.
  dateField.setFocusableInTouchMode(false);
  calendar = Calendar.getInstance();
  selectedYear = calendar.get(Calendar.YEAR);
  // The month is shifted to 1-based and both parts are zero-padded, so the field holds dd/MM/yyyy
  // to match every parser in this class.
  selectedMonth = calendar.get(Calendar.MONTH) + 1;
  selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
  String day=String.valueOf(selectedDay);
  String month=String.valueOf(selectedMonth);
  if(selectedMonth<10)
   month="0"+month;
  if(selectedDay<10)
   day="0"+day;
  dateField.setText(day + "/" + month + "/" + selectedYear);
  // Both fields point at the same RecyclerView id.
  listRecycler=(RecyclerView)findViewById(R.id.transattendancerv);
  studentRecycler=(RecyclerView)findViewById(R.id.transattendancerv);
  submitView=(TextView) findViewById(R.id.submit_transatt);
  Boolean isConnected = new NetworkChecker(Periodwise_StudentAttendance.this).isConnected();
  if(isConnected)
  {
   try {
    JSONObject object=new JSONObject();
    object.put("school_id",schoolId);
    object.put("user_id",userId.equals("3")?teacherId:userId);
    object.put("user_type",userType);
    if(userType.equals("10")||userType.equals("2"))
    {
     if(userType.equals("2"))
      object.put("role_id","2");
     else
      object.put("role_id", userId);
    }
    Log.e("json_dataclasses", object.toString());
    loadClasses(object, getString(R.string.Link) + ApiEndpoints.classes);
   } catch (Exception e) {
    e.printStackTrace();
   }
   // The first periods request goes out with classId still "". The class listener sends a new one
   // once a class is chosen.
   try {
    JSONObject object=new JSONObject();
    object.put("school_id",schoolId);
    object.put("user_id",userId.equals("3")?teacherId:userId);
    object.put("class_id",classId);
    object.put("user_type",userType);
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
    Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String targetDate = targetFormat.format(date);
    object.put("date",targetDate);
    Log.e("json_dataclasses", object.toString());
    loadPeriods(object, getString(R.string.LinkApi) + "pa_get_school_attendance_periods.php");
   } catch (Exception e) {
    e.printStackTrace();
   }
  }
  else
   Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
  // The date field opens the picker on every click. The picker's own callback then triggers the
  // reloads.
  dateField.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View v)
   {
    showDatePicker();
   }
  });
  // The labels include trailing spaces, and the sort listener compares against these exact
  // strings. A label edited here must also be edited there.
  sortOptions.clear();
  sortOptions.add("Sort by");
  sortOptions.add("Admission no   ");
  sortOptions.add("Roll number ");
  sortOptions.add("Father name ");
   // The override sets the white text colour and gravity only on the closed spinner's view.
   // Dropdown rows use the standard dropdown layout unchanged.
   ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, sortOptions) { // 기본 색상 변경

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     View v = super.getView(position, convertView, parent);
     ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
     ((TextView) v.findViewById(android.R.id.text1)).setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.FILL_HORIZONTAL);
     return v;
    }
   };

   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   sortSpinner.setAdapter(adapter);

   sortSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
   sortSpinner.setGravity(Gravity.CENTER);

   sortSpinner.setVisibility(View.GONE);
   // Sorts studentRecords in place with the comparator matching the label. Position 0, "Sort by",
   // uses CompareByDefault. The parallel lists keep server order, while the records passed with
   // them are now reordered.
   sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
     String sortName=sortSpinner.getSelectedItem().toString();
     if(sortName.equals("Roll number "))
      Collections.sort(studentRecords, new Periodwise_StudentAttendance.CompareByRollNumber());
     else if(sortName.equals("Admission no   "))
      Collections.sort(studentRecords, new Periodwise_StudentAttendance.CompareByAdmissionNo());
     else if(sortName.equals("Father name "))
      Collections.sort(studentRecords, new Periodwise_StudentAttendance.CompareByFatherName());
     else
      Collections.sort(studentRecords, new Periodwise_StudentAttendance.CompareByDefault());
     ArrayList<String> listStatus=new ArrayList<>();
     LinearLayoutManager studentRLlayoutManager
       = new LinearLayoutManager(Periodwise_StudentAttendance.this, LinearLayoutManager.VERTICAL, false);
     studentRecycler.setLayoutManager(studentRLlayoutManager);
     studentRecycler.setHasFixedSize(false);
     // The field text is parsed again so the new adapter gets the yyyy-MM-dd form of the current
     // date.
     Date date= null;
     try {
      date = new SimpleDateFormat("dd/MM/yyyy").parse(dateField.getText().toString().trim());
     } catch (ParseException e) {
      e.printStackTrace();
     }
     SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
     String targetDate = targetFormat.format(date);
     System.out.println(targetDate);
     // After sorting, the list is redrawn with a new AttendanceAdapter5 instead of the adapter used
     // on load. The item count passed is the current studentRecords size.
     AttendanceAdapter5 studentLeaveAttendanceAdapter=new AttendanceAdapter5(Periodwise_StudentAttendance.this,studentRecords,
             studentIdList,nameList,regIdList,fatherNameList,attendanceStateList,leaveNameList,rollNumberList,imageUrlList,studentRecords.size(),schoolId,teacherId,userType,targetDate,editEnabled);
     studentRecycler.setAdapter(studentLeaveAttendanceAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
   });
  // A real subject choice looks up its id and requests the student list, but only when class and
  // period are already set. Choosing the placeholder clears subjectId and sends nothing.
  subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
  {
   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
   {
    Boolean isConnected = new NetworkChecker(getApplicationContext()).isConnected();
    if(isConnected)
    {
     if(subjectSpinner.getSelectedItem().toString().equals("Select Subject"))
     {
      subjectId="";
     }
     else
     {
      selectedSubjectName =subjectSpinner.getSelectedItem().toString();
      SharedPreferences preferences = getSharedPreferences("ClassSubj_Details", MODE_PRIVATE);
      // A name with no stored entry gives "", which blocks the student request further down.
      subjectId=preferences.getString(selectedSubjectName,"");
      Log.e("select_classsubj",selectedSubjectName+subjectId);
      try {
       JSONObject object=new JSONObject();
       object.put("school_id",schoolId);
       object.put("class_id",classId);
       object.put("period_id",periodId);
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
       Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
       SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
       targetFormat.format(date);
       object.put("seleted_date",targetFormat.format(date));
       if(userType.equals("10")||userType.equals("2"))
       {
        if(userType.equals("2"))
         object.put("role_id","2");
        else
         object.put("role_id", userId);
       }
       Log.e("json_data", object.toString() +"  "+getString(R.string.LinkApi)+"pa_get_student_attendance.php");
       if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId))
        loadStudentAttendance(object, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    else
     Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView)
   {

   }
  });
  // Mirrors the subject listener. A chosen period title is resolved through "Periods_Details", and
  // the student list is requested once class and subject are also set.
  periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
  {
   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
   {
    Boolean isConnected = new NetworkChecker(getApplicationContext()).isConnected();
    if(isConnected)
    {
     if(periodSpinner.getSelectedItem().toString().equals("Select Period"))
     {
      periodId="";
     }
     else
     {
      selectedPeriodName =periodSpinner.getSelectedItem().toString();
      SharedPreferences preferences = getSharedPreferences("Periods_Details", MODE_PRIVATE);
      periodId=preferences.getString(selectedPeriodName,"");
      Log.e("select_classpp",selectedPeriodName+periodId);
      try {
       JSONObject object=new JSONObject();
       object.put("school_id",schoolId);
       object.put("class_id",classId);
       object.put("period_id",periodId);
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
       Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
       SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
       targetFormat.format(date);
       object.put("seleted_date",targetFormat.format(date));
       if(userType.equals("10")||userType.equals("2"))
       {
        if(userType.equals("2"))
         object.put("role_id","2");
        else
         object.put("role_id", userId);
       }
       Log.e("json_data", object.toString() +"  "+getString(R.string.LinkApi)+"pa_get_student_attendance.php");
       if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId))
        loadStudentAttendance(object, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    else
     Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView)
   {

   }
  });
  // A class choice clears subject and period and hides the list and submit, so ids from the
  // previous class are never paired with the new one. It then requests the class's periods and
  // subjects.
  classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
  {
   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
   {
    Boolean isConnected = new NetworkChecker(getApplicationContext()).isConnected();
    if(isConnected)
    {
     // subjectId and periodId are reset first, so the student request in the next block needs the
     // period and subject spinners to supply fresh ids.
     subjectId="";
     periodId="";
     studentRecycler.setVisibility(View.GONE);
     submitView.setVisibility(View.GONE);
     if(classSpinner.getSelectedItem().toString().equals("Select Class"))
     {
      // The placeholder only clears classId. The subject and period spinners keep their old
      // entries until another class is chosen.
      classId="";
     }else
     {
      selectedClassName=classSpinner.getSelectedItem().toString();
      SharedPreferences preferences = getSharedPreferences("Class_Details", MODE_PRIVATE);
      classId=preferences.getString(selectedClassName,"");
      Log.e("select_class",selectedClassName+classId);
      try {
       JSONObject object=new JSONObject();
       object.put("school_id",schoolId);
       object.put("class_id",classId);
       object.put("period_id",periodId);
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
       Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
       SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
       targetFormat.format(date);
       object.put("seleted_date",targetFormat.format(date));
       Log.e("json_data", object.toString() +"  "+getString(R.string.Link)+"pa_get_student_attendance.php");
       if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId))
        loadStudentAttendance(object, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
      } catch (Exception e) {
       e.printStackTrace();
      }
      // Periods depend on both class and date, so the date is converted to yyyy-MM-dd as in the
      // other period requests.
      try {
       JSONObject object=new JSONObject();
       object.put("school_id",schoolId);
       object.put("user_id",userId.equals("3")?teacherId:userId);
       object.put("class_id",classId);
       object.put("user_type",userType);
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
       Date date=simpleDateFormat.parse(dateField.getText().toString().trim());
       SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
       targetFormat.format(date);
       object.put("date",targetFormat.format(date));
       Log.e("json_dataclasses", object.toString());
       loadPeriods(object, getString(R.string.LinkApi) + "pa_get_school_attendance_periods.php");
      } catch (Exception e) {
       e.printStackTrace();
      }
      // Uses the same endpoint choice and role_id rule as the date picker, with class_id added.
      try {
       JSONObject object=new JSONObject();
       object.put("school_id",schoolId);
       object.put("user_id",userId.equals("3")?teacherId:userId);
       object.put("class_id",classId);
       object.put("user_type",userType);
       object.put("date",dateField.getText().toString().trim());
       if(userType.equals("10")||userType.equals("2"))
       {
        if(userType.equals("2"))
         object.put("role_id","2");
        else
         object.put("role_id", userId);
       }
       if(userId.equals("3")||userType.equals("2")) {
        Log.e("json_dataclassestc", object.toString());
        loadTeacherSubjects(object, getString(R.string.LinkApi) + "getTeacherSubjects.php");
       }else
       {
        Log.e("json_dataclassestc", object.toString());
        loadSubjects(object, getString(R.string.Link) + ApiEndpoints.subjects);
       }
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    else
     Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView)
   {

   }
  });
  // Submit stays hidden until a student list loads with submitFeatureEnabled true.
  submitView.setVisibility(View.GONE);
  submitView.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick(View view)
   {
    Boolean isConnected = new NetworkChecker(getApplicationContext()).isConnected();
    if(isConnected)
    {
     // Only period and subject are checked here. A loaded list already required a class, because
     // the list request needs all three ids.
     if(TextUtils.isEmpty(periodId)||TextUtils.isEmpty(subjectId))
      Toast.makeText(Periodwise_StudentAttendance.this, "Please select all fields", Toast.LENGTH_SHORT).show();
     else {
      JSONObject object = new JSONObject();
      try {
       object.put("school_id", schoolId);
       // User types "1" and "13" send the school id as user_id. Every other type sends teacherId.
       object.put("user_id", userType.equals("1") || userType.equals("13") ? schoolId : teacherId);
       object.put("user_type", userType);
       object.put("class_id", classId);
       object.put("subject_id", subjectId);
       object.put("period_id", periodId);
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
       Date date = simpleDateFormat.parse(dateField.getText().toString().trim());
       SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
       String targetDate = targetFormat.format(date);
       object.put("date", targetDate);
       object.put("parent_api_key", parentApiKey);
       JSONObject jsonObject = new JSONObject();
       ArrayList<String> absentStudentIdsList = new ArrayList<>();
       JSONArray jsonArray = new JSONArray();
       // The loop runs over studentIdList's size and reads studentRecords. Both are filled
       // together on load, so the sizes match. Each mark maps "P" to "1", "A" to "2" and "L" to
       // "3", and any other mark sends status "".
       for (int i = 0; i < studentIdList.size(); i++) {
        JSONObject object2 = new JSONObject();
        String status = "";
        // The status and the id are both read from studentRecords, which the sort spinner reorders
        // in place.
        if (studentRecords.get(i).getStatus().equals("P")) {
         status = "1";
        } else if (studentRecords.get(i).getStatus().equals("A")) {
         status = "2";
         absentStudentIdsList.add(studentRecords.get(i).getStudentId());
        } else if (studentRecords.get(i).getStatus().equals("L")) {
         status = "3";
        }
        object2.put("id", studentRecords.get(i).getStudentId());
        object2.put("status", status);
        jsonArray.put(object2);
       }
       // The per-student array goes under the "student_id" key, and each element carries "id" and
       // "status".
       object.put("student_id", jsonArray);
       Log.e("studList", withoutApiKey(object));
       submitAttendance(object, getString(R.string.LinkApi) + "pa_student_attendance.php");
      } catch (JSONException | ParseException e) {
       e.printStackTrace();
      }
     }
    }
   }
  });
  // Feature flags are requested only for user types "10" and "2" when the intent carries
  // "module_id". Every other case keeps submit, editing and the report menu enabled.
  if(userType.equals("10")||userType.equals("2")) {
   Intent intent=getIntent();
   if(intent.hasExtra("module_id")) {
    String moduleName = getIntent().getStringExtra("module_id");
    util.NetworkChecker checker = new util.NetworkChecker(this);
    if (checker.isConnected()) {
     try {
      JSONObject object = new JSONObject();
      object.put("school_id", schoolId);
      if(userType.equals("2"))
       object.put("role_id","2");
      else
       object.put("role_id", userId);
      object.put("employee_id",teacherId);
      object.put("module_id",moduleName);
      Log.e("getModuleFeaturesJson", object.toString());
      loadModuleFeatures(object, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
     } catch (Exception e) {
      Log.e("Exception", e.toString());
     }
    } else {
     Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
    }
   }
  }
 }
 /**
  * The action-bar home arrow acts like the back button. The call still falls through to super,
  * whose result is returned.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  switch (item.getItemId()) {
   case android.R.id.home:
    onBackPressed();
    break;
   default:
    break;
  }
  return super.onOptionsItemSelected(item);
 }
 /**
  * The menu is cleared and inflated again each time it is prepared. reportMenuLayout is taken from
  * the action view here, which is why other code checks it for null before this first runs.
  */
 @Override
 public boolean onPrepareOptionsMenu(Menu menu)
 {
  MenuInflater menuInflater = getMenuInflater();
  menu.clear();
  menuInflater.inflate(R.menu.closedtickets, menu);
  MenuItem itemForceSubmit = menu.findItem(R.id.closed);
  reportMenuLayout = (LinearLayout) menu.findItem(R.id.closed).getActionView();
  TextView pieNavTV1 = (TextView) reportMenuLayout.findViewById(R.id.vab_textView1);
  pieNavTV1.setBackground(Periodwise_StudentAttendance.this.getDrawable(R.drawable.viewbutton));
  LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) pieNavTV1.getLayoutParams();
  pieNavTV1.setText("Attendance Report");
  // Visibility follows reportFeatureEnabled as it stands at this moment. loadModuleFeatures also
  // sets the view directly when its response arrives later.
  if(reportFeatureEnabled)
   reportMenuLayout.setVisibility(View.VISIBLE);
  else
   reportMenuLayout.setVisibility(View.GONE);
  reportMenuLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    // Opens the period-wise absent report screen. The current selections are not passed to it.
    startActivity(new Intent(Periodwise_StudentAttendance.this, StudentAbsentsimPage_periodwise.class));
   }
  });
  return true;
 }
 @Override
 protected void onResume()
 {
  super.onResume();
 }
  ArrayList<String> sortOptions=new ArrayList<>();
 /**
  * Orders records by getAdmissionNo through its own compareTo, so the order is that type's natural
  * order.
  */
 class CompareByAdmissionNo implements Comparator<AttendanceRecord>
 {
  @Override
  public int compare(AttendanceRecord obj1, AttendanceRecord obj2) {
   return obj1.getAdmissionNo().compareTo(obj2.getAdmissionNo());
  }
 }
 /**
  * Orders records by father name through compareTo on the getter's value.
  */
 class CompareByFatherName implements Comparator<AttendanceRecord>
 {
  @Override
  public int compare(AttendanceRecord obj1, AttendanceRecord obj2) {
   return obj1.getFatherName().compareTo(obj2.getFatherName());
  }
 }
 /**
  * Orders by the roll number parsed at load time. Blank or non-numeric roll texts were stored as 0
  * and sort as that value.
  */
 class CompareByRollNumber implements Comparator<AttendanceRecord>
 {
  @Override
  public int compare(AttendanceRecord obj1, AttendanceRecord obj2) {
   return obj1.getRollNumber().compareTo(obj2.getRollNumber());
  }
 }
 /**
  * Used for the "Sort by" entry. It orders records by getDefaultSortKey through compareTo.
  */
 class CompareByDefault implements Comparator<AttendanceRecord>
 {
  @Override
  public int compare(AttendanceRecord obj1, AttendanceRecord obj2) {
   return obj1.getDefaultSortKey().compareTo(obj2.getDefaultSortKey());
  }
 }
}
