/*
 * Lists support tickets, filters them by text and opens a ticket or its attached image on tap. Two
 * lists are kept: allTickets is the unfiltered copy filled by replaceTickets, and tickets is the
 * displayed list, which filterTickets clears and refills in place. filterTickets draws only from
 * allTickets, so until replaceTickets has run it leaves the displayed list empty.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewPSupport_Ticket;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.SerialStringRecord;

public class SupportTicketAdapter2 extends RecyclerView.Adapter<SupportTicketAdapter2.SupportTicketViewHolder> {
    Context context;
    ArrayList<SerialStringRecord> tickets;
    private ArrayList<SerialStringRecord> allTickets = new ArrayList<>();
    String viewMode;
    ArrayList<String> downloadUrls=new ArrayList<>();

    public  SupportTicketAdapter2(Context context, ArrayList<SerialStringRecord> tickets, String viewMode) {
        this.context = context;
        this.tickets = tickets;
        this.viewMode = viewMode;
    }
    /**
     * A ticket is kept when its class name, student name, date or issue contains the filter,
     * ignoring case under the default locale; e.g. "math" keeps a ticket whose issue is "Maths
     * homework". An empty filter restores every ticket in allTickets order, and a null field that
     * the check reaches throws NullPointerException.
     */
    public void filterTickets(String filter) {
        String lowerCaseFilter = filter.toLowerCase(Locale.getDefault());
        tickets.clear();

        if (lowerCaseFilter.length() == 0) {
            tickets.addAll(allTickets);
        } else {
            for (SerialStringRecord ticket : allTickets) {
                if (ticket.getClassName().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter) ||
                        ticket.getStudentName().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter) ||
                        ticket.getDate().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter) ||
                        ticket.getIssue().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter)) {
                    tickets.add(ticket);
                }
            }
        }
        // Every row is rebound, since the contents may have changed at any position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SupportTicketViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.studentNameView.setText(tickets.get(position).getStudentName());
        holder.classNameView.setText(tickets.get(position).getClassName());
        holder.issueView.setText(tickets.get(position).getIssue());
        holder.descriptionView.setText(tickets.get(position).getDescription());
        holder.dateView.setText(tickets.get(position).getDate());
        Date date1 =null;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm:SS");

        // If the timestamp parses, the date view gets a second line with the time in 12-hour form
        // such as "10:05 AM"; on a ParseException the stack trace is printed and the plain date
        // set above stays.
        try {
            date1 = inputFormat.parse( tickets.get(position).getTimestamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 != null) {
            String outputTime = new SimpleDateFormat("hh:mm aa").format(date1);
            holder.dateView.setText(tickets.get(position).getDate() + "\n" + outputTime);
        }
        // The download URL must not be null, because this bind calls equals on it.
        final String fileUrl = tickets.get(position).getImageUrl();
        final String downloadFile=tickets.get(position).getDownloadUrl();
        downloadUrls.add(tickets.get(position).getDownloadUrl());
        Log.e("SupportdownloadFile",tickets.get(position).getDownloadUrl());
        // Glide loads the image URL as a bitmap into the avatar view and shows the placeholder
        // until it arrives; the target subclass only defers to its parent.
        Glide.with(context)
                .asBitmap()
                .load(fileUrl)
                .placeholder(R.drawable.duser)
                .into(new BitmapImageViewTarget(holder.avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
        // When tapped, the listener reads tickets at the bound position and passes the view mode
        // and that ticket's id to the ticket screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ViewPSupport_Ticket.class)
                        .putExtra("view",viewMode)
                        .putExtra("id",tickets.get(position).getTicketId()));
            }
        });
        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // download button state of the row it last showed.
        if(downloadFile.equals("") || downloadFile.isEmpty()){
            holder.downloadButton.setVisibility(View.GONE);

        }
        else {
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
        // The gallery screen receives the single download URL as its "images" extra, under a fixed
        // title.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                context.startActivity(new Intent(context, Showcase_image_gallery.class).putExtra("images",downloadFile).putExtra("title_head","Ticket Image"));

            }
        });

    }

    @Override
    public SupportTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportTicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.support_ticket_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public class SupportTicketViewHolder extends RecyclerView.ViewHolder {
        CircularImageView avatarView;
        TextView studentNameView, dateView, classNameView, issueView, descriptionView;
        ImageView downloadButton;
        public SupportTicketViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.cirImageView);
            studentNameView = itemView.findViewById(R.id.tv_studentName);
            dateView = itemView.findViewById(R.id.tv_date);
            classNameView = itemView.findViewById(R.id.tv_classname);
            issueView = itemView.findViewById(R.id.tv_issue);
            descriptionView = itemView.findViewById(R.id.tv_desc);
            downloadButton=itemView.findViewById(R.id.download);
        }
    }

    /**
     * The given list becomes the displayed list and its contents are copied into allTickets, so
     * later filtering changes the caller's list but always refills from this copy.
     */
    public void replaceTickets(ArrayList<SerialStringRecord> tickets) {
        allTickets.clear();
        this.tickets = tickets;
        allTickets.addAll(tickets);
        notifyDataSetChanged();
    }
}
