package teaching;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.HomeWorkView;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

/** Job 29: the homework submissions of a class and subject, as Homework_new's VIEW button opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSubmissionsTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        Portal.answer("get_subjects", "{\"status\":\"success\",\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"5\"}]}");
        Portal.answer("getHomeworkSubmissions", "{\"status\":\"success\",\"count\":1,\"homework\":[{\"category\":1,\"id\":90,"
                + "\"files\":\"a.jpg,b.jpg\",\"comments\":\"\",\"first_name\":\"Ravi\"}]}");
    }

    @Test
    public void showsTheSubmissionsOfTheChosenClassAndSubject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkView.class).putExtra("Remarks", "true");
        HomeWorkView screen = Portal.open(HomeWorkView.class, intent);
        Spinner classes = screen.findViewById(R.id.sp_class);
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        RecyclerView rows = screen.findViewById(R.id.rv_homeworks);

        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        JSONObject sent = new JSONObject(Portal.last("getclasses").body);
        assertEquals("7", sent.getString("user_id"));
        assertEquals("2", sent.getString("role_id"));

        classes.setSelection(1);
        Portal.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        assertEquals("11", new JSONObject(Portal.last("get_subjects").body).getString("class_id"));

        subjects.setSelection(1);
        Portal.await(() -> rows.getChildCount() == 1);
        JSONObject asked = new JSONObject(Portal.last("getHomeworkSubmissions").body);
        assertEquals("5", asked.getString("subject_id"));
        assertEquals("11", asked.getString("class_id"));
        assertEquals("Ravi", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDigitalContentTitle)).getText().toString());
    }
}
