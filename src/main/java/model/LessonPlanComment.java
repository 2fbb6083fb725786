package model;

/**
 * One comment on a lesson plan or a support ticket (keys id, lessonplan_id or support_query_id,
 * comments, created_date, commented_by), as CommentsAdapter shows it.
 */
public class LessonPlanComment {

	String id;
	String lessonplanId;
	String supportQueryId;
	String comments;
	String createdDate;
	String commentedBy;
	String userType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLessonplanId(String lessonplanId) {
		this.lessonplanId = lessonplanId;
	}

	public void setSupportQueryId(String supportQueryId) {
		this.supportQueryId = supportQueryId;
	}

	public String getComment() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommentedOn() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCommentBy() {
		return commentedBy;
	}

	public void setCommentedBy(String commentedBy) {
		this.commentedBy = commentedBy;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
