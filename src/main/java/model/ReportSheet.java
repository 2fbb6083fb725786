package model;

import java.util.ArrayList;

/**
 * A lesson plan row, or one of its custom fields. Completed_LessonPlanActivity fills a plan under the
 * setter names written there (id in author, class_id in createdDate, master_class_subject_id in
 * reviewer, chapter_id in project, topic_id in version, date in reportDate, objective in scope,
 * description in reference, academic_year in approvalNote, topic_name in revision, class_name in
 * classification, chapter_name in periodStart, subject_name in outputFormat, assessment in location,
 * start_date in footerText, end_date in subtitle, outcome in periodEnd, upload_file in summary and
 * status in pageCount), and LessonPlanAdapter3 reads them back the same way. LessonPlanActivity fills
 * a plan through the same setters, each storing its key where LessonPlanAdapter2 reads it (as above,
 * but date in summary, chapter_name in reportDate, subject_name in periodStart and upload_file in
 * outputFormat). A custom field keeps its id in rowCount, field_type in sortOrder, title in sheetName,
 * school_id in watermark, the stored value in reference, dropdown_options in headerTitle, the split
 * options in tags and its type in columnCount.
 */
public class ReportSheet {
	private String author;
	private String createdDate;
	private String reviewer;
	private String project;
	private String version;
	private String reportDate;
	private String scope;
	private String reference;
	private String approvalNote;
	private String revision;
	private String classification;
	private String periodStart;
	private String outputFormat;
	private String location;
	private String footerText;
	private String subtitle;
	private String periodEnd;
	private String summary;
	private int pageCount;
	private int rowCount;
	private int columnCount;
	private int sortOrder;
	private String watermark;
	private String sheetName;
	private String headerTitle;
	private ArrayList<String> tags;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setApprovalNote(String approvalNote) {
		this.approvalNote = approvalNote;
	}

	public String getRevision() {
		return revision;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getPeriodStart() {
		return periodStart;
	}

	public void setPeriodStart(String periodStart) {
		this.periodStart = periodStart;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPeriodEnd() {
		return periodEnd;
	}

	public void setPeriodEnd(String periodEnd) {
		this.periodEnd = periodEnd;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setTopicName(String topicName) {
		this.revision = topicName;
	}
}
