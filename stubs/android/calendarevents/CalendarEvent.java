// Stand-in for CompactCalendarView's Event (com.github.sundeepk.compactcalendarview.domain.Event) under the look-alike name calendarevents.CalendarEvent: a coloured mark on a day, with the caller's data.
package calendarevents;

public class CalendarEvent {
    private final int color;
    private final long timeInMillis;
    private final Object data;

    public CalendarEvent(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
        this.data = data;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public Object getData() {
        return data;
    }
}
