/*
 * Lists invoices with their receipt number and amount, and opens an invoice's attachment when its
 * showcase image is tapped. getView attaches an InvoiceFileClickListener that carries this adapter
 * and the row position. That listener downloads the file, and DownloadCallback later calls
 * openFile with the saved file, which builds a viewing intent. Those helper classes read this
 * adapter's invoices list and context directly, so they share its state.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pridevio.adminteacher.R;

import model.Invoice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {

    ArrayList<Invoice> invoices;
    Context context;
    int layoutId;
    int selectedCount = 0;
    List<HashMap<String, String>> rows = new ArrayList<>();
    String amountText = "", dateText = "", statusText = "";

    public InvoiceAdapter(Context context, int layoutId, ArrayList<Invoice> invoices) {
        this.context = context;
        this.layoutId = layoutId;
        this.invoices = invoices;
    }

    static class InvoiceViewHolder {
        TextView receiptNoView;
        TextView amountView;
        Button downloadButton;
        TextView paymentDateView;
        ImageView showcaseImageView;
    }

    /**
     * Builds a view intent for a downloaded file and starts whatever app handles it; when no
     * activity can, a short toast is shown instead of an error.
     */
    final void openFile(File url) {
        try {
            Uri uri;
            // Before Android N a plain file URI is used; from N on, passing a file URI to another
            // app throws FileUriExposedException, so a FileProvider content URI is produced
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);
            }

            // The type checks below test substrings of the whole path in order, and the first hit
            // wins: report.docx matches .doc and gets application/msword, slides.pptx matches
            // .ppt, photo.png lands in image/jpeg, song.mp3 gets audio/x-wav, and notes.pdf.txt is
            // treated as PDF because .pdf is tested before .txt.
            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Pick the MIME type from the file's extension so Android knows
            // which application can open it
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG or PNG image
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: let the user choose from all applications
                intent.setDataAndType(uri, "*/*");
            }
            // The context may not be an Activity, and starting an activity from any other kind of
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position, not the Invoice; getItemId does the same.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder holder;
        // Views are looked up only when inflating; the holder kept in the tag serves every later
        // reuse.
        if (convertView == null) {
            holder = new InvoiceViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, parent, false);
            holder.receiptNoView = (TextView) convertView.findViewById(R.id.txtRecieptNo);
            holder.amountView = convertView.findViewById(R.id.txtAmount);
            holder.downloadButton = convertView.findViewById(R.id.invoiceDownload);
            holder.paymentDateView = convertView.findViewById(R.id.txtPaymentDate);
            holder.showcaseImageView = convertView.findViewById(R.id.showcase_image);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) convertView.getTag();
        }

        holder.receiptNoView.setText(invoices.get(position).getReceiptNo());
        holder.amountView.setText(invoices.get(position).getAmount());

        // A new listener is attached on every bind, so a recycled row downloads the invoice at its
        // current position, not the one it was first created for.
        holder.showcaseImageView.setOnClickListener(new InvoiceFileClickListener(this, position));
        return convertView;
    }
}
