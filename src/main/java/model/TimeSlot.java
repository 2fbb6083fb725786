package model;

/**
 * One entry of a leave-type filter: the type's id and its header.
 */
public class TimeSlot {

    private int durationMinutes;
    private String label;

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
