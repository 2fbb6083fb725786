package model;

/**
 * One row of an in/out attendance list: a student's or staff member's biometric in and out times,
 * one day of the user's own attendance history (date, in_time, out_time, duration, cuttoff_time),
 * or one line of the staff attendance summary, where the in and out slots carry the present and
 * total counts and the date slot the group (TEACHERS, EMPLOYEES, OVERALL). Each name below reads
 * or writes one of these fields.
 */
public class AttendanceRecord2 {

    private String name;
    private String studentId;
    private String classId;
    private String userId;
    private String date;
    private String inTime;
    private String outTime;
    private String duration;
    private String cutoffTime;
    private String percentage;
    private String attendanceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getEmployeeId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.date = type;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getCheckInTime() {
        return inTime;
    }

    public String getPresentCount() {
        return inTime;
    }

    public void setPresent(String present) {
        this.inTime = present;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getCheckOutTime() {
        return outTime;
    }

    public String getTotalCount() {
        return outTime;
    }

    public void setTotal(String total) {
        this.outTime = total;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCutoffTime(String cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public String getPercent() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }
}
