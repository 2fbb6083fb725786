/*
 * Lists a student's documents with a thumbnail, a title and an optional delete button, keeping two
 * lists: documents, which the rows show, and allDocuments, the full set a title search filters
 * from. Tapping a row splits its comma-separated document names and opens one file directly or
 * lets the user pick among several, each viewed through an ACTION_VIEW intent at filePath plus the
 * name. Deleting asks for confirmation, posts the school and document id to the server, and on a
 * success status removes the item from both lists.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewStudentDocuments;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import app.net.json.ShowcaseItem;
import config.ApiEndpoints;

/**
 * A student's documents (ViewStudentDocuments): a preview (the first image, or the PDF icon for
 * type "2"), the title, and a delete button when the delete right is "true". Tapping a row opens its
 * file, or offers its files when it has several.
 */
public class StudentDocumentAdapter extends RecyclerView.Adapter<StudentDocumentAdapter.DocumentViewHolder> {

    Context context;
    ArrayList<ShowcaseItem> documents;
    /** The unfiltered copy that filterDocuments draws from; filled by setDocuments. */
    ArrayList<ShowcaseItem> allDocuments = new ArrayList<>();
    /**
     * filePath is the folder URL that file names are appended to; deletePermission must be exactly
     * "true" for delete buttons to show.
     */
    String filePath, deletePermission, schoolId;

    public StudentDocumentAdapter(ViewStudentDocuments context, ArrayList<ShowcaseItem> documents, ArrayList<String> documentNames,
                                  String filePath, String deletePermission, String schoolId) {
        this.context = context;
        this.documents = documents;
        this.filePath = filePath;
        this.deletePermission = deletePermission;
        this.schoolId = schoolId;
    }

    public void setDocuments(ArrayList<ShowcaseItem> documents) {
        // documents keeps the caller's list while allDocuments gets a copy, so filtering can clear
        // and refill documents without losing items; filtering therefore changes the caller's list
        // too.
        this.documents = documents;
        allDocuments.clear();
        allDocuments.addAll(documents);
        notifyDataSetChanged();
    }

    /** Keeps the documents whose title holds the text, ignoring case; "" shows them all. */
    public void filterDocuments(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        // The shown list is emptied and rebuilt in place from allDocuments; before setDocuments
        // has run, allDocuments is empty and any filter leaves no rows.
        documents.clear();
        for (ShowcaseItem item : allDocuments) {
            if (item.getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                documents.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.student_document_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        final ShowcaseItem item = documents.get(position);
        holder.titleView.setText(item.getTitle());
        // For type "2" imagePath holds a drawable resource id as digits, not a URL, so it is
        // parsed and set directly.
        if (item.getType().equals("2")) {
            // Clearing cancels any Glide load still pending from the row this holder showed
            // before, which could otherwise replace the icon when it finishes.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(Integer.parseInt(item.getImagePath()));
        } else {
            Glide.with(context).load(item.getImagePath()).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name list such as "a.pdf,b.jpg" splits into two entries and opens a chooser; a
                // list without commas gives one entry and opens at once.
                openFiles(item.getDocumentName().split(","));
            }
        });
        // Set on every bind rather than only when hiding, because a recycled holder keeps its last
        // visibility.
        holder.deleteView.setVisibility(deletePermission.equals("true") ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("Delete " + item.getTitle() + "?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDocument(item);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    private void openFiles(final String[] names) {
        if (names.length == 1) {
            openFile(names[0]);
            return;
        }
        // The dialog lists the names as sent, and the tapped index selects the same element of
        // names.
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openFile(names[which]);
            }
        }).show();
    }

    private void openFile(String name) {
        // Opens the file with whatever app handles ACTION_VIEW for that URI; a slash is placed
        // between filePath and the name.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filePath + "/" + name)));
    }

    private void deleteDocument(final ShowcaseItem item) {
        JSONObject json = new JSONObject();
        try {
            json.put("school_id", schoolId);
            json.put("id", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the Link string resource plus the delete endpoint; JsonRequestDialogTask
        // posts json and hands the response body back to onResponse.
        new JsonRequestDialogTask(context, json, context.getString(R.string.Link) + ApiEndpoints.deleteStudentDocument, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a JSON body whose status is "success" counts; a body that isn't JSON
                    // throws here and, like any other status, falls through to the failure
                    // message.
                    if (new JSONObject(response).getString("status").equals("success")) {
                        // The item is removed from both lists so a later filter doesn't bring it
                        // back; removal matches this exact instance, since ShowcaseItem keeps
                        // Object's equals.
                        documents.remove(item);
                        allDocuments.remove(item);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Document deleted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Unable to delete the document", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so a filter changes how many rows appear.
        return documents.size();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteView;
        TextView titleView;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.doc_image);
            titleView = itemView.findViewById(R.id.doc_title);
            deleteView = itemView.findViewById(R.id.doc_delete);
        }
    }
}
