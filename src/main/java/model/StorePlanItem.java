/*
 * A plain holder for one store indent: the indent lists fill it through the setters and read it
 * back through the getters, with no logic beyond one delegation. Several getters read a slot under
 * another name, so match them by the field they return and not by their name: getRequestCode
 * returns type, getObjective returns description, getChapterName returns requestedBy, and
 * getRequestDate returns the same date as getDate. Five slots (approvalStaffId, totalQuantity,
 * forwardTo, roleName and createdDate) have setters only.
 */
package model;

/**
 * One store indent as the indent lists receive it. status is the approver's word (Pending, Approved,
 * Reject) and statusCode the number the requester's list shows (1 pending, 2 approved, 3 rejected).
 */
public class StorePlanItem {

	private int id;
	private int indentId;
	private int type;
	/**
	 * The requester's numeric status, kept beside the approver's word in status; the two are set
	 * separately and nothing in this class keeps them in step.
	 */
	private int statusCode;
	private String approvalStaffId;
	private String description;
	private String remark;
	private String date;
	private String schoolId;
	private String requestedBy;
	private String totalQuantity;
	private String forwardTo;
	private String status;
	private String roleName;
	private String createdDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndentId() {
		return indentId;
	}

	public void setIndentId(int indentId) {
		this.indentId = indentId;
	}

	public int getRequestCode() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setApprovalStaffId(String approvalStaffId) {
		this.approvalStaffId = approvalStaffId;
	}

	public String getObjective() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Delegates to getDate, so both names always give the same value.
	 */
	public String getRequestDate() {
		return getDate();
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getChapterName() {
		return requestedBy;
	}

	public void setRequestedBy(String requestedBy) {
		this.requestedBy = requestedBy;
	}

	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public void setForwardTo(String forwardTo) {
		this.forwardTo = forwardTo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
