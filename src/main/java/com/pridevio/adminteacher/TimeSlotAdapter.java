package com.pridevio.adminteacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.net.json.Listeners;
import model.BaseSettings;

/**
 * Grid of an employee's appointment slots for one day, each shown by its time in 12-hour form.
 * The slots are only shown; no pick is reported. The screen that makes it subclasses it to give
 * onSlotSelected a body.
 */
public abstract class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.SlotViewHolder> implements Listeners.OnItemClickListener {

    ArrayList<BaseSettings> slots;

    public TimeSlotAdapter(Listeners.OnItemClickListener listener, ArrayList<BaseSettings> slots, boolean selectable, Context context) {
        this.slots = slots;
    }

    /**
     * Rewrites a date or time from one SimpleDateFormat pattern to another; a value that doesn't
     * match the first pattern is returned as it is.
     */
    public static String reformatDate(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_item, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, int position) {
        holder.timeView.setText(reformatDate(slots.get(position).getTime(), "HH:mm:ss", "hh:mm a"));
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;

        public SlotViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.slot_time);
        }
    }
}
