/*
 * Shows support comments in a RecyclerView, one row per SerialStringRecord from a list held by
 * reference. Each row shows the commenter's name with their role in parentheses above the comment
 * text.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewMSupport_Ticket;

import java.util.ArrayList;

import model.SerialStringRecord;

public class SupportCommentAdapter2 extends RecyclerView.Adapter<SupportCommentAdapter2.CommentViewHolder> {
    Context context;
    ArrayList<SerialStringRecord> comments;

    /**
     * Only a ViewMSupport_Ticket is accepted here, though it is stored as a plain Context.
     */
    public SupportCommentAdapter2(ViewMSupport_Ticket context, ArrayList<SerialStringRecord> comments){
        this.context=context;
        this.comments=comments;

    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maintenance_support_comment_item, parent, false);

        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // A name "Asha" with role "Admin" renders as "Asha (Admin)". Null parts appear as the text
        // "null" because of string concatenation.
        holder.name.setText(comments.get(position).getName()+" ("+comments.get(position).getRole()+")");
        holder.comment.setText(comments.get(position).getComment());

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView comment;
        TextView name;
        public CommentViewHolder(View itemView) {
            super(itemView);

            // Both lookups run once per inflated row, and the holder is reused for later
            // positions.
            comment = (TextView)itemView.findViewById(R.id.tv_comment);
            name = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
