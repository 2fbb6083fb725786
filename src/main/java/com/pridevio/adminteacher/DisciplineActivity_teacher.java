package com.pridevio.adminteacher;

import android.os.Bundle;
import android.view.View;

/**
 * The discipline form as a teacher opens it from ViewDisciplineAct_teacher: the same form as
 * DisciplineActivity, with "Report For" fixed to Student. DisciplineActivity hides the Report For
 * spinner for teachers (user type "2"), so the choice is made here instead of by the user.
 */
public class DisciplineActivity_teacher extends DisciplineActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int student = reportForOptions.indexOf("Student");
        if (reportForSpinner.getVisibility() == View.VISIBLE) {
            reportForSpinner.setSelection(student);
        } else {
            // A hidden spinner is never laid out, so it would not report a selection by itself.
            reportForSpinner.getOnItemSelectedListener().onItemSelected(reportForSpinner, null, student, student);
        }
    }
}
