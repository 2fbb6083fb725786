/*
 * Shows a list of strings as read-only chip rows in a RecyclerView. Each bind sets the label and
 * fixed padding and hides the close button, so chips cannot be removed from here.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

public class ChipAdapter  extends RecyclerView.Adapter<ChipAdapter.ChipViewHolder> {

    Context context;
    ArrayList<String>  chips;

    /**
     * Keeps the caller's list itself. Later changes appear once the caller notifies the adapter.
     */
    public ChipAdapter(Context context, ArrayList<String> chips){

        this.context = context;
        this.chips = chips;

    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chip_item,parent,false);

        return new ChipViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.nameText.setText(chips.get(position));
        // setPadding takes raw pixels, not dp: 8 on the left and 20 on the right, so the spacing
        // varies with screen density.
        holder.nameText.setPadding(8,0,20,0);
        // Hidden on every bind, so even a recycled row never shows a close control.
        holder.closeButton.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    public class ChipViewHolder extends RecyclerView.ViewHolder {

        ImageView closeButton;
        TextView nameText;

        public ChipViewHolder(@NonNull View itemView) {
            super(itemView);

            closeButton =itemView.findViewById(R.id.btn_close);
            nameText = itemView.findViewById(R.id.tv_name);

        }
    }
}
