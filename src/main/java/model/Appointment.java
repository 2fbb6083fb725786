package model;

/**
 * One appointment with an employee, as listed by the portal's employee appointments: id,
 * employee and slot, date and time, reason and agenda, status (1 pending, 2 completed,
 * 3 cancelled), the cancel reason and both sides' feedback. The list adapter reads some of these
 * under other names, noted on each.
 */
public class Appointment {

    private String id;
    private String employeeId;
    private String employeeSlotId;
    private String date;
    private String time;
    private String reason;
    private String agenda;
    private String userType;
    private String cancelReason;
    private String employeeFeedBack;
    private String userFeedBack;
    private String firstName;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    /** The appointment's id. */
    public String getAppointmentId() {
        return id;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeSlotId(String employeeSlotId) {
        this.employeeSlotId = employeeSlotId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The slot's time (HH:mm:ss), which the list shows as the appointment's time. */
    public String getDate() {
        return time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** The user type of who made the appointment. */
    public String getCanceledBy() {
        return userType;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setEmployeeFeedBack(String employeeFeedBack) {
        this.employeeFeedBack = employeeFeedBack;
    }

    /** employee_feed_back: the feedback the school side edits. */
    public String getSchoolFeedback() {
        return employeeFeedBack;
    }

    public void setUserFeedBack(String userFeedBack) {
        this.userFeedBack = userFeedBack;
    }

    /** user_feed_back: shown beside the school's feedback. */
    public String getEmployeeFeedback() {
        return userFeedBack;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getName() {
        return firstName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
