package model;

/**
 * One digital content entry of DigitalContentActivity_new. The screen fills it under the server's
 * names and DigitalContentAdapter reads the same values under its own: category is the content
 * type ("1" images, "2" document, "3" video, "4" link, "5" MP4), imageUrl the thumbnail, files the
 * content (image list, file name, video id or URL), subjectId and chapterId the subject and chapter
 * the list is filtered by.
 */
public class DigitalContentItem {
	private int id;
	private String title;
	private String description;
	private String category;
	private String imageUrl;
	private String fileUrl;
	private String files;
	private String baseUrl;
	private String videoType;
	private String className;
	private String classId;
	private String subjectId;
	private String chapterId;
	private String updatedBy;
	private String createdDate;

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

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContentType() {
		return category;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return imageUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getContent() {
		return files;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubject() {
		return subjectId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapter() {
		return chapterId;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
