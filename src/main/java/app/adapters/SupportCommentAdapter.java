/*
 * Lists support-ticket comments in a RecyclerView, one record per row, showing the author as name
 * followed by a detail in parentheses, above the comment text. Rows are display-only, with no
 * listeners.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewPSupport_Ticket;

import java.util.ArrayList;

import model.SerialStringRecord;

public class SupportCommentAdapter extends RecyclerView.Adapter<SupportCommentAdapter.CommentViewHolder> {

    Context context;
    ArrayList<SerialStringRecord> comments;


    /**
     * Takes the ticket screen as its context and keeps the caller's list itself. Rows are inflated
     * from the parent's context instead.
     */
    public SupportCommentAdapter(ViewPSupport_Ticket context, ArrayList<SerialStringRecord> comments){

        this.context = context;
        this.comments = comments;

    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_comment_item,parent,false);

        return new CommentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder,  final int position) {

        // Built by string concatenation. Name A with detail B shows A (B), and a null detail shows
        // as the word null inside the parentheses.
        holder.nameText.setText(comments.get(position).getName()+" "+"("+(comments.get(position).getNameDetail())+")");
        holder.commentText.setText(comments.get(position).getComment());

    }

    @Override
    public int getItemCount() {
        // One row per comment record.
        return comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView commentText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            commentText = itemView.findViewById(R.id.tv_comment);
            nameText = itemView.findViewById(R.id.tv_name);

        }
    }
}
