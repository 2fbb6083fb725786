// Surveys (the list, answering one).
package supportdiscipline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.SurveyActivity;
import com.pridevio.adminteacher.activities.SurveyViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in a teacher, scripts the survey endpoints and drives the list or answer screen.
 * The sent JSON shows where each answer type goes: field_type 1 goes under single_answer, 2 under
 * multi_answer, 4 under inputbox_answer and 6 under file, each keyed by the question id.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Before
    public void signIn() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    /**
     * Reads the displayed text of a TextView found by id inside a row. It throws if the id is
     * missing or names a view that is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void surveysListedWithTheirStateAndAnOpenOneStarts() throws Exception {
        // Survey 3 has status Open and survey 4 has status Submitted. Their ids are JSON numbers,
        // but the intent later carries the id as the string "3".
        Portal.answer("getTeacherSurveyList", "{\"status\":\"success\",\"survey_list\":["
                + "{\"id\":3,\"school_id\":\"12\",\"survey_title\":\"Canteen\",\"start_date\":\"2024-05-01\",\"end_date\":\"2024-05-10\",\"status\":\"Open\"},"
                + "{\"id\":4,\"school_id\":\"12\",\"survey_title\":\"Transport\",\"start_date\":\"2024-04-01\",\"end_date\":\"2024-04-10\",\"status\":\"Submitted\"}]}");
        Activity activity = Robolectric.buildActivity(SurveyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class).putExtra("module_id", "183")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_subsurveys);
        // RecyclerView children exist only once laid out, so the test waits until both rows have
        // been bound before reading them.
        Portal.awaitFrames(() -> list.getChildCount() == 2);

        assertEquals("Canteen", text(list.getChildAt(0), R.id.subject_name));
        // The start_date is reordered from year-month-day to day-month-year with dashes.
        assertEquals("01-05-2024", text(list.getChildAt(0), R.id.startdate_value));
        // The button label follows the status: Open shows START and Submitted shows COMPLETED.
        assertEquals("START", text(list.getChildAt(0), R.id.btnstate));
        assertEquals("COMPLETED", text(list.getChildAt(1), R.id.btnstate));
        assertEquals("7", new JSONObject(Portal.last("getTeacherSurveyList").body).getString("teacher_id"));

        // Only the open survey's button is clicked. The started intent carries its id and title
        // under the extras SurveyViewActivity reads.
        list.getChildAt(0).findViewById(R.id.btnstate).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SurveyViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("detailsid"));
        assertEquals("Canteen", opened.getStringExtra("Surveytitle"));
    }

    @Test
    public void answersAreSentOnlyWhenEveryQuestionIsAnswered() throws Exception {
        // Question 31 is a single choice between two options. Question 32 is a free-text box with
        // an empty option list.
        Portal.answer("surveyQuestions", "{\"status\":\"success\",\"question_list\":["
                + "{\"id\":31,\"survey_title_id\":\"3\",\"question_title\":\"How is the food?\",\"field_type\":1,"
                + "\"options\":[{\"selection_option\":\"Good\"},{\"selection_option\":\"Bad\"}]},"
                + "{\"id\":32,\"survey_title_id\":\"3\",\"question_title\":\"Suggestions\",\"field_type\":4,\"options\":[]}]}");
        Activity activity = Robolectric.buildActivity(SurveyViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurveyViewActivity.class).putExtra("detailsid", "3").putExtra("Surveytitle", "Canteen")).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recycler_subsurveys);
        Portal.awaitFrames(() -> questions.getChildCount() == 2);
        assertEquals("Canteen", ((TextView) activity.findViewById(R.id.surveytitle)).getText().toString());
        assertEquals("How is the food?", text(questions.getChildAt(0), R.id.questxt));
        // The questions request takes survey_title_id from the detailsid extra, not from anything
        // in the reply.
        assertEquals("3", new JSONObject(Portal.last("surveyQuestions").body).getString("survey_title_id"));

        // Submitting with nothing answered is refused with a toast, and no save request goes out.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Answer all the Survey Questions to Submit", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("saveTeacherSurveyAnswer"));

        ListView options = questions.getChildAt(0).findViewById(R.id.list_item);
        assertEquals(2, options.getAdapter().getCount());
        // The test builds the "Bad" row straight from the adapter. It relies on the checkbox click
        // storing the answer even though the ListView itself does not show this view.
        View bad = options.getAdapter().getView(1, null, options);
        ((CheckBox) bad.findViewById(R.id.check)).performClick();
        ((EditText) questions.getChildAt(1).findViewById(R.id.enterinputvalue)).setText("More fruit");
        // The save reply is scripted only now, after the refused submit has been checked.
        Portal.answer("saveTeacherSurveyAnswer", "{\"status\":\"success\",\"message\":\"Thank you\"}");
        activity.findViewById(R.id.submit).performClick();

        // A successful save finishes the screen, and the message from the reply is shown as a
        // toast.
        Portal.awaitFrames(activity::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("saveTeacherSurveyAnswer").body);
        assertEquals("7", sent.getString("teacher_id"));
        assertEquals("3", sent.getString("survey_title_id"));
        // The single choice is sent as its option text under the question id: "31" maps to "Bad".
        assertEquals("Bad", sent.getJSONObject("single_answer").getString("31"));
        assertEquals("More fruit", sent.getJSONObject("inputbox_answer").getString("32"));
        // showedToast checks every toast shown during the test, not only the latest one.
        assertTrue(ShadowToast.showedToast("Thank you"));
    }

    @Test
    public void aQuestionWithMoreThan25OptionsShowsThemAll() throws Exception {
        // Builds 26 option objects, "Stop 1" to "Stop 26". A comma is placed before each one
        // except the first, so the JSON array stays valid.
        StringBuilder options = new StringBuilder();
        for (int k = 1; k <= 26; k++) {
            options.append(k == 1 ? "" : ",").append("{\"selection_option\":\"Stop ").append(k).append("\"}");
        }
        // field_type 2 is multiple choice, which is shown as checkboxes and sent under
        // multi_answer.
        Portal.answer("surveyQuestions", "{\"status\":\"success\",\"question_list\":[{\"id\":41,\"survey_title_id\":\"4\","
                + "\"question_title\":\"Which stops do you use?\",\"field_type\":2,\"options\":[" + options + "]}]}");
        Activity activity = Robolectric.buildActivity(SurveyViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurveyViewActivity.class).putExtra("detailsid", "4").putExtra("Surveytitle", "Transport")).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recycler_subsurveys);
        Portal.awaitFrames(() -> questions.getChildCount() == 1);
        // Each option becomes a CheckBox child of linearMain. The last child reading "Stop 26"
        // shows that the 26th option is not dropped.
        ViewGroup boxes = questions.getChildAt(0).findViewById(R.id.linearMain);
        CheckBox last = (CheckBox) boxes.getChildAt(boxes.getChildCount() - 1);
        assertEquals("Stop 26", last.getText().toString());

        last.performClick();
        Portal.answer("saveTeacherSurveyAnswer", "{\"status\":\"success\",\"message\":\"Thank you\"}");
        activity.findViewById(R.id.submit).performClick();
        Portal.awaitFrames(activity::isFinishing);
        // With only the last box ticked, multi_answer for question 41 holds exactly "Stop 26".
        assertEquals("Stop 26", new JSONObject(Portal.last("saveTeacherSurveyAnswer").body).getJSONObject("multi_answer").getString("41"));
    }

    @Test
    public void aFilePickedWhileOfflineIsNotTakenAsAnAnswer() throws Exception {
        // field_type 6 asks for a file, which is sent Base64-encoded under the "file" key.
        Portal.answer("surveyQuestions", "{\"status\":\"success\",\"question_list\":[{\"id\":51,\"survey_title_id\":\"5\","
                + "\"question_title\":\"Your report\",\"field_type\":6,\"options\":[]}]}");
        Activity activity = Robolectric.buildActivity(SurveyViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurveyViewActivity.class).putExtra("detailsid", "5").putExtra("Surveytitle", "Reports")).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recycler_subsurveys);
        Portal.awaitFrames(() -> questions.getChildCount() == 1);
        // The camera and storage permissions are granted up front so that the upload click reaches
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        File report = new File(activity.getCacheDir(), "report.txt");
        // A real file is written to the cache so that the second pick can be read and encoded.
        Files.write(report.toPath(), "term report".getBytes());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after the simulated drop.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // The picker opens online; the connection drops before the file comes back.
        questions.getChildAt(0).findViewById(R.id.uploadfile).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The picker result is delivered while no network is active. The result is expected to be
        // discarded, so it does not count as an answer.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // Restoring the connection before submitting shows that the refusal comes from the offline
        // pick, not from being offline at submit time.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Answer all the Survey Questions to Submit", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("saveTeacherSurveyAnswer"));

        // A second pick made while online is accepted and the submit goes through.
        questions.getChildAt(0).findViewById(R.id.uploadfile).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(report)));
        Portal.answer("saveTeacherSurveyAnswer", "{\"status\":\"success\",\"message\":\"Thank you\"}");
        activity.findViewById(R.id.submit).performClick();
        Portal.awaitFrames(activity::isFinishing);
        String file = new JSONObject(Portal.last("saveTeacherSurveyAnswer").body).getJSONObject("file").getString("51");
        // The file answer is the Base64 encoding of the file's bytes. Decoding it gives back the
        // text written earlier.
        assertEquals("term report", new String(android.util.Base64.decode(file, android.util.Base64.DEFAULT)));
    }
}
