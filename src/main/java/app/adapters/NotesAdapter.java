/*
 * Shows notes as rows with a date, the note text and a label derived from the note's type code,
 * and filters them by text. displayedNotes is the list shown on screen, and allNotes is a separate
 * copy of every note. setNotes fills both and must run before filter, because the constructor
 * leaves allNotes empty and filtering would then clear the list.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.json.ShowcaseItem;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewStudents_Notes;

import java.util.ArrayList;
import java.util.Locale;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NotesViewHolder> {
    Context context;
    ArrayList<ShowcaseItem> displayedNotes;
    private final ArrayList<ShowcaseItem> allNotes = new ArrayList<>();

    public NotesAdapter(ViewStudents_Notes context, ArrayList<ShowcaseItem> notes) {
        this.displayedNotes = notes;
        this.context = context;
    }


    @Override
    public NotesAdapter.NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item, parent, false);

        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder,final int position) {
        holder.dateText.setText(this.displayedNotes.get(position).getDate());
        holder.notesText.setText(this.displayedNotes.get(position).getNotes());

        String type = displayedNotes.get(position).getType();

        // Type codes "1" to "5" each set a label. Any other code leaves typeText empty.
        holder.typeText.setText("");
        if(type.equals("1")){
            holder.typeText.setText("Parent Walkin");
        }
        if(type.equals("2")){
            holder.typeText.setText("Phone Call– Outbound");
        }
        if(type.equals("3")){
            holder.typeText.setText("Phone Call – Inbound");
        }
        if(type.equals("4")){
            holder.typeText.setText("Others");
        }
        if(type.equals("5")){
            holder.typeText.setText("Fees – Promise to Pay - "+displayedNotes.get(position).getPromiseToPay());
        }

    }

    @Override
    public int getItemCount() {
        return this.displayedNotes.size();
    }

    /**
     * Matching is a case-insensitive substring test in the default locale, so "fee" finds "Paid
     * fees today", and an empty query restores every note. The shown list is cleared in place,
     * which also clears the list object passed to setNotes, while allNotes keeps the full set.
     */
    public void filter(String notesText) {
        notesText = notesText.toLowerCase(Locale.getDefault());
        displayedNotes.clear();
        if (notesText.length() == 0) {
            displayedNotes.addAll(allNotes);
        } else {
            for (ShowcaseItem showcase : allNotes) {
                if (showcase.getNotes().toLowerCase(Locale.getDefault()).contains(notesText)) {
                    displayedNotes.add(showcase);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class NotesViewHolder extends RecyclerView.ViewHolder {
        TextView notesText;
        TextView dateText;
        TextView typeText;

        public NotesViewHolder(View itemView) {
            super(itemView);
            notesText = (TextView) itemView.findViewById(R.id.tv_notes);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }


    /**
     * displayedNotes becomes the caller's list itself and allNotes a copy of its contents. Later
     * filtering therefore changes the caller's list but can always rebuild it from the copy.
     */
    public void setNotes(ArrayList<ShowcaseItem> notes) {
        allNotes.clear();
        this.displayedNotes = notes;
        this.allNotes.addAll(notes);
        Log.e("", allNotes.toString());
        notifyDataSetChanged();
    }
}
