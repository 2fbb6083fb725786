/*
 * Stores an enquiry's values in twenty-seven private fields and reaches them only through alias
 * accessors, many of them named for things other than what they hold, such as setStreet for the
 * mobile number or setTwitter for the reservation date. Every alias of a field reads or writes
 * that same field, so a value set under one name shows under all the others and the last write
 * wins. There is no logic, validation or conversion; status is the only int and defaults to 0.
 */
package model;

/**
 * One admission enquiry of the admission-process screens (InterviewActivity, WalkinsActivity,
 * SelectedlistActivity, MarksInActivity, EnterMarksInActivity) and their adapters. Those files name the same
 * value in different ways (a ward's name is setWardName, setName or getStudentName), so each value has one
 * field and answers to every accessor name its callers use for it. Ratings, marks and exam subjects reuse
 * the record; the field comments say what each caller keeps there.
 */
public class ContactRecord {

    /** the enquiry (or rating, subject) id */
    private String id;
    /** ward_name; a rating's employee_name, a mark's subject_name */
    private String wardName;
    /** father_name; a rating's rating, a mark's marks; EnterMarksInActivity's class_name */
    private String fatherName;
    /** mother_name; a rating's review; EnterMarksInActivity's school_name */
    private String motherName;
    /** mobile; a rating's enquiry_id */
    private String mobile;
    /** email; a rating's employee_id */
    private String email;
    /** enquiry_date */
    private String enquiryDate;
    /** school_id */
    private String schoolId;
    /** enquiry_number */
    private String enquiryNumber;
    /** gender */
    private String gender;
    /** master_class_name */
    private String className;
    /** interview_status as text */
    private String interviewStatus;
    /** enquiry_token */
    private String token;
    /** interview_status as a number */
    private int status;
    /** reservation_amount */
    private String reservationAmount;
    /** reservation_date */
    private String reservationDate;
    /** reservation_payment_mode */
    private String reservationPaymentMode;
    /** reservation_comment */
    private String reservationComment;
    /** receipt_no */
    private String receiptNo;
    /** max_marks (MarksInActivity); max_mark (EnterMarksInActivity) */
    private String maxMarks;
    /** admission_opted_for */
    private String admissionOptedFor;
    /** subject_name (EnterMarksInActivity) */
    private String subjectName;
    /** subject_id (EnterMarksInActivity) */
    private String subjectId;
    /** not sent by any answer */
    private String notes;
    /** not sent by any answer */
    private String country;
    /** not sent by any answer */
    private String schedule;
    /** not sent by any answer */
    private String priority;

    /**
     * setTitle stores the id, and getTitle and getEnquiryId both return it.
     */
    public void setTitle(String id) {
        this.id = id;
    }

    public String getTitle() {
        return id;
    }

    public String getEnquiryId() {
        return id;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    /**
     * setName and setWardName both write wardName, which getName and getStudentName read back.
     */
    public void setName(String wardName) {
        this.wardName = wardName;
    }

    public String getStudentName() {
        return wardName;
    }

    public String getName() {
        return wardName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    /**
     * setDepartment writes fatherName, so a rating's value read through getDepartment is the same
     * one that getFatherName and getParentName return.
     */
    public void setDepartment(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getParentName() {
        return fatherName;
    }

    public String getDepartment() {
        return fatherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    /**
     * setJobTitle and getJobTitle are aliases for motherName.
     */
    public void setJobTitle(String motherName) {
        this.motherName = motherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getJobTitle() {
        return motherName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * setStreet and getStreet are aliases for mobile.
     */
    public void setStreet(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStreet() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns email, the slot that setCity or setEmail filled; for a rating that slot holds the
     * employee_id.
     */
    public String getEmployeeId() {
        return email;
    }

    public void setEnquiryDate(String enquiryDate) {
        this.enquiryDate = enquiryDate;
    }

    /**
     * enquiryDate is read only through getRegion, and both setRegion and setEnquiryDate write it.
     */
    public void setRegion(String enquiryDate) {
        this.enquiryDate = enquiryDate;
    }

    public String getRegion() {
        return enquiryDate;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * setFax also writes schoolId.
     */
    public void setFax(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setEnquiryNumber(String enquiryNumber) {
        this.enquiryNumber = enquiryNumber;
    }

    public void setPostalCode(String enquiryNumber) {
        this.enquiryNumber = enquiryNumber;
    }

    public String getEnquiryNumber() {
        return enquiryNumber;
    }

    /**
     * Three readers share enquiryNumber: getEnquiryNumber, getEnquiryNo and getPostalCode, and it
     * is written by setEnquiryNumber or setPostalCode.
     */
    public String getEnquiryNo() {
        return enquiryNumber;
    }

    public String getPostalCode() {
        return enquiryNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * setPhone writes gender, not a phone number, and getGender reads it.
     */
    public void setPhone(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * setCompany and getCompany are aliases for className.
     */
    public void setCompany(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getCompany() {
        return className;
    }

    public void setInterviewStatus(String interviewStatus) {
        this.interviewStatus = interviewStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * setMiddleName writes token, which getToken, getTokenNo and getMiddleName all read.
     */
    public void setMiddleName(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getTokenNo() {
        return token;
    }

    public String getMiddleName() {
        return token;
    }

    /**
     * status is an int that stays 0 until setStatusCode or setAge is called; getAge returns the
     * same number as getStatus, so setAge(2) makes getStatus() return 2.
     */
    public void setStatusCode(int status) {
        this.status = status;
    }

    public void setAge(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getAge() {
        return status;
    }

    /**
     * The four reservation fields are reached only through setSocial and getSocial for the amount,
     * setTwitter and getTwitter for the date, setLinkedIn and getLinkedIn for the payment mode,
     * and setBirthday and getBirthday for the comment.
     */
    public void setSocial(String reservationAmount) {
        this.reservationAmount = reservationAmount;
    }

    public String getSocial() {
        return reservationAmount;
    }

    public void setTwitter(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getTwitter() {
        return reservationDate;
    }

    public void setLinkedIn(String reservationPaymentMode) {
        this.reservationPaymentMode = reservationPaymentMode;
    }

    public String getLinkedIn() {
        return reservationPaymentMode;
    }

    public void setBirthday(String reservationComment) {
        this.reservationComment = reservationComment;
    }

    public String getBirthday() {
        return reservationComment;
    }

    /**
     * setNickname and getNickname are aliases for receiptNo.
     */
    public void setNickname(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getNickname() {
        return receiptNo;
    }

    public void setLastName(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    /**
     * setMaxMark and setLastName both write maxMarks, so getLastName and getMaxMark always agree.
     */
    public void setMaxMark(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    public String getLastName() {
        return maxMarks;
    }

    public String getMaxMark() {
        return maxMarks;
    }

    /**
     * setFirstName writes admissionOptedFor, not the ward's name; setName or setWardName set that.
     */
    public void setFirstName(String admissionOptedFor) {
        this.admissionOptedFor = admissionOptedFor;
    }

    public String getFirstName() {
        return admissionOptedFor;
    }

    /**
     * subjectName is a field apart from wardName, so a subject name set here is not seen by
     * getName.
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * No method of this class writes notes, country, schedule or priority; these getters are the
     * only members that touch them.
     */
    public String getNotes() {
        return notes;
    }

    public String getCountry() {
        return country;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getPriority() {
        return priority;
    }
}
