package hr;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.LeaveApplypage;
import com.pridevio.adminteacher.LeavePage;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeavesTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** Job 20: the leave balances of the signed-in employee, and Apply opens the form for that type. */
    @Test
    public void myLeavesShowBalancesAndOpenTheForm() throws Exception {
        Portal.answer("getLeaveDetails", "{\"status\":\"success\",\"comp_off\":\"yes\",\"employee_leaves\":["
                + "{\"leave_id\":\"3\",\"header\":\"Casual Leave\",\"apply_leave\":\"yes\",\"total_leave\":\"12\",\"available_leave\":\"4\"}]}");
        LeavePage page = Portal.open(LeavePage.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recycler_leavepage);
        Portal.await(() -> list.getChildCount() > 0);

        assertEquals("8", new JSONObject(Portal.last("getLeaveDetails").body).getString("employee_id"));
        View row = list.getChildAt(0);
        assertEquals("Casual Leave", ((TextView) row.findViewById(R.id.leave_header)).getText().toString());
        assertEquals("Available : 4", ((TextView) row.findViewById(R.id.leave_available)).getText().toString());
        ((Button) row.findViewById(R.id.leave_apply)).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LeaveApplypage.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals("4", next.getStringExtra("availableleave"));
    }
}
