package model;

/**
 * One period of the teacher's class timetable. ClassTimetable fills it from getTeacherClassTimetable
 * and ClassTimetableAdapter reads the period's title as its name, its order as its number, the
 * subject_name as the subject and the class_name as the name shown beside it.
 */
public class TimetableItem {
	private String className;
	private String subjectName;
	private String title;
	private String startTime;
	private String endTime;
	private String periodId;
	private String order;

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTeacherName() {
		return className;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubject() {
		return subjectName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPeriodName() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPeriodNumber() {
		return order;
	}
}
