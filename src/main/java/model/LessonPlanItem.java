package model;

import java.util.ArrayList;

/**
 * A comment or a custom field of the lesson plan shown in Edit_LessonPlanActivity. A comment keeps
 * comments, commented_by and created_date. A field keeps its id, title, field_type (read by
 * LessonPlanAdapter as the data type), its stored value in description (read as the value) and
 * dropdown_options (read as the options); the split options go in dropdownList.
 */
public class LessonPlanItem {
	private String comments;
	private String commentedBy;
	private String createdDate;
	private int id;
	private String title;
	private String description;
	private int fieldType;
	private String dropdownOptions;
	private ArrayList<String> dropdownList;
	private String data;
	private String objectId;
	private String fileId;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommentedBy() {
		return commentedBy;
	}

	public void setCommentedBy(String commentedBy) {
		this.commentedBy = commentedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return description;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public int getDataType() {
		return fieldType;
	}

	public void setDropdownOptions(String dropdownOptions) {
		this.dropdownOptions = dropdownOptions;
	}

	public String getOptions() {
		return dropdownOptions;
	}

	public void setDropdownList(ArrayList<String> dropdownList) {
		this.dropdownList = dropdownList;
	}

	public String getData() {
		return data;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getFileId() {
		return fileId;
	}
}
