// Test support for the records tests: a student chosen as on a device. A row of the class list keeps the student in
// "Student_data" and opens StudentFullDetails, which keeps in "Student_fun_access" the rights that the module's
// features give a teacher or an employee (an admin's are not asked for).
package records;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.ClassWiseStudentsListActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentFullDetails;

import support.Portal;

import static org.robolectric.Shadows.shadowOf;

final class Student {

    private Student() {
    }

    /** Opens class V A as its tile does, taps Asha (901) and waits until her details and these features are in. */
    static StudentFullDetails choose(String... features) {
        StringBuilder ids = new StringBuilder();
        for (String id : features) ids.append(ids.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\"}");
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[" + ids + "]}");
        Portal.answer("getStudents", StudentsTest.STUDENTS);
        Portal.answer("getStudentDetails", StudentProfileTest.DETAILS);
        ClassWiseStudentsListActivity list = Portal.open(ClassWiseStudentsListActivity.class, new Intent()
                .putExtra("class_id", "5").putExtra("class_name", "V A").putExtra("edit", "true")
                .putExtra("edit_class", "true").putExtra("module_id", "77"));
        RecyclerView rows = list.findViewById(R.id.rv_students);
        Portal.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        StudentFullDetails details = Portal.open(StudentFullDetails.class, shadowOf(list).getNextStartedActivity());
        Portal.settle();
        return details;
    }
}
