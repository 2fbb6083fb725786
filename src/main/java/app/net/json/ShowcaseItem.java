package app.net.json;

/**
 * One row of the list screens that show posted items: a showcase post (ShowCase_updated), a
 * circular (CircularsViewAct), a student note (ViewStudents_Notes), a student document
 * (ViewStudentDocuments) and an online-exam submission (OnlineExamsActivity). The screens fill it
 * under one name and their adapters read it under another, so those names share one value:
 * id = showcase id = circular id; type = circular category = notes type; date = created date =
 * "uploaded" text; images = circular files; file url = PDF path; video link = link; video category
 * = sub type; PTP date = promise to pay; class names = description; first name = student name;
 * exam title = online exam name; student reg id = reg id.
 */
public class ShowcaseItem {

    private String id, type, title, date, imageUrl, images, fileUrl, link, subType, updatedBy;
    private String description, notes, promiseToPay, imagePath, documentName;
    private String studentId, studentName, regId, classId, className, subjectId, subjectName;
    private String onlineExamId, onlineExamName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowcaseId(String showcaseId) {
        this.id = showcaseId;
    }

    public String getCircularId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.type = category;
    }

    public void setNotesType(String notesType) {
        this.type = notesType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCreatedDate(String createdDate) {
        this.date = createdDate;
    }

    public String getUploaded() {
        return date;
    }

    public String getUploadedBy() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setFiles(String files) {
        this.images = files;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPdfPath() {
        return fileUrl;
    }

    public String getLink() {
        return link;
    }

    public void setVideoLink(String videoLink) {
        this.link = videoLink;
    }

    public String getSubType() {
        return subType;
    }

    public void setVideoCategory(String videoCategory) {
        this.subType = videoCategory;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getDescription() {
        return description;
    }

    public void setClassNames(String classNames) {
        this.description = classNames;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPromiseToPay() {
        return promiseToPay;
    }

    public void setPtpDate(String ptpDate) {
        this.promiseToPay = ptpDate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setFirstName(String firstName) {
        this.studentName = firstName;
    }

    public String getRegId() {
        return regId;
    }

    public void setStudentRegId(String studentRegId) {
        this.regId = studentRegId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getOnlineExamId() {
        return onlineExamId;
    }

    public void setOnlineExamId(String onlineExamId) {
        this.onlineExamId = onlineExamId;
    }

    public String getOnlineExamName() {
        return onlineExamName;
    }

    public void setExamTitle(String examTitle) {
        this.onlineExamName = examTitle;
    }
}
