package attendance;

/**
 * One entry of a month's attendance report (NewAttendanceActivity): working days, days present,
 * percentage, and the day-by-day report as JSON text, which MonthReport shows.
 */
public class AttendanceDay {

    private String workingDays;
    private String present;
    private String percentage;
    private String monthReport;
    private AttendanceMonth month;

    public String getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getMonthReport() {
        return monthReport;
    }

    public void setMonthReport(String monthReport) {
        this.monthReport = monthReport;
    }

    public void setMonth(AttendanceMonth month) {
        this.month = month;
    }
}
