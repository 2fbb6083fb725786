package attendance;

import java.util.ArrayList;

/**
 * One month of a student's attendance report (NewAttendanceActivity): its label and its entries.
 */
public class AttendanceMonth {

    private String month;
    private ArrayList<AttendanceDay> days;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<AttendanceDay> getDays() {
        return days;
    }

    public void setDays(ArrayList<AttendanceDay> days) {
        this.days = days;
    }
}
