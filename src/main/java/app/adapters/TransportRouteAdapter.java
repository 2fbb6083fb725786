/*
 * Lists transport routes with their names, student counts, an assigned person's name with an
 * optional time, and a tick when the attendance status is 1. Tapping the row or the count opens
 * TransportAttendance for that route, unless the count is zero or below. The add button records
 * the route in static fields and opens LocationRouteActivity. Row data comes from parallel lists
 * read at each position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.LocationPin.LocationRouteActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TransportAttendance;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class TransportRouteAdapter extends RecyclerView.Adapter<TransportRouteAdapter.RouteViewHolder> {
    List<String> routeNames, routeIds, studentCounts;
    List<String> attendanceStatuses;
    List<String> times;
    Context context;
    /**
     * These fields are static, so they are shared by every instance and outlive the adapter.
     * selectedDay is overwritten by each constructor call, and the route fields by each add-button
     * tap.
     */
    public static String selectedRouteId, selectedRouteName, selectedDay;
    String userRole;
    List<String> names = new ArrayList<>();
    List<String> counts = new ArrayList<>();
    List<String> ids = new ArrayList<>();
    List<String> teacherNames;

    /**
     * All lists are parallel and read at the same position. getItemCount uses routeNames, so the
     * others must be at least as long. driverName is stored as teacherNames.
     */
    public TransportRouteAdapter(Context context, List<String> routeNames, List<String> routeIds, List<String> studentCounts, String selectedDay, List<String> attendanceStatus, List<String> times, List<String> driverName, String userRole) {
        this.context = context;
        this.routeIds = routeIds;
        this.routeNames = routeNames;
        this.studentCounts = studentCounts;
        TransportRouteAdapter.selectedDay = selectedDay;
        this.attendanceStatuses = attendanceStatus;
        this.teacherNames = driverName;
        this.userRole = userRole;
        this.times = times;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_transportroute_adapter, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.routeNameView.setText(routeNames.get(position));
        holder.studentCountView.setText(studentCounts.get(position));
        // A missing time, sent as empty or as the text null, shows the name alone. Otherwise the
        // time must be in HH:mm:ss form, or LocalTime.parse throws DateTimeParseException.
        if (times.get(position).equals("null") || times.get(position).equals(null) || times.get(position).equals("")) {
            holder.employeeNameView.setText(teacherNames.get(position));

        } else {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
            LocalTime currTime = LocalTime.parse(times.get(position), formatter);
            // Converts 24-hour text to 12-hour text: 14:05:00 becomes 02:05 PM in an English
            // locale, shown on a second line in brackets.
            DateTimeFormatter formatterString = DateTimeFormatter.ofPattern("hh:mm a");
            String str = currTime.format(formatterString);
            holder.employeeNameView.setText(teacherNames.get(position) + "\n(" + str + ")");
        }
        // Only the exact string 1 shows the tick; any other value hides it.
        if (attendanceStatuses.get(position).equals("1")) {
            holder.tickMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.tickMarkView.setVisibility(View.GONE);
        }
        holder.studentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed as an int, so it must be a plain integer string; a count of
                // 0 or below shows a toast instead of opening attendance.
                if (Integer.parseInt(studentCounts.get(position)) <= 0) {
                    Toast.makeText(context, "No Students Available", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(context, TransportAttendance.class);
                    i.putExtra("routepositionid", routeIds.get(position));
                    i.putExtra("attendancestatusval", attendanceStatuses.get(position));
                    context.startActivity(i);
                }
            }
        });
        // Role 2 hides the add button; for other roles this bind leaves its visibility unchanged.
        if (userRole.equals("2")) {
            holder.addDataButton.setVisibility(View.GONE);
        }
        holder.addDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statics hold this route after the tap, before LocationRouteActivity starts.
                selectedRouteId = routeIds.get(position);
                selectedRouteName = routeNames.get(position);
                Intent in = new Intent(context, LocationRouteActivity.class);
                // The coordinates are sent as the text 0.00, and the route is identified by its
                // name and id extras.
                in.putExtra("latitude", "0.00");
                in.putExtra("longitude", "0.00");
                in.putExtra("routename", routeNames.get(position));
                in.putExtra("routeid", routeIds.get(position));
                context.startActivity(in);


            }
        });
        // A tap anywhere on the row does the same as tapping the count.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(studentCounts.get(position)) <= 0) {
                    Toast.makeText(context, "No Students Available", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(context, TransportAttendance.class);
                    i.putExtra("routepositionid", routeIds.get(position));
                    i.putExtra("attendancestatusval", attendanceStatuses.get(position));
                    context.startActivity(i);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return routeNames.size();
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        TextView routeNameView;
        TextView addDataButton;
        TextView employeeNameView;
        TextView studentCountView;
        TextView tickMarkView;

        public RouteViewHolder(View itemView) {
            super(itemView);
            routeNameView = itemView.findViewById(R.id.routename);
            addDataButton = itemView.findViewById(R.id.adddata);
            studentCountView = itemView.findViewById(R.id.stdcount);
            employeeNameView = itemView.findViewById(R.id.empname_att);
            tickMarkView = itemView.findViewById(R.id.tickmark);
        }
    }
}
