package attendance;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Periodwise_StudentAttendance;
import com.pridevio.adminteacher.Periodwise_StudentAttendance_edit;
import com.pridevio.adminteacher.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PeriodwiseAttendanceTest {

    private Periodwise_StudentAttendance screen;

    private void pick(int spinner) {
        Spinner s = screen.findViewById(spinner);
        Portal.await(() -> s.getCount() > 1);
        s.setSelection(1);
    }

    /** Picks the subject and the period once they are asked again for the chosen class, and waits for both students. */
    private RecyclerView pickSubjectAndPeriod() {
        // Periods and subjects are asked again for the chosen class: pick once those answers are in.
        Portal.await(() -> Portal.last("getsubjects") != null && Portal.last("getsubjects").body.contains("\"class_id\":\"61\""));
        Portal.settle();
        pick(R.id.select_class_subjects);
        pick(R.id.select_class_periods);
        RecyclerView rows = screen.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
        return rows;
    }

    /** Answers the period's students: Anu (101) and Bala (102), each with a roll number and a status. */
    private void answerStudents(String anuRoll, String anuStatus, String balaRoll, String balaStatus) {
        Portal.answer("pa_get_student_attendance", "{\"status\":\"success\",\"count\":\"2\",\"images_path\":\"\",\"student_details\":["
                + "{\"std_id\":\"101\",\"student_reg_id\":\"R1\",\"first_name\":\"Anu\",\"father_name\":\"F1\",\"image\":\"\",\"class_roll_num\":\"" + anuRoll + "\",\"status\":\"" + anuStatus + "\"},"
                + "{\"std_id\":\"102\",\"student_reg_id\":\"R2\",\"first_name\":\"Bala\",\"father_name\":\"F2\",\"image\":\"\",\"class_roll_num\":\"" + balaRoll + "\",\"status\":\"" + balaStatus + "\"}]}");
    }

    /** Opens the period again as the report does, once both students are listed. */
    private Periodwise_StudentAttendance_edit openEdit() {
        Periodwise_StudentAttendance_edit edit = Portal.open(Periodwise_StudentAttendance_edit.class, new Intent()
                .putExtra("class_id", "VI-A").putExtra("period_id", "Period 1").putExtra("subject_id", "Maths")
                .putExtra("class_id_no", "61").putExtra("period_id_no", "P1").putExtra("subject_id_no", "S9")
                .putExtra("date", "2024-06-03"));
        RecyclerView rows = edit.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
        Portal.settle();
        return edit;
    }

    /** Submits the opened period and returns the marks it sent. */
    private JSONArray submitEdit(Periodwise_StudentAttendance_edit edit) throws Exception {
        Portal.answer("pa_update_student_attendance", "{\"status\":\"success\"}");
        edit.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        return new JSONObject(Portal.last("pa_update_student_attendance").body).getJSONArray("student_id");
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI-A\",\"class_id\":\"61\"}]}");
        Portal.answer("pa_get_school_attendance_periods", "{\"status\":\"success\",\"count\":1,\"periods\":[{\"title\":\"Period 1\",\"period_id\":\"P1\"}]}");
        Portal.answer("getsubjects", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"subject_name\":\"Maths\",\"subject_id\":\"S9\"}]}");
        answerStudents("1", "1", "2", "1");
        screen = Portal.open(Periodwise_StudentAttendance.class, new Intent().putExtra("module_id", "73"));
        pick(R.id.select_class);
    }

    /** Class, subject and period chosen, a student marked absent, and every student's status sent. */
    @Test
    public void marksAPeriodAndSubmits() throws Exception {
        RecyclerView rows = pickSubjectAndPeriod();
        JSONObject asked = new JSONObject(Portal.last("pa_get_student_attendance").body);
        assertEquals("61", asked.getString("class_id"));
        assertEquals("P1", asked.getString("period_id"));
        ((TextView) rows.getChildAt(1).findViewById(R.id.stu_status)).performClick();

        Portal.answer("pa_student_attendance", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("pa_student_attendance").body);
        assertEquals("S9", sent.getString("subject_id"));
        JSONArray marks = sent.getJSONArray("student_id");
        assertEquals("101", marks.getJSONObject(0).getString("id"));
        assertEquals("1", marks.getJSONObject(0).getString("status"));
        assertEquals("102", marks.getJSONObject(1).getString("id"));
        assertEquals("2", marks.getJSONObject(1).getString("status"));
    }

    /** A period opened again from the report keeps a student on leave as on leave when it is sent. */
    @Test
    public void anEditedPeriodSendsAStudentOnLeaveAsOnLeave() throws Exception {
        answerStudents("1", "3", "2", "1");
        Periodwise_StudentAttendance_edit edit = openEdit();

        JSONArray marks = submitEdit(edit);
        assertEquals("101", marks.getJSONObject(0).getString("id"));
        assertEquals("3", marks.getJSONObject(0).getString("status"));
        assertEquals("1", marks.getJSONObject(1).getString("status"));
    }

    /** A student on leave for the chosen period is sent as on leave, not as present. */
    @Test
    public void aStudentOnLeaveIsSentAsOnLeave() throws Exception {
        answerStudents("1", "3", "2", "1");
        pickSubjectAndPeriod();

        Portal.answer("pa_student_attendance", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        JSONArray marks = new JSONObject(Portal.last("pa_student_attendance").body).getJSONArray("student_id");
        assertEquals("101", marks.getJSONObject(0).getString("id"));
        assertEquals("3", marks.getJSONObject(0).getString("status"));
        assertEquals("1", marks.getJSONObject(1).getString("status"));
    }

    /** An edited period sorted by roll number still sends each student's id with that student's own status. */
    @Test
    public void aSortedEditedPeriodSendsEachIdWithItsOwnStatus() throws Exception {
        answerStudents("2", "2", "1", "1");
        Periodwise_StudentAttendance_edit edit = openEdit();
        ((Spinner) edit.findViewById(R.id.selectsorttype)).setSelection(2, false);
        Portal.settle();

        JSONArray marks = submitEdit(edit);
        assertEquals("102", marks.getJSONObject(0).getString("id"));
        assertEquals("1", marks.getJSONObject(0).getString("status"));
        assertEquals("101", marks.getJSONObject(1).getString("id"));
        assertEquals("2", marks.getJSONObject(1).getString("status"));
    }

    /** In a period opened again from the report, a student tapped from present to absent is sent with their own id. */
    @Test
    public void anEditedPeriodSendsAStudentMarkedAbsentWithTheirId() throws Exception {
        Periodwise_StudentAttendance_edit edit = openEdit();
        RecyclerView rows = edit.findViewById(R.id.transattendancerv);
        ((TextView) rows.getChildAt(1).findViewById(R.id.stu_status)).performClick();

        JSONArray marks = submitEdit(edit);
        assertEquals("101", marks.getJSONObject(0).getString("id"));
        assertEquals("1", marks.getJSONObject(0).getString("status"));
        assertEquals("102", marks.getJSONObject(1).optString("id"));
        assertEquals("2", marks.getJSONObject(1).getString("status"));
    }
}
