package model;

/**
 * One class tile of the students screen: id, name, strength (shown as its count) and colour code.
 */
public class ClassItem {

    private String classId;
    private String className;
    private String strength;
    private String colorCode;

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

    public void setStrength(String strength) {
        this.strength = strength;
    }

    /** The class strength. */
    public String getCount() {
        return strength;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /** The colour code, e.g. "#E53935". */
    public String getColor() {
        return colorCode;
    }
}
