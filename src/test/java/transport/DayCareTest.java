package transport;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.dayCare.DayCareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import util.PrefsHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DayCareTest {

    private static final String CLASSES = "{\"status\":\"success\",\"count\":1,\"class_details\":"
            + "[{\"class_name\":\"Nursery A\",\"class_id\":\"C1\"}]}";

    @Before
    public void setUp() {
        Session.staff("2");
        Portal.answer("getDaycareClasses", CLASSES);
    }

    private static DayCareActivity openWithClass() {
        DayCareActivity screen = Session.open(DayCareActivity.class, new Intent().putExtra("module_id", "110"));
        Spinner classes = screen.findViewById(R.id.sp_class);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1, false);
        return screen;
    }

    /** Job 65: the DAY CARE tile lists a class's students for today, with the day's activity, and keeps them to step through. */
    @Test
    public void listsTheDaysStudentsOfAClass() throws Exception {
        Portal.answer("getDaycareStudentList", "{\"status\":\"success\",\"count\":2,\"student_details\":["
                + "{\"first_name\":\"Anu\",\"student_id\":\"S1\",\"Activity\":\"2 activities\"},"
                + "{\"first_name\":\"Bala\",\"student_id\":\"S2\",\"Activity\":\"None\"}]}");
        DayCareActivity screen = openWithClass();
        RecyclerView rows = screen.findViewById(R.id.rv_Subjects);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("Anu", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("2 activities", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_student_activity)).getText().toString());
        JSONObject asked = new JSONObject(Portal.last("getDaycareStudentList").body);
        assertEquals("C1", asked.getString("class_id"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), asked.getString("activity_date"));
        JSONArray kept = new JSONArray(PrefsHelper.getValue("students_list"));
        assertEquals("S2", kept.getJSONObject(1).getString("student_id"));
        assertEquals("2", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("role_id"));
    }

    /** A class without students says so and shows no list. */
    @Test
    public void saysWhenAClassHasNoStudents() {
        Portal.answer("getDaycareStudentList", "{\"status\":\"success\",\"count\":0,\"student_details\":[]}");
        openWithClass();
        Portal.await(() -> "Students Not Found For Selected Classes".equals(ShadowToast.getTextOfLatestToast()));
    }
}
