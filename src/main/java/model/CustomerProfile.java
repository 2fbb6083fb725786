package model;

/**
 * One leave or comp-off application, or one leave type with its balance, as the HR screens read
 * them from the portal. The screens and adapters use their own names for the same values; each
 * name below reads or writes the field it stands beside.
 */
public class CustomerProfile {

    /** Id of the leave, comp-off or leave type (id, leave_id). */
    private int orderCount;
    /** The leave type's header, or the applicant's first_name. */
    private String fullName;
    /** When it was applied for or on (apply_on, created_on, date). */
    private String customerId;
    /** The applicant's reason (reason, employee_comments). */
    private String reason;
    /** Who commented (comment_user_name, hp_name). */
    private String costCenter;
    /** The approver's comments (hr_comments, comments). */
    private String languages;
    /** The attached file's name (file, attachment). */
    private String region;
    /** The folder the attachment is served from (images_path, path). */
    private String maritalStatus;
    /** Full or half day (leave_day_type, lt). */
    private String interests;
    /** The leave dates, comma-separated (leave_date, dates). */
    private String hobbies;
    /** Status: 1 pending, 2 approved, 3 rejected, 4 cancelled. */
    private int loyaltyPoints;
    /** The applicant's role_name. */
    private String salary;
    /** The applicant's employee_id. */
    private String manager;
    /** The applicant's user_type. */
    private String jobLevel;
    /** Number of days applied for (days). */
    private String employer;
    /** Academic_year. */
    private String segment;
    /** The leave type's header. */
    private String department;
    /** Leave_type. */
    private String notes;
    /** Leave_reason. */
    private String tier;
    /** Available_leave, or a hostel leave's approval date. */
    private String occupation;
    /** Total_leave. */
    private String nationality;
    /** Apply_leave: whether this leave type can be applied for. */
    private String applyLeave;

    public int getOrderCount() {
        return orderCount;
    }

    public int getId() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSubject() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAppliedOn() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getReason() {
        return reason;
    }

    public String getEducation() {
        return reason;
    }

    public String getGender() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setEducation(String education) {
        this.reason = education;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public String getCommentDetail() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public String getLanguages() {
        return languages;
    }

    public String getApproverComments() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getRegion() {
        return region;
    }

    public String getAttachmentName() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getAttachmentBaseUrl() {
        return maritalStatus;
    }

    public String getFileBaseUrl() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getInterests() {
        return interests;
    }

    public String getSubjectDetail() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getLeaveDates() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public int getStatus() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getApplyLeave() {
        return applyLeave;
    }

    public void setApplyLeave(String applyLeave) {
        this.applyLeave = applyLeave;
    }
}
