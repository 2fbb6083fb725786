/*
 * Keeps one register row in fifteen fields but reaches them through many alias accessors, so that
 * different screens can use their own names. Aliases of the same field overwrite each other, so
 * the last call wins. Two roll-number fields sit side by side, and which one a call touches
 * depends on the argument type, not on the method name.
 */
package model;

/**
 * One row of a student (or staff) attendance register: daily, period-wise and hostel marking,
 * and the staff manual register. The screens fill it from the portal's student lists
 * (student_id, student_reg_id, first_name, father_name, image, attendance/status, leave_name,
 * class_roll_num) and the adapters read it back under their own names; each name below reads or
 * writes one of these fields.
 */
public class AttendanceRecord {

    /**
     * Shared by three get and set pairs: StudentId, Id and RecordId all read and write this one
     * value.
     */
    private String studentId;
    /**
     * Read as RegistrationId, RegId or AdmissionNo; only the first two names can set it.
     */
    private String registrationId;
    private String name;
    private String fatherName;
    private String photoUrl;
    /** P, A or L. */
    private String status;
    /**
     * One slot for leave text under four setter names (LeaveReason, LeaveName, LeaveFlag, Reason):
     * calling setLeaveFlag("1") and then setReason("sick") leaves getLeaveFlag returning "sick".
     */
    private String leaveName;
    /** class_roll_num as received. */
    private String rollNo;
    /** class_roll_num as a number, 0 when blank or not numeric; used for sorting. */
    private int rollNumber;
    private String className;
    private String createDate;
    private String gender;
    private String hostel;
    private String studentType;
    private String remarks;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getId() {
        return studentId;
    }

    public void setId(String id) {
        this.studentId = id;
    }

    public String getRecordId() {
        return studentId;
    }

    public void setRecordId(String recordId) {
        this.studentId = recordId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegId() {
        return registrationId;
    }

    public void setRegId(String regId) {
        this.registrationId = regId;
    }

    public String getAdmissionNo() {
        return registrationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same name field as setName, so when both are called only the later value is kept.
     */
    public void setFirstName(String firstName) {
        this.name = firstName;
    }

    /** "Sort by" keeps the register in name order. */
    public String getDefaultSortKey() {
        return name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Writes the same field as setPhotoUrl.
     */
    public void setImageUrl(String imageUrl) {
        this.photoUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Attendance and Status are one value, so marking a row through setAttendance changes
     * getStatus too.
     */
    public String getAttendance() {
        return status;
    }

    public void setAttendance(String attendance) {
        this.status = attendance;
    }

    public String getLeaveReason() {
        return leaveName;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveName = leaveReason;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public String getLeaveFlag() {
        return leaveName;
    }

    public void setLeaveFlag(String leaveFlag) {
        this.leaveName = leaveFlag;
    }

    public String getReason() {
        return leaveName;
    }

    public void setReason(String reason) {
        this.leaveName = reason;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public void setRollNumberText(String rollNumberText) {
        this.rollNo = rollNumberText;
    }

    /**
     * This String overload fills rollNo, not rollNumber: setRollNumber("7") leaves getRollNumber()
     * at 0, while setRollNumber(7) would make it 7.
     */
    public void setRollNumber(String rollNumber) {
        this.rollNo = rollNumber;
    }

    /**
     * Boxes the int field, so the result is never null, and it is 0 until an int setter is called;
     * nothing here parses rollNo, so the 0-for-blank rule depends on whoever converts the text.
     */
    public Integer getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(int rollNumber) {
        this.rollNumber = rollNumber;
    }

    /**
     * Reads the same int as getRollNumber and setRollNumber(int).
     */
    public Integer getRollNumberValue() {
        return rollNumber;
    }

    public void setRollNumberValue(int rollNumberValue) {
        this.rollNumber = rollNumberValue;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHostel(String hostel) {
        this.hostel = hostel;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
