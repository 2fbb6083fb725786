/*
 * Shows one transport attendance row per route name, with a class and a status taken from lists at
 * the same position. The status cell is styled by its value and, unless locked, moves to the next
 * value on each tap. Taps write to the static TransportAttendance.status array and
 * attendancePending flag as well as to the adapter's status list, so the edits can also be read
 * through TransportAttendance's static fields.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TransportAttendance;

import java.util.ArrayList;
import java.util.List;

public class TransportAttendanceAdapter extends RecyclerView.Adapter<TransportAttendanceAdapter.AttendanceViewHolder> {
    Context context;
    List<String> names = new ArrayList<>();
    List<String> classNames = new ArrayList<>();
    /**
     * getItemCount follows routeNames, so classList and the status list must be at least as long
     * and hold no null entries, since statuses are compared with equals.
     */
    List<String> routeNames;
    List<String>  classList, attendanceStates;
    List<String> statuses = new ArrayList<>();
    int rowLayout;

    public TransportAttendanceAdapter(Context context, List<String> panelsList, List<String> classList, List<String> statusList, int rowLayout) {
        this.context = context;
        this.classList = classList;
        this.routeNames = panelsList;
        this.attendanceStates = statusList;
        this.rowLayout = rowLayout;
    }


    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
      TextView nameView;
      TextView classView;
      TextView attendanceView;
      ColorStateList defaultTextColors;
      Drawable defaultBackground;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tt);
            classView = itemView.findViewById(R.id.class_tt);
            attendanceView = itemView.findViewById(R.id.attendancett);
            // Read once right after inflation, before any bind restyles the cell, so a reused
            // holder can go back to the layout's own look.
            defaultTextColors = attendanceView.getTextColors();
            defaultBackground = attendanceView.getBackground();
        }

    }

    @Override
    public TransportAttendanceAdapter.AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_transportattendance_adapter, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.nameView.setText(routeNames.get(position));
        Log.e("routetvname", routeNames.get(position).toString());
        holder.classView.setText(classList.get(position));
        holder.attendanceView.setText(attendanceStates.get(position));
        // "Attendance" restores the default colors and disables the cell. "P" gets border2_new,
        // while "A" and "EL" get border2_new_red, all with white text. Any other value keeps the
        // background the view already had.
        if ((attendanceStates.get(position)).equals("Attendance")) {
            holder.attendanceView.setTextColor(holder.defaultTextColors);
            holder.attendanceView.setBackground(holder.defaultBackground);
            holder.attendanceView.setEnabled(false);
            holder.attendanceView.setClickable(false);
        }else{
            holder.attendanceView.setTextColor(context.getResources().getColor(R.color.white));
            if ((attendanceStates.get(position)).equals("P")) {
                holder.attendanceView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));

            } else if ((attendanceStates.get(position)).equals("A")||(attendanceStates.get(position)).equals("EL")) {
                holder.attendanceView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
            }
            holder.attendanceView.setEnabled(true);
            holder.attendanceView.setClickable(true);
        }
        // When attendanceStatusExtra is "1" or transportAttendanceType is "2", the status is locked. This check
        // runs after the branches above, so it overrides them.
        if (TransportAttendance.attendanceStatusExtra.equals("1") || BaseActivity2.transportAttendanceType.equals("2")) {
            // setOnClickListener below marks the view clickable again, so it is setEnabled(false)
            // that keeps taps from reaching the listener; both static strings must be non-null for
            // this check.
            holder.attendanceView.setEnabled(false);
            holder.attendanceView.setClickable(false);
        }
        // Text that matches none of the three cases leaves the cell and lists unchanged, though
        // attendancePending is still set to 1.
        holder.attendanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransportAttendance.attendancePending = 1;
                // Cycle the status A -> P -> EL -> A
                switch (holder.attendanceView.getText().toString()) {
                    case "P":
                        // Each case updates three places together: the shared status array, the
                        // cell's look and text, and attendanceStates, so a later rebind shows the
                        // new value. TransportAttendance.status must have at least as many entries
                        // as routeNames.
                        TransportAttendance.status[position] = "EL";
                        holder.attendanceView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                        holder.attendanceView.setText("EL");
                        attendanceStates.set(position, "EL");
                        break;
                    case "A":
                        TransportAttendance.status[position] = "P";
                        holder.attendanceView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                        holder.attendanceView.setText("P");
                        attendanceStates.set(position, "P");
                        break;
                    case "EL":
                        TransportAttendance.status[position] = "A";
                        // EL and A share the same border drawable, so on this step only the text
                        // visibly changes.
                        holder.attendanceView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                        holder.attendanceView.setText("A");
                        attendanceStates.set(position, "A");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routeNames.size();
    }
}
