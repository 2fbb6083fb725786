/*
 * Binds calendar events into rows, reading each event's payload as EventDetails for the text and
 * the event's own colour for the title. setEvents and highlightDate both replace state and redraw
 * every row. A row is shaded light grey when its start date string exactly equals the highlighted
 * one.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.List;

import calendarevents.CalendarEvent;
import model.EventDetails;

/**
 * The school calendar's list of events (Callendar_updated): one row per calendar mark, its title
 * in the mark's colour and its description. highlightDate marks the rows that start on the given
 * dd-MM-yyyy day.
 */
public class DayEventsAdapter extends RecyclerView.Adapter<DayEventsAdapter.EventViewHolder> {

    /**
     * The list is held by reference, not copied; setEvents swaps it and getItemCount reads its
     * size, so it must never be null.
     */
    List<CalendarEvent> events;
    /**
     * Compared with equals against each row's start date as a whole string, so both sides must use
     * the same date format to match.
     */
    String highlightedDate = "";

    public DayEventsAdapter(Context context, List<CalendarEvent> events) {
        this.events = events;
    }

    public void setEvents(Context context, List<CalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * The position is ignored; every row is rebound and compared to the date, so several rows with
     * the same start date are shaded at once.
     */
    public void highlightDate(int position, String date) {
        highlightedDate = date;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_event_item, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        CalendarEvent event = events.get(position);
        // The cast assumes every event's data is an EventDetails; any other payload throws
        // ClassCastException at bind time.
        EventDetails details = (EventDetails) event.getData();
        holder.titleView.setText(details.getTitle());
        holder.titleView.setTextColor(event.getColor());
        holder.descriptionView.setText(details.getDescription());
        // Both branches set a colour because holders are recycled; without the TRANSPARENT branch
        // a reused row would keep an earlier grey.
        holder.linear.setBackgroundColor(highlightedDate.equals(details.getStartDate()) ? Color.LTGRAY : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linear;
        TextView titleView, descriptionView;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            linear = itemView.findViewById(R.id.linear);
            titleView = itemView.findViewById(R.id.event_title);
            descriptionView = itemView.findViewById(R.id.event_description);
        }
    }
}
