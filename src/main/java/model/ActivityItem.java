/*
 * Holds one day-care row as plain strings and a tick flag, with no checks or logic; each getter
 * returns exactly what its setter last stored, and a student row and an activity row simply fill
 * different fields.
 */
package model;

/**
 * A day-care row: a student of the class list (DayCareActivity, StudentAdapter) or one activity of a
 * student's day with its tick (StudentDayCareDetails, ActivitiesAdapter).
 */
public class ActivityItem {

    private String name;
    /**
     * Kept apart from activityName: writing one leaves the other unchanged, so callers must read
     * back the same field they wrote.
     */
    private String activity;
    private String studentId;
    private String activityName;
    private String activityId;
    private String itemId;
    /**
     * False until setSelected is called, because boolean fields start out false.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
