/*
 * Holds one calendar mark's values as plain strings, set one at a time through setters with no
 * checks or conversion.
 */
package model;

/**
 * The data of one school-calendar mark (Callendar_updated): a holiday, attendance, event or exam
 * entry, shown in the day's list by DayEventsAdapter.
 */
public class EventDetails {

    /**
     * All nine fields start as null and stay so until their setter runs. startDate keeps whatever
     * text the caller passes, so matching it against a day needs the same text format on both
     * sides.
     */
    private String title, description, status, itemId, type, schoolId, userType, startDate, holidayCategory;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setHolidayCategory(String holidayCategory) {
        this.holidayCategory = holidayCategory;
    }
}
