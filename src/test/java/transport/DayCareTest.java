/*
 * Tests the day-care screens: DayCareActivity lists a class's students for today, and
 * StudentDayCareDetails logs one student's activities and comment. setUp signs a teacher in and
 * answers the class request with a single class, which openWithClass selects at spinner index 1
 * before the student list loads. The tests read back the request bodies the screens send, the
 * student list kept in preferences for stepping between students, and the ticks restored from each
 * activity's status. Tests that open the details screen directly build its intent with the same
 * extras the list screen passes. Submitting with nothing ticked must show a toast and send no
 * insert request.
 */
package transport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.dayCare.DayCareActivity;
import com.pridevio.adminteacher.dayCare.StudentDayCareDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import support.SignIn;
import util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayCareTest {

    /**
     * One class, C1; the class spinner's adapter ends up with two entries for it, so the class
     * sits at index 1.
     */
    private static final String CLASSES = "{\"status\":\"success\",\"count\":1,\"class_details\":"
            + "[{\"class_name\":\"Nursery A\",\"class_id\":\"C1\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        // Answered in setUp so the reply is in place before openWithClass starts the screen and
        // waits for the spinner to fill.
        Portal.answer("getDaycareClasses", CLASSES);
    }

    /**
     * Opens the screen with module id 110 and waits until both spinner entries exist. It then
     * selects index 1 without animation and settles so the student request that the selection
     * starts has finished before the caller looks at the list.
     */
    private static DayCareActivity openWithClass() {
        DayCareActivity screen = Portal.open(DayCareActivity.class, new Intent().putExtra("module_id", "110"));
        Spinner classes = screen.findViewById(R.id.sp_class);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1, false);
        Portal.settle();
        return screen;
    }

    /** The DAY CARE tile lists a class's students for today, with the day's activity, and keeps them to step through. */
    @Test
    public void listsTheDaysStudentsOfAClass() throws Exception {
        // Two students; the second's id S2 is what the stored list is checked for below.
        Portal.answer("getDaycareStudentList", "{\"status\":\"success\",\"count\":2,\"student_details\":["
                + "{\"first_name\":\"Anu\",\"student_id\":\"S1\",\"Activity\":\"2 activities\"},"
                + "{\"first_name\":\"Bala\",\"student_id\":\"S2\",\"Activity\":\"None\"}]}");
        DayCareActivity screen = openWithClass();
        RecyclerView rows = screen.findViewById(R.id.rv_Subjects);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("Anu", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("2 activities", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_student_activity)).getText().toString());
        // The student request must carry the selected class, C1, and today's date as yyyy-MM-dd,
        // formatted here the same way so the check does not depend on the run date.
        JSONObject asked = new JSONObject(Portal.last("getDaycareStudentList").body);
        assertEquals("C1", asked.getString("class_id"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), asked.getString("activity_date"));
        // The list is also stored as a JSON array under students_list, which the details screen
        // reads to step to the next student; index 1 is the second student.
        JSONArray kept = new JSONArray(PrefsHelper.getValue("students_list"));
        assertEquals("S2", kept.getJSONObject(1).getString("student_id"));
        // The module-features request goes out with role id 2 for the teacher signed in by setUp.
        assertEquals("2", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("role_id"));
    }

    /** A class without students says so and shows no list. */
    @Test
    public void saysWhenAClassHasNoStudents() {
        // A count of 0 with an empty student_details array should give only the toast; the wait
        // covers the asynchronous reply.
        Portal.answer("getDaycareStudentList", "{\"status\":\"success\",\"count\":0,\"student_details\":[]}");
        openWithClass();
        Portal.await(() -> "Students Not Found For Selected Classes".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A student's day opens with the activities already logged ticked; the ticked ones and a comment are saved. */
    @Test
    public void logsAStudentsDay() throws Exception {
        Portal.answer("getDaycareStudentList", "{\"status\":\"success\",\"count\":2,\"student_details\":["
                + "{\"first_name\":\"Anu\",\"student_id\":\"S1\",\"Activity\":\"1\"},"
                + "{\"first_name\":\"Bala\",\"student_id\":\"S2\",\"Activity\":\"0\"}]}");
        DayCareActivity list = openWithClass();
        RecyclerView rows = list.findViewById(R.id.rv_Subjects);
        Portal.await(() -> rows.getChildCount() == 2);
        // Clicking the first row starts the details screen with that student's id and its position
        // passed as the string 0.
        rows.getChildAt(0).performClick();
        Intent day = shadowOf(list).getNextStartedActivity();
        assertEquals("S1", day.getStringExtra("student_id"));
        assertEquals("0", day.getStringExtra("position"));

        // Status 1 marks an activity already logged, so Nap opens ticked and Lunch unticked.
        Portal.answer("getDaycareStudentActivity", "{\"status\":\"success\",\"count_details\":0,\"student_activities\":["
                + "{\"activity_name\":\"Nap\",\"activity_id\":\"3\",\"status\":\"1\"},"
                + "{\"activity_name\":\"Lunch\",\"activity_id\":\"7\",\"status\":\"0\"}]}");
        StudentDayCareDetails details = Portal.open(StudentDayCareDetails.class, day);
        RecyclerView activities = details.findViewById(R.id.Rv_Activities);
        Portal.await(() -> activities.getChildCount() == 2);
        CheckBox nap = activities.getChildAt(0).findViewById(R.id.cb_activity);
        CheckBox lunch = activities.getChildAt(1).findViewById(R.id.cb_activity);
        assertEquals("Nap", nap.getText().toString());
        assertTrue(nap.isChecked());
        // At position 0 there is no earlier student, so the previous button is invisible.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.btn_previous).getVisibility());

        lunch.setChecked(true);
        ((EditText) details.findViewById(R.id.et_Comments)).setText("Slept well");
        Portal.answer("insertDaycareStudentActivity", "{\"status\":\"success\"}");
        Portal.answer("insertCommentDaycareActivity", "{\"status\":\"success\"}");
        // With Lunch ticked as well, submit sends both ids comma-joined in list order as 3,7, plus
        // a separate comment request; settle lets both finish.
        details.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject saved = new JSONObject(Portal.last("insertDaycareStudentActivity").body);
        assertEquals("3,7", saved.getString("activity_ids"));
        assertEquals("S1", saved.getString("student_id"));
        // The class id reaches the details screen through the intent the list screen started, and
        // is sent back with the activities.
        assertEquals("C1", saved.getString("class_id"));
        assertEquals("Slept well", new JSONObject(Portal.last("insertCommentDaycareActivity").body).getString("comment"));
    }

    /** Stepping on to the next student leaves the previous one's logged activities and picked photo behind. */
    @Test
    public void theNextStudentStartsWithoutThePreviousStudentsTicksOrPhoto() throws Exception {
        // Camera and storage permissions are granted so the image button goes straight to picking
        // an image.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // Two students are stored directly, so stepping on from position 0 reaches the second
        // without going through the list screen.
        PrefsHelper.putString(app, "students_list",
                "[{\"first_name\":\"Anu\",\"student_id\":\"S1\"},{\"first_name\":\"Bala\",\"student_id\":\"S2\"}]");
        // The same extras the list screen passes, for the first student at position 0.
        Intent day = new Intent().putExtra("activity_date", "2024-06-03").putExtra("activity_date_show", "03/06/2024")
                .putExtra("class_id", "C1").putExtra("position", "0").putExtra("student_id", "S1").putExtra("student_name", "Anu");
        String activities = "{\"status\":\"success\",\"count_details\":0,\"student_activities\":["
                + "{\"activity_name\":\"Nap\",\"activity_id\":\"3\",\"status\":\"1\"},"
                + "{\"activity_name\":\"Lunch\",\"activity_id\":\"7\",\"status\":\"0\"}]}";
        // The first student's reply has Nap logged, so Nap opens ticked.
        Portal.answer("getDaycareStudentActivity", activities);
        StudentDayCareDetails details = Portal.open(StudentDayCareDetails.class, day);
        RecyclerView list = details.findViewById(R.id.Rv_Activities);
        Portal.await(() -> list.getChildCount() == 2);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.documentsui";
        gallery.activityInfo.name = "com.android.documentsui.DocumentsActivity";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        // The base64 text is decoded and written to a cache file, whose file uri is returned as
        // the picked image.
        File photo = new File(details.getCacheDir(), "anu.png");
        Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        details.findViewById(R.id.btn_image).performClick();
        // The result is delivered as RESULT_OK to the very intent the image button started; the
        // picked image makes the image card visible.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cvImageView).getVisibility());

        // Every status in the next reply becomes 0. The replace turns each "1"} into "0"}, which
        // in this string matches only Nap's status, since Nap's id is followed by a comma.
        Portal.answer("getDaycareStudentActivity", activities.replace("\"1\"}", "\"0\"}"));
        details.findViewById(R.id.btn_next).performClick();
        // The wait ends once the name shows the second student, which means the next student's
        // activities were requested.
        Portal.await(() -> "Bala".equals(((TextView) details.findViewById(R.id.tvStu_name)).getText().toString()));
        // Submitting straight away must be refused, showing that the first student's tick was not
        // carried over to the second.
        details.findViewById(R.id.submit).performClick();
        assertEquals("At least you have to select One Activity!! ", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("insertDaycareStudentActivity"));

        // The rows are awaited again before ticking, because the second student's reload rebuilds
        // the list.
        Portal.await(() -> list.getChildCount() == 2);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_activity)).setChecked(true);
        Portal.answer("insertDaycareStudentActivity", "{\"status\":\"success\"}");
        Portal.answer("insertCommentDaycareActivity", "{\"status\":\"success\"}");
        details.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject saved = new JSONObject(Portal.last("insertDaycareStudentActivity").body);
        assertEquals("S2", saved.getString("student_id"));
        // Only Lunch, id 7, is sent for the second student, and no comment request is recorded for
        // this submit.
        assertEquals("7", saved.getString("activity_ids"));
        assertNull(Portal.last("insertCommentDaycareActivity"));
    }

    /** Nothing ticked: the day is not saved. */
    @Test
    public void refusesADayWithoutActivities() {
        // The extras the list screen would pass, for the first student at position 0.
        Intent day = new Intent().putExtra("activity_date", "2024-06-03").putExtra("activity_date_show", "03/06/2024")
                .putExtra("class_id", "C1").putExtra("position", "0").putExtra("student_id", "S1").putExtra("student_name", "Anu");
        // A single activity with status 0, so the only checkbox opens unticked.
        Portal.answer("getDaycareStudentActivity", "{\"status\":\"success\",\"count_details\":0,\"student_activities\":["
                + "{\"activity_name\":\"Nap\",\"activity_id\":\"3\",\"status\":\"0\"}]}");
        StudentDayCareDetails details = Portal.open(StudentDayCareDetails.class, day);
        RecyclerView activities = details.findViewById(R.id.Rv_Activities);
        Portal.await(() -> activities.getChildCount() == 1);
        // Submit with nothing ticked shows the toast and sends no insert request.
        details.findViewById(R.id.submit).performClick();
        assertEquals("At least you have to select One Activity!! ", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("insertDaycareStudentActivity"));
    }
}
