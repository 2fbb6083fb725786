/*
 * Binds a list of lesson plan comments into RecyclerView rows, each showing the comment text, its
 * author and its date. onCreateViewHolder inflates comments_item, and the holder looks up the
 * three text views once. onBindViewHolder then reads the comment at the position and rewrites the
 * stored timestamp from year-month-day with time into day-month-year.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import model.LessonPlanComment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>{
    /**
     * Held by reference, so getItemCount follows later changes to the caller's list, though the
     * caller still has to notify the adapter for rows to redraw.
     */
    ArrayList<LessonPlanComment> comments;
    Context context;

    public CommentsAdapter(Context context, ArrayList<LessonPlanComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView commentView;
        TextView commentByView;
        TextView commentedOnView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            commentView = itemView.findViewById(R.id.comment);
            commentByView = itemView.findViewById(R.id.comment_by);
            commentedOnView = itemView.findViewById(R.id.commented_on);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        String id = comments.get(position).getId();
        String comment = comments.get(position).getComment();
        String commentBy = comments.get(position).getCommentBy();
        String commentedOn = comments.get(position).getCommentedOn();

        // Both formatters are built on every bind; the target pattern keeps only day, month and
        // year, so the time of day is dropped from the shown text.
        @SuppressLint("SimpleDateFormat")
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Stays null when commentedOn is null or fails to parse; a parse error is only printed.
        Date date = null;
        try {
            if (commentedOn != null) {
                date = originalFormat.parse(commentedOn);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Setting an empty string, rather than skipping setText, keeps a recycled row from still
        // showing a previous comment's date.
        String formattedDate = date != null ? targetFormat.format(date) : "";
        holder.commentView.setText(comment);
        holder.commentByView.setText(commentBy);
        holder.commentedOnView.setText(formattedDate);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
