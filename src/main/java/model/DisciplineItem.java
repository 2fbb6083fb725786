package model;

/**
 * One discipline issue as the discipline lists and reports show it. The screens fill it from the
 * getDisciplinary / getIndividualDisciplinary answers (first_name, student_id / teacher_id /
 * staff_id, date, time, title, description, discipline_type, class_name, camera_pic); the adapters
 * read the same values under their own names (getName / getUserName, getUserId / getId,
 * getImage / getFileName). A row's name is the person's first name on the lists of a date and the
 * issue's title on one person's report.
 */
public class DisciplineItem {

    String name, personId, date, time, description, className, cameraPic;
    int disciplineType;

    public void setFirstName(String firstName) {
        this.name = firstName;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setStudentId(String studentId) {
        this.personId = studentId;
    }

    public void setTeacherId(String teacherId) {
        this.personId = teacherId;
    }

    public String getUserId() {
        return personId;
    }

    public String getId() {
        return personId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDateTime(String dateTime) {
        this.time = dateTime;
    }

    public String getTime() {
        return time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return description;
    }

    public void setDisciplineType(int disciplineType) {
        this.disciplineType = disciplineType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setCameraPic(String cameraPic) {
        this.cameraPic = cameraPic;
    }

    public String getImage() {
        return cameraPic;
    }

    public String getFileName() {
        return cameraPic;
    }
}
