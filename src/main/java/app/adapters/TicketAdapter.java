/*
 * Binds TicketRecord items to ticsupport rows, filling a header, a title, a description, a target
 * line, and priority and status badges from the record's fields. Codes "1" to "4" in category and
 * in status become text labels, and category also picks the badge background. Tapping a row opens
 * TicketSupportInd_view with the record's subject value as the ticket_id extra.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TicketSupportInd_view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.TicketRecord;

public class TicketAdapter
        extends RecyclerView.Adapter<
        TicketAdapter.TicketViewHolder> {

    // List of tickets
    ArrayList<TicketRecord> tickets;
    Context context;

    // Constructor for adapter class
    // which takes a list of tickets
    public TicketAdapter(Context context,ArrayList<TicketRecord> tickets){
        // The list is kept by reference, so the item count and each bind read its current
        // contents.
        this.context = context;
        this.tickets = tickets;
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType) {

        // Inflate ticsupport.xml using LayoutInflater
        View itemView
                = LayoutInflater
                .from(context)
                .inflate(R.layout.ticsupport,
                        parent, false);

        // return a view holder for itemView
        return new TicketViewHolder(itemView);
    }

    // This method matches each row of
    // RecyclerView with a single row.
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder,
                                 @SuppressLint("RecyclerView") int position)
    {

        // The header reads "(#<subject>) <assignee>"; for example, subject "12" gives "(#12) "
        // followed by the assignee.
        holder.classView.
                setText("(#"+tickets.get(position)
                        .getSubject()+") "+
                        tickets.get(position).getAssignee());
        // Html.fromHtml decodes markup and entities, but joining its result to a String prefix
        // keeps only the plain text. Tags are dropped and entities such as &amp; become
        // characters, with no styling shown.
        holder.titleView.
                setText("Title: "+
                        Html.fromHtml(tickets.get(position).getTicketId()));
        holder.descView.
                setText("Desc: "+
                        Html.fromHtml(tickets.get(position).getResolution()));

        // A value containing "-" is taken as a yyyy-MM-dd date and shown as dd/MM/yyyy, so
        // "2024-03-05" becomes "05/03/2024". A value that contains "-" but does not parse, like
        // any other value, is shown unchanged.
        if(tickets.get(position).getPriority().contains("-")){
            // Both formatters use the default locale because none is given.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = inputFormat.parse(tickets.get(position).getPriority());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dateForApi = date != null ? outputFormat.format(date) : tickets.get(position).getPriority();
            holder.targetView.
                    setText("Target: "+dateForApi);
        }else{
            holder.targetView.
                    setText("Target: "+tickets.get(position).getPriority());
        }


        // Category "1" keeps the layout's own background, while "2", "3" and "4" set blue, orange
        // and red borders. Any other value, including an empty one, hides the badge.
        if(tickets.get(position).getCategory().equals("1")){
            holder.priorityView.setText("Low");
        }else if(tickets.get(position).getCategory().equals("2")){
            holder.priorityView.setText("Medium");
            holder.priorityView.setBackground(context.getDrawable(R.drawable.border2_new_blue));
        }else if(tickets.get(position).getCategory().equals("3")){
            holder.priorityView.setText("High");
            holder.priorityView.setBackground(context.getDrawable(R.drawable.border2_new_orange));
        }else if(tickets.get(position).getCategory().equals("4")){
            holder.priorityView.setText("Urgent");
            holder.priorityView.setBackground(context.getDrawable(R.drawable.border2_new_red));
        }else{
            holder.priorityView.setVisibility(View.GONE);
        }

        // Status "1" to "4" maps to Open, Pending, Resolved and Closed; any other value hides the
        // status view.
        if(tickets.get(position).getStatus().equals("1")){
            holder.statusView.setText("Open");
        }else if(tickets.get(position).getStatus().equals("2")){
            holder.statusView.setText("Pending");
        }else if(tickets.get(position).getStatus().equals("3")){
            holder.statusView.setText("Resolved");
        }else if(tickets.get(position).getStatus().equals("4")){
            holder.statusView.setText("Closed");
        }else{
            holder.statusView.setVisibility(View.GONE);
        }

        // The listener captures this bind's position. ticket_id carries getSubject, the same value
        // shown after "#" in the header.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TicketSupportInd_view.class)
                        .putExtra("ticket_id",tickets.get(position).getSubject()));
            }
        });
    }

    // This method gives the total number of
    // items of RecyclerView
    @Override
    public int getItemCount() {
        return tickets.size();
    }

    // The ViewHolder Class provides a reference
    // to the views on the View
    public class TicketViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * All six views are looked up once per holder and reused each time the row is rebound.
         */
        private TextView classView, statusView, titleView,
                priorityView, descView, targetView;

        public TicketViewHolder(@NonNull View itemView)
        {
            super(itemView);

            classView
                    = itemView.findViewById(R.id.class_text);
            statusView
                    = itemView.findViewById(R.id.class_text_status);
            titleView
                    = itemView.findViewById(R.id.title_text);
            priorityView
                    = itemView.findViewById(R.id.class_text_priority);
            descView
                    = itemView.findViewById(R.id.desc_text);
            targetView
                    = itemView.findViewById(R.id.target_text);
        }
    }
}
