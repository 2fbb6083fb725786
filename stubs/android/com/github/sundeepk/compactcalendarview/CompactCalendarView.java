// Stand-in for CompactCalendarView (com.github.sundeepk.compactcalendarview.CompactCalendarView): draws one month with the days' event marks; a tap reports the day, a horizontal swipe moves to the next or previous month (shrunk names: c = addEvent, g/f = getEvents, c_2 = the listener).
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calendarevents.CalendarEvent;

public class CompactCalendarView extends View {
    private static final int ROWS = 7;
    private final Map<Long, List<CalendarEvent>> eventsByDay = new HashMap<>();
    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstDayOfWeek = Calendar.MONDAY;
    private String[] dayColumnNames;
    private c_2 listener;
    private float downX;
    private float downY;

    /** Shrunk name of CompactCalendarViewListener: b = onDayClick, a = onMonthScroll. */
    public interface c_2 {
        void b(Date dateClicked);

        void a(Date firstDayOfNewMonth);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toDayStart(month);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        firstDayOfWeek = dayOfWeek;
        invalidate();
    }

    /** Seven names, starting with the first day of the week. */
    public void setDayColumnNames(String[] dayColumnNames) {
        if (dayColumnNames == null || dayColumnNames.length != 7) {
            throw new IllegalArgumentException("Column names cannot be null and must contain a value for each day of the week");
        }
        this.dayColumnNames = dayColumnNames;
        invalidate();
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    public void addEvent(CalendarEvent event) {
        long day = dayKey(event.getTimeInMillis());
        List<CalendarEvent> events = eventsByDay.get(day);
        if (events == null) {
            events = new ArrayList<>();
            eventsByDay.put(day, events);
        }
        events.add(event);
        invalidate();
    }

    /** Shrunk name of {@link #addEvent(CalendarEvent)}. */
    public void c(CalendarEvent event) {
        addEvent(event);
    }

    public List<CalendarEvent> getEvents(long epochMillis) {
        List<CalendarEvent> events = eventsByDay.get(dayKey(epochMillis));
        return events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    /** Shrunk name of {@link #getEvents(long)}. */
    public List<CalendarEvent> f(long epochMillis) {
        return getEvents(epochMillis);
    }

    public List<CalendarEvent> getEvents(Date date) {
        return getEvents(date.getTime());
    }

    /** Shrunk name of {@link #getEvents(Date)}. */
    public List<CalendarEvent> g(Date date) {
        return getEvents(date);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - downX;
        if (Math.abs(dx) > getWidth() / 4f) {
            month.add(Calendar.MONTH, dx < 0 ? 1 : -1);
            invalidate();
            if (listener != null) {
                listener.a(month.getTime());
            }
            return true;
        }
        Date day = dayAt(downX, downY);
        if (day != null) {
            performClick();
            if (listener != null) {
                listener.b(day);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float baseline = (cellHeight - paint.ascent() - paint.descent()) / 2f;
        String[] names = dayColumnNames != null ? dayColumnNames : defaultNames();
        for (int column = 0; column < 7; column++) {
            canvas.drawText(names[column], (column + 0.5f) * cellWidth, baseline, paint);
        }
        Calendar day = (Calendar) month.clone();
        int offset = columnOf(day);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            day.set(Calendar.DAY_OF_MONTH, i + 1);
            float x = ((offset + i) % 7 + 0.5f) * cellWidth;
            float top = ((offset + i) / 7 + 1) * cellHeight;
            int color = paint.getColor();
            canvas.drawText(String.valueOf(i + 1), x, top + baseline, paint);
            List<CalendarEvent> events = eventsByDay.get(day.getTimeInMillis());
            if (events != null && !events.isEmpty()) {
                paint.setColor(events.get(0).getColor());
                canvas.drawCircle(x, top + cellHeight * 0.85f, cellHeight * 0.06f, paint);
                paint.setColor(color);
            }
        }
    }

    private Date dayAt(float x, float y) {
        int row = (int) (y / (getHeight() / (float) ROWS));
        int column = (int) (x / (getWidth() / 7f));
        int dayOfMonth = (row - 1) * 7 + column - columnOf(month) + 1;
        if (row < 1 || column > 6 || dayOfMonth < 1 || dayOfMonth > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day.getTime();
    }

    private int columnOf(Calendar firstOfMonth) {
        return (firstOfMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    }

    private String[] defaultNames() {
        String[] shortNames = new DateFormatSymbols().getShortWeekdays();
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) {
            names[i] = shortNames[(firstDayOfWeek - 1 + i) % 7 + 1].substring(0, 1);
        }
        return names;
    }

    private static long dayKey(long epochMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        toDayStart(calendar);
        return calendar.getTimeInMillis();
    }

    private static void toDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
