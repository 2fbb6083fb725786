/*
 * Holds the server's endpoint script names as public static strings, one field per request, which
 * callers join to a base address when they send a request. The fields are not final, so they are
 * not compile-time constants: callers read the current value at runtime, and a reassignment
 * anywhere is seen by every later reader. The upper-case fields are aliases, each set from a field
 * declared above it or from an identical literal, so different screens can use their own name for
 * one script.
 */
package config;

/**
 * Declares only static fields and no constructor, so Java supplies a public no-argument one;
 * fields are reached through the class name, for example ApiEndpoints.login.
 */
public class ApiEndpoints {
    /**
     * Each value is a bare script name with no scheme, host or leading slash, and it is sent
     * exactly as written, so keep its spelling, case, hyphens and underscores unchanged when
     * moving or renaming the field.
     */
    public static String calendarStaffTeacherNotifications = "get-calender-staff-teacher-notifiction.php";
    public static String individualDisciplinary = "getIndividualDisciplinary.php";
    /**
     * Source of SAVE_EXAM_MARKS_REMARKS on the next line; moving or renaming it must keep it above
     * that alias.
     */
    public static String updateOnlineExamMarksComments = "updateOnlineExamMarksComments.php";
    /**
     * Static fields are initialised in textual order, so this alias takes the value
     * updateOnlineExamMarksComments already has; declared before it, the alias would be left null.
     * It copies the reference once, so reassigning the original later does not change the alias.
     */
    public static String SAVE_EXAM_MARKS_REMARKS = updateOnlineExamMarksComments;
    public static String leaveTypes = "getLeaveTypes.php";
    public static String absents = "absents.php";
    public static String disciplineTypeNameOfTeachersStaff = "getDisciplineTypeNameOfTeachersStaff.php";
    public static String uploadOnlineExamQuestionPaper = "uploadOnlineExamQuestionPaper.php";
    /**
     * Leave scripts are spread through the class (leaveTypes, cancelLeaveApplication,
     * allLeaveDetails, leaveStatusUpdate, leaveDetails, applyStaffLeave, leaveStatus, plus a
     * separate compoff set), so field order carries no grouping and fields should be found by
     * name.
     */
    public static String cancelLeaveApplication = "cancelLeaveApplication.php";
    /**
     * Source of the class-list aliases below: CLASSES_LIST and CLASSES copy this field when the
     * class is initialised, while GET_CLASSES repeats the same literal.
     */
    public static String classes = "getclasses.php";
    /**
     * The same class list under the names HomeWorkView and OnlineExamsActivity use.
     */
    public static String CLASSES_LIST = classes;
    /**
     * Holds the same String reference as classes, so an == comparison between the two is true
     * until one of them is reassigned.
     */
    public static String CLASSES = classes;
    /**
     * Repeats the literal instead of referring to classes, so an edit to classes is not followed
     * here; equal literals are interned, so both fields hold one String object until then.
     */
    public static String GET_CLASSES = "getclasses.php";
    /**
     * Differs from subjectList below only by the underscore, so the two fields address separate
     * scripts and can't be swapped; SUBJECTS_LIST follows subjectList, not this field.
     */
    public static String subjects = "getsubjects.php";
    public static String adminOnlineClassEvents = "admin_online_class_events.php";
    public static String employeePayslips = "getEmployeePayslips.php";
    public static String lessonplanCustomFields = "getLessonplanCustomfields.php";
    public static String homeworkSubject = "getHomeworkSubject.php";
    /**
     * The only value ending in '?', so query parameters are appended straight after it: allEvents
     * + "a=1" gives get-all-events.php?a=1, while adding another '?' would make it part of the
     * first parameter name.
     */
    public static String allEvents = "get-all-events.php?";
    public static String allLeaveDetails = "getAllLeaveDetails.php";
    public static String classwiseStrength = "getClasswiseStrength.php";
    public static String classworkSubject = "getClassworkSubject.php";
    public static String employeeQrAttendance = "EmployeeQRAttendance.php";
    /**
     * Set from employeeQrAttendance just above, under the same declaration-order rule as the other
     * aliases.
     */
    public static String QR_ATTENDANCE = employeeQrAttendance;
    public static String leaveStatusUpdate = "leaveStatusUpdate.php";
    public static String masterClasses = "getMasterClasses.php";
    public static String classSubjects = "getClassSubjects.php";
    public static String employeeSelfAttendanceStatus = "EmployeeSelfAttendanceStatus.php";
    /**
     * Alias of employeeSelfAttendanceStatus; being declared after that field keeps it from being
     * null at initialisation.
     */
    public static String SELF_ATTENDANCE = employeeSelfAttendanceStatus;
    public static String saveRoutePoint = "save-route-point.php";
    public static String createClass = "create_class.php";
    public static String subjectList = "get_subjects.php";
    /**
     * Follows subjectList, so it names get_subjects.php, not the getsubjects.php held by subjects.
     */
    public static String SUBJECTS_LIST = subjectList;
    public static String updateEmployeeAttendanceTime = "UpdateEmployeeAttendanceTime.php";
    public static String addRoutePoints = "addRoutePoints.php";
    public static String editClass = "edit_class.php";
    public static String subjectChapters = "getSubjectChapters.php";
    public static String updateStudentBiometricAttendance = "updatestudentbiometricattendance.php";
    /**
     * Alias of updateStudentBiometricAttendance on the line above, set once at class
     * initialisation.
     */
    public static String MARK_STUDENT_BIOMETRIC_ATTENDANCE = updateStudentBiometricAttendance;
    public static String applyCompoffLeave = "applyCompoffLeave.php";
    public static String schoolSubjects = "getSchoolSubjects.php";
    public static String chapterTopics = "getChapterTopics.php";
    public static String employeeAttendance = "getEmployeeAttendance.php";
    /**
     * Aliases employeeAttendance, the singular getEmployeeAttendance.php; employeesAttendance and
     * teachersAttendance further down hold other scripts and are not covered by this alias.
     */
    public static String ATTENDANCE_HISTORY = employeeAttendance;
    public static String compoffLeaveDetails = "getCompoffLeaveDetails.php";
    public static String classDetail = "getClassDetail.php";
    /**
     * Lesson plan scripts are interleaved with unrelated ones from here on, with separate add and
     * update fields for the plan, its image and its pdf; search by name rather than by position
     * when changing one of them.
     */
    public static String addLessonplan = "addLessonplan.php";
    public static String composeVoiceMessage = "composeVoiceMessage.php";
    public static String compoffLeaveStatusUpdate = "compoffLeaveStatusUpdate.php";
    /**
     * Same literal as teacherList further down; the two are declared separately, so editing one
     * leaves the other on get-teachers.php.
     */
    public static String teachers = "get-teachers.php";
    public static String addLessonplanImage = "addLessonplanImage.php";
    public static String updateVoiceMessage = "updateVoiceMessage.php";
    public static String allCompoffLeaveDetails = "getAllCompoffLeaveDetails.php";
    public static String classWiseStudents = "getclassWiseStudents.php";
    public static String addLessonplanPdf = "addLessonplanPdf.php";
    public static String updateVoiceMessageStatus = "updateVoiceMessageStatus.php";
    public static String blocks = "getBlocks.php";
    /**
     * Three student-list scripts sit under different fields: students (getStudents.php),
     * studentsInfo (getstudentsinfo.php) and studentsInfoNew (getstudentsinfo-new.php);
     * GET_STUDENTS matches studentsInfo only.
     */
    public static String students = "getStudents.php";
    public static String addLessonplanAttachment = "addLessonplanAttachment.php";
    public static String expenseHeads = "getExpenseHeads.php";
    public static String floors = "getFloors.php";
    public static String employeeCallcenterService = "employeeCallcenterService.php";
    public static String viewLessonplan = "viewLessonplan.php";
    public static String bankDetails = "getBankDetails.php";
    public static String rooms = "getRooms.php";
    public static String adminCallcenterService = "adminCallcenerService.php";
    public static String singleLessonplan = "getSingleLessonplan.php";
    public static String addPettyExpense = "addPettyExpense.php";
    public static String maintenanceCategories = "getMaintenanceCategories.php";
    public static String studentDetails = "getStudentDetails.php";
    public static String updateLessonplan = "updateLessonplan.php";
    public static String createAssignment = "createAssignment.php";
    public static String raiseMaintenanceTicket = "raiseMaintenanceTicket.php";
    public static String studentRegistrationId = "getStudentRegistrationID.php";
    public static String updateLessonplanImage = "updateLessonplanImage.php";
    public static String classAssignmentDetails = "getClassAssignmentDetails.php";
    public static String raisedMaintenanceTickets = "getRaisedMaintenanceTickets.php";
    public static String validateStudentRegistrationId = "validateStudentRegistrationID.php";
    public static String updateLessonplanPdf = "updateLessonplanPdf.php";
    public static String deleteAssignmentAttachment = "deleteAssignmentAttachment.php";
    public static String maintenanceTicketDetails = "getMaintenanceTicketDetails.php";
    public static String parentEditProfile = "parentEditProfile.php";
    public static String deleteLessonplanAttachment = "deleteLessonplanAttachment.php";
    public static String deleteAssignment = "deleteAssignment.php";
    public static String addMaintenanceTicketComments = "addMaintenanceTicketComments.php";
    public static String parentAbsents = "get-parent-absents.php";
    public static String approveLessonplan = "approveLessonplan.php";
    public static String assignmentSubmissions = "getAssignmentSubmissions.php";
    public static String assignedMaintenanceTickets = "getAssignedMaintenanceTickets.php";
    public static String studentDocumentsList = "getStudentDocumentsList.php";
    public static String completeLessonplan = "completeLessonplan.php";
    public static String addAssignmentSubmissionComments = "addAssignmentSubmissionComments.php";
    public static String hostelStudentLeavesStaffView = "getHostelStudentLeavesStaffView.php";
    public static String deleteStudentDocument = "deleteStudentDocument.php";
    public static String lessonplanComments = "getLessonplanComments.php";
    public static String approveAssignment = "approveAssignment.php";
    public static String hostelLeaveCommentsStaff = "getHostelLeaveCommentsStaff.php";
    public static String uploadStudentDocument = "uploadStudentDocument.php";
    public static String addLessonplanComments = "addLessonplanComments.php";
    public static String uploadCorrectedAssignment = "uploadCorrectedAssignment.php";
    public static String hostelLeaveCommentStaff = "hostelLeaveCommentStaff.php";
    public static String feeDetails = "get-fee-details.php";
    public static String employeesBySlots = "getEmployeesbySlots.php";
    public static String updatePassword = "update-pwd.php";
    public static String pendingApproveExpenseList = "get_pending_approve_expense_list.php";
    public static String addStudentNote = "addStudentNote.php";
    public static String employeeSlots = "getEmployeeSlots.php";
    public static String teachersAttendance = "getTeachersAttendance.php";
    public static String updateExpenseStatus = "update_expense_status.php";
    public static String studentNotesList = "getStudentNotesList.php";
    public static String employeeAppointments = "getEmployeeAppointments.php";
    public static String employeesAttendance = "getEmployeesAttendance.php";
    public static String concessionRequests = "concession_requests.php";
    public static String disciplineTypeName = "getDisciplineTypeName.php";
    public static String routeList = "getRouteList.php";
    public static String completeAppointmentByEmployee = "completeAppointmentbyEmployee.php";
    public static String studentTransportQrAttendanceStatus = "studentTransportQRAttendanceStatus.php";
    public static String driverLogin = "driver-login-service.php";
    public static String transportPlanList = "getTransportPlanList.php";
    public static String cancelAppointment = "cancelAppointment.php";
    public static String transportQrAttendance = "transport_QR_attendance.php";
    /**
     * One of several separate login scripts, alongside driverLogin, teachersLogin, employeesLogin,
     * technicianLogin, updatedManagementLogin and enquiryLogin; none is shared, so a caller
     * chooses among these fields rather than passing a role to one script.
     */
    public static String login = "login.php";
    public static String routePointList = "getRoutePointList.php";
    public static String onlineClassAttendanceAbsents = "online_class_attendance_absents.php";
    public static String studentsInfoNew = "getstudentsinfo-new.php";
    public static String teachersLogin = "teachers-login.php";
    public static String addStudentTransport = "addStudentTransport.php";
    public static String onlineClassAttendanceView = "online_class_attendance_view.php";
    public static String studentAttendance = "getStudentAttendance.php";
    public static String employeesLogin = "employeesLogin.php";
    public static String studentTransportDetails = "getStudentTransportDetails.php";
    public static String addDigitalContentImages = "addDigitalContentmages.php";
    public static String daycareClasses = "getDaycareClasses.php";
    public static String technicianLogin = "technician_login.php";
    public static String modulesByRole = "getModulesbyRole.php";
    public static String addDigitalContentPdfBase64 = "addDigitalContentPdfBase64.php";
    public static String daycareStudentList = "getDaycareStudentList.php";
    public static String updatedManagementLogin = "updatedManagementLogin.php";
    public static String moduleFeaturesByRole = "getModuleFeaturesbyRole.php";
    public static String addDigitalContent = "addDigitalContent.php";
    public static String daycareStudentActivity = "getDaycareStudentActivity.php";
    public static String staffAppDetails = "getStaffAppDetails.php";
    public static String employeeRoles = "getEmployeeRoles.php";
    public static String digitalContent = "getDigitalContent.php";
    public static String insertDaycareStudentActivity = "insertDaycareStudentActivity.php";
    public static String schools = "get-schools.php";
    public static String addEmployee = "addEmployee.php";
    public static String deleteDigitalContent = "deleteDigitalContent.php";
    public static String insertCommentDaycareActivity = "insertCommentDaycareActivity.php";
    public static String startTrip = "start-trip.php";
    public static String employees = "get-employees.php";
    public static String homeworkSubmissions = "getHomeworkSubmissions.php";
    /**
     * Alias of homeworkSubmissions declared just above, under the same order rule.
     */
    public static String HOMEWORK_SUBMISSIONS_SHOW = homeworkSubmissions;
    public static String updateSchoolLocation = "updateSchoolLocation.php";
    public static String updateTripLocation = "update-trip-location.php";
    public static String employeeDetails = "getEmployeeDetails.php";
    public static String addHomeworkSubmissionComments = "addHomeworkSubmissionComments.php";
    public static String hostelStudentList = "hostelStudentList.php";
    public static String checkTripStatus = "check-trip-status.php";
    public static String updateEmployee = "updateEmployee.php";
    public static String raiseTicketByStaff = "raiseTicketbyStaff.php";
    public static String hostelCheckoutStudent = "hostelCheckoutStudent.php";
    public static String sendEmergencyMessage = "send-emergency-message.php";
    public static String validateEmployeeRegistrationId = "validateEmployeeRegistrationID.php";
    public static String raisedTicketsByStaff = "getRaisedTicketsbyStaff.php";
    public static String nonHostlerStudentList = "getNonHostlerStudentList.php";
    public static String userDetails = "get-user-details.php";
    public static String addTeacher = "addTeacher.php";
    public static String supportQueryDetails = "getSupportQueryDetails.php";
    public static String addStudentToHostel = "addStudentToHostel.php";
    public static String showcaseUpdated = "getShowcaseUpdated.php";
    public static String teacherList = "get-teachers.php";
    public static String addCommentsSupportByStaff = "addCommentsSupportbyStaff.php";
    public static String hostelStudentPocketmoneyDetails = "hostelStudentPocketmoneyDetails.php";
    public static String deleteShowcase = "delete-showcase.php";
    public static String teacherDetails = "get-teacherDetails.php";
    public static String supportTicketsByParents = "getSupportTicketsbyParents.php";
    public static String hostelStudentPocketmoney = "hostelStudentPocketmoney.php";
    public static String enquiryLogin = "enquiry-login-service.php";
    public static String updateTeacher = "updateTeacher.php";
    public static String issueCategories = "get-issue-categories.php";
    public static String hostelRoomList = "hostelRoomList.php";
    public static String classwiseStudentsAttendance = "getClasswiseStudentsAttendance.php";
    public static String validateTeacherRegistrationId = "validateTeacherRegistrationID.php";
    public static String raiseSupportTicket = "raise-support-ticket.php";
    public static String hostelBedList = "hostelBedList.php";
    public static String invoiceDetails = "getInvoiceDetails.php";
    public static String composeNotificationsLatest = "composeNotificationsLatest.php";
    public static String supportTicketDetails = "getSupportTicketDetails.php";
    public static String hostelBedAssign = "hostelBedAssign.php";
    public static String addCircularImages = "addCircularImages.php";
    public static String circularsUpdated = "getCircularsUpdated.php";
    public static String addSupportTicketComments = "addSupportTicketComments.php";
    /**
     * Password reset goes through four separate scripts, adminForgetPassword,
     * employeeForgetPassword, teacherForgetPassword and managementForgetPassword, each its own
     * field, so a caller selects the field rather than passing a kind of account.
     */
    public static String adminForgetPassword = "adminForgetPwd.php";
    public static String addCircularPdfBase64 = "addCircularPdfBase64.php";
    public static String deleteCircular = "deleteCircular.php";
    public static String reAssignSupportTicket = "reAssignSupportTicket.php";
    public static String employeeForgetPassword = "employeeForgetPwd.php";
    /**
     * Base64 appears in several script names here (digital content pdf, circular pdf,
     * notifications, assignment attachments, answer-sheet corrections), but only this one has a
     * plain counterpart with the same stem, composeNotificationsLatest, so each Base64 field names
     * its own script and switching means picking another field.
     */
    public static String composeNotificationsLatestBase64 = "composeNotificationsLatestBase64.php";
    public static String createEvents = "createEvents.php";
    public static String onlineExams = "getOnlineExams.php";
    /**
     * Alias of onlineExams; it and the other upper-case exam fields give a second set of names for
     * the online exam scripts.
     */
    public static String ONLINE_EXAMS = onlineExams;
    public static String teacherForgetPassword = "teacherForgetPwd.php";
    public static String paymentDetails = "get-payment-details.php";
    public static String updateEvents = "update_events.php";
    public static String onlineExamSubjects = "getOnlineExamSubjects.php";
    /**
     * Alias of onlineExamSubjects on the line above.
     */
    public static String ONLINE_EXAM_SUBJECTS = onlineExamSubjects;
    public static String managementForgetPassword = "managementForgetPwd.php";
    public static String studentsInfo = "getstudentsinfo.php";
    /**
     * Repeats the literal of studentsInfo declared just above instead of referencing it, so it
     * equals studentsInfo only while that literal is unchanged, and it never follows
     * studentsInfoNew.
     */
    public static String GET_STUDENTS = "getstudentsinfo.php";
    public static String createDisciplinaryIssue = "create_disciplinary_issue.php";
    public static String onlineExamSubjectDetails = "getOnlineExamSubjectDetails.php";
    /**
     * Aliases onlineExamSubjectDetails, the details script, not the submissions script that
     * ANSWER_SHEETS follows.
     */
    public static String STUDENT_EXAM_SUBMISSION_DETAILS = onlineExamSubjectDetails;
    public static String leaveDetails = "getLeaveDetails.php";
    public static String savePosts = "save-posts.php";
    public static String disciplinaryCount = "getDisciplinaryCount.php";
    public static String onlineExamSubjectSubmissions = "getOnlineExamSubjectSubmissions.php";
    /**
     * Aliases onlineExamSubjectSubmissions, so it names getOnlineExamSubjectSubmissions.php.
     */
    public static String ANSWER_SHEETS = onlineExamSubjectSubmissions;
    public static String applyStaffLeave = "applyStaffLeave.php";
    public static String addAssignmentAttachmentLatestBase64 = "addAssignmentAttachmentLatestBase64.php";
    public static String disciplinary = "getDisciplinary.php";
    public static String addCorrectionAnswersheetPdfBase64 = "addCorrectionAnswersheetPdfBase64.php";
    /**
     * New entries may go anywhere, since declaration order matters only for aliases, which must
     * come after the field they copy.
     */
    public static String leaveStatus = "getLeaveStatus.php";
}
