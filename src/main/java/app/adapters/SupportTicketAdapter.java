/*
 * Lists support tickets in a RecyclerView and filters them by a search string. setTickets makes
 * the given list the displayed list and keeps a separate copy in allTickets. filterTickets then
 * clears the displayed list and refills it from that copy, so setTickets must run before any
 * filtering, or a query leaves the view empty. Tapping a row opens the ticket's detail screen. A
 * download icon appears only when the ticket has an attachment path, and it opens that image in a
 * gallery screen.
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

import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewMSupport_Ticket;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import model.SerialStringRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class SupportTicketAdapter extends RecyclerView.Adapter<SupportTicketAdapter.SupportTicketViewHolder> {

    Context context;
    String viewType,moduleId;
    ArrayList<SerialStringRecord> filteredTickets;
    /**
     * This is the master copy used as the filter source, and it changes only in setTickets.
     */
    private ArrayList<SerialStringRecord> allTickets = new ArrayList<>();
    /**
     * Receives the image path of each ticket every time a row is bound.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    public SupportTicketAdapter(Context context, ArrayList<SerialStringRecord> filteredTickets, String viewType, String moduleID) {
        this.context = context;
        this.filteredTickets = filteredTickets;
        this.viewType = viewType;
        this.moduleId = moduleID;
    }
    public void filterTickets(String charText) {
        // Matching ignores case, because both the query and each field are lowered with the
        // default locale.
        charText = charText.toLowerCase(Locale.getDefault());
        // After setTickets, filteredTickets is the same list object the caller passed in, so
        // clearing and refilling it changes that caller's list too.
        filteredTickets.clear();

        // An empty query restores every ticket. Otherwise a ticket is kept when its class name,
        // student name, date or issue contains the query. For example, "math" keeps a ticket whose
        // issue is "Maths book", since "maths book" contains "math".
        if (charText.length() == 0) {
            filteredTickets.addAll(allTickets);
        } else {
            for (SerialStringRecord ticket : allTickets) {
                if (ticket.getClassName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        ticket.getStudentName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        ticket.getDate().toLowerCase(Locale.getDefault()).contains(charText) ||
                        ticket.getIssue().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredTickets.add(ticket);
                }
            }
        }

        // A full refresh is used because rows may have been removed or added at any position.
        notifyDataSetChanged();
    }

    public class SupportTicketViewHolder extends RecyclerView.ViewHolder {
        CircularImageView avatarView;
        TextView studentNameView,dateView,classNameView,issueView,descriptionView;
        ImageView downloadView  ;

        public SupportTicketViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.cirImageView);
            studentNameView = itemView.findViewById(R.id.tv_studentName);
            dateView = itemView.findViewById(R.id.tv_date);
            classNameView = itemView.findViewById(R.id.tv_classname);
            issueView = itemView.findViewById(R.id.tv_issue);
            descriptionView = itemView.findViewById(R.id.tv_desc);
            downloadView =  itemView.findViewById(R.id.download);
        }
    }

    @Override
    public SupportTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maintenance_support_ticket_item, parent, false);
        return new SupportTicketViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SupportTicketViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.studentNameView.setText(filteredTickets.get(position).getStudentName());
        holder.classNameView.setText(filteredTickets.get(position).getClassName());
        holder.descriptionView.setText(filteredTickets.get(position).getDescription());
        // The plain date set here is replaced further down by the date plus an optional time line.
        holder.dateView.setText(filteredTickets.get(position).getDate());
        holder.issueView.setText(filteredTickets.get(position).getIssue());

        DateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm:SS");
        Date date = null;
        try {
            date = inputFormat.parse(filteredTickets.get(position).getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows the date, then, when the date-time parses, on a second line the time in 12-hour form
        // with an AM/PM marker. For example, a time of 14:05 shows as "02:05 PM".
        holder.dateView.setText(filteredTickets.get(position).getDate()
                + (date != null ? "\n" + new SimpleDateFormat("hh:mm aa").format(date) : ""));

        String avatarURL = filteredTickets.get(position).getAvatarUrl();
        String attchachmentUrl = filteredTickets.get(position).getImagePath();

        imagePaths.add(filteredTickets.get(position).getImagePath());
        Log.e("SupportdownloadFile",filteredTickets.get(position).getImagePath());

        // The avatar loads as a bitmap into the circular view, with duser shown while loading. The
        // target subclass only defers to the default setResource.
        Glide.with(context)
                .asBitmap()
                .load(avatarURL)
                .placeholder(R.drawable.duser).into(new BitmapImageViewTarget(holder.avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });

        // The whole row opens the detail screen with the adapter's view type and module id plus
        // this ticket's id, read through the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ViewMSupport_Ticket.class)
                        .putExtra("view", viewType).putExtra("module_id",moduleId)
                        .putExtra("id", filteredTickets.get(position).getTicketId()));

            }
        });

        // Visibility is set in both branches so a recycled row never keeps the icon state of the
        // previous ticket.
        if (attchachmentUrl.equals("") || attchachmentUrl.isEmpty()) {
            holder.downloadView.setVisibility(View.GONE);
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
        }

        // The attachment path is passed under "images" together with a fixed title for the gallery
        // screen.
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, Showcase_image_gallery.class)
                        .putExtra("images", filteredTickets.get(position).getImagePath()).putExtra("title_head", "Ticket Image"));

            }
        });
    }


    @Override
    public int getItemCount() {
        return filteredTickets.size();
    }

    /**
     * allTickets is cleared before the copy, so repeated calls replace the master list rather than
     * append to it.
     */
    public void setTickets(ArrayList<SerialStringRecord> tickets) {
        allTickets.clear();
        filteredTickets = tickets;
        allTickets.addAll(tickets);
        notifyDataSetChanged();
    }
}
