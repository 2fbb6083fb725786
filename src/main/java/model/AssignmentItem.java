/*
 * Carries one assignment's values as strings, with no checks; three of them are stored under one
 * name and read under another, so setSchoolId pairs with getFolder, setSubjectName with getSubName
 * and setLastDate with getSubmissionDate, while the rest use matching get and set pairs.
 */
package model;

/**
 * One subject's assignment in ViewAssignments. The screen fills it under the server's names
 * (subject_name, submission_last_date, the school id) and AssignmentAdapter2 reads the same values
 * as subName, submissionDate and folder (the school's folder under Image_url).
 */
public class AssignmentItem {
	private String schoolId;
	private String subjectName;
	private String classId;
	private String subjectId;
	private String title;
	private String description;
	private String assignmentId;
	private String status;
	private String lastDate;
	private String fileName;

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Returns the stored school id as it is; nothing here joins it into a path.
	 */
	public String getFolder() {
		return schoolId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubName() {
		return subjectName;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(String assignmentId) {
		this.assignmentId = assignmentId;
	}

	/**
	 * Status is kept as text, so callers must compare it with equals and not as a number.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	/**
	 * Returns the last date exactly as it was given to setLastDate, without parsing or formatting.
	 */
	public String getSubmissionDate() {
		return lastDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
