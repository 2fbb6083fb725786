/*
 * Holds one online class's values as strings, set through setters and read through getters, with
 * no parsing or checks.
 */
package model;

/**
 * One online class of the day in OnlineActivity (admin_online_class_events), shown by ClassAdapter.
 */
public class OnlineClass {
	/**
	 * The id is a string, so callers compare it with equals.
	 */
	private String id;
	private String subjectName;
	private String className;
	private String startDate;
	/**
	 * Start and end times are kept as the text given, so an end before the start is not rejected,
	 * and sorting classes by time needs parsing or a sortable format.
	 */
	private String startTime;
	private String endTime;
	private String description;
	/**
	 * Both availability values are stored as strings; nothing converts them to a boolean.
	 */
	private String availability;
	private String attendanceAvailability;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public void setAttendanceAvailability(String attendanceAvailability) {
		this.attendanceAvailability = attendanceAvailability;
	}
}
