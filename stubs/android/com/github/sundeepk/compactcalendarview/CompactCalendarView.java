// Stand-in for CompactCalendarView (com.github.sundeepk.compactcalendarview.CompactCalendarView): draws one month with the days' event marks; a tap reports the day, a horizontal swipe moves to the next or previous month.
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
    private CompactCalendarViewListener listener;
    private float downX;
    private float downY;

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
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

    public void setListener(CompactCalendarViewListener listener) {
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

    public List<CalendarEvent> getEvents(long epochMillis) {
        List<CalendarEvent> events = eventsByDay.get(dayKey(epochMillis));
        return events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    public List<CalendarEvent> getEvents(Date date) {
        return getEvents(date.getTime());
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
        // A release more than a quarter of the width from the press, such as 70 px on a 240 px
        // view, switches the month at once; the library animates the scroll instead.
        if (Math.abs(dx) > getWidth() / 4f) {
            month.add(Calendar.MONTH, dx < 0 ? 1 : -1);
            invalidate();
            if (listener != null) {
                listener.onMonthScroll(month.getTime());
            }
            return true;
        }
        Date day = dayAt(downX, downY);
        if (day != null) {
            performClick();
            if (listener != null) {
                // The tapped day is only reported, not selected or highlighted; the library also
                // makes it the current date.
                listener.onDayClick(day);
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
        // Today and the picked day get no mark here; the library circles both.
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
                // One dot in the first event's colour however many events share the day; the
                // library draws a dot for each of several events.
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
