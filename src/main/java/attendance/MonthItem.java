package attendance;

/**
 * One entry of a month's day-by-day attendance report (MonthReport): the report's key and its date.
 */
public class MonthItem {

    private String key;
    private String date;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
