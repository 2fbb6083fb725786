/*
 * Backs a ListView of invoices and opens a downloaded invoice file in another app. getView
 * inflates or reuses a row, fills its amount and puts an InvoiceClickListener on the row image.
 * That listener downloads the invoice, and InvoiceDownloadCallback then calls openFile with the
 * saved file. openFile turns the file into a URI suited to the Android version, picks a MIME type
 * from the path and starts a viewing activity. context, invoices and openFile are package-visible
 * so those listeners can reach them.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Invoice;

public class InvoiceListAdapter2 extends BaseAdapter {
    Context context;
    int position = 0;
    /**
     * The row layout passed in by the caller; it must contain every view id that getView looks up.
     */
    int layoutId;
    ArrayList<Invoice> invoices;
    List<HashMap<String, String>> rows = new ArrayList<>();
    String schoolId = "";
    String userId = "";
    String userType = "";

    public InvoiceListAdapter2(Context context, int layoutId, ArrayList<Invoice> invoices) {
        this.context = context;
        this.layoutId = layoutId;
        this.invoices = invoices;
    }

    // Function to open File
    void openFile(File url) {
        try {
            Uri uri = null;
            // Below Android N a plain file URI is used. From N on, a FileProvider content URI is
            // built instead, and the authority string must match a provider declared by the app,
            // or getUriForFile throws IllegalArgumentException.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);
            }
            // Logged at error level so the final URI is easy to find in logcat.
            Log.e("URL",uri.toString());
            // The Office extension checks below use endsWith(); the others use contains() on the
            // whole path, so the first listed extension found anywhere wins.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving app open the content URI. For example, a
            // downloaded invoice path ending in /Invoices/123.pdf matches none of the Office
            // endsWith checks, so the contains(".pdf") branch sets application/pdf.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Pick the MIME type from the file extension,
            // so Android knows what application to use to open the file

            if (url.toString().endsWith(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (url.toString().endsWith(".doc")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            }
            else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().endsWith(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (url.toString().endsWith(".ppt")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().endsWith(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (url.toString().endsWith(".xls")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // Archive file
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // Image file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: Android will show all applications installed on the device
                intent.setDataAndType(uri, "*/*");
            }
            // The context is typed as Context, and starting an activity from a context that is not
            // an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }catch (ActivityNotFoundException e) {
            // Only the case where no app handles the intent is caught here; that toast is the only
            // feedback the user gets.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the Invoice, so callers must index
        // invoices themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Variable to hold value of view and holder item
        View v = null;
        // View-holder pattern: a row is inflated only when no recycled view is offered, and its
        // child views are found once and stored as the view's tag.
        InvoiceViewHolder holder = null;

        // if the view is null create holder else reuse the tagged one
        if (convertView == null){
            // We set the view value and the layout to the holder item
            holder = new InvoiceViewHolder();
            // attachToRoot is false because the ListView adds the returned row itself.
            v = LayoutInflater.from(context).inflate(layoutId, viewGroup,false);
            holder.receiptNoView = v.findViewById(R.id.txtRecieptNo);
            holder.amountView = v.findViewById(R.id.txtAmount);
            holder.downloadButton = v.findViewById(R.id.invoiceDownload);
            holder.paymentDateView = v.findViewById(R.id.txtPaymentDate);
            holder.imageView = v.findViewById(R.id.showcase_image);
            v.setTag(holder);
        } else {
            v = convertView;
            // Every row inflated here sets an InvoiceViewHolder tag, so the cast holds as long as
            // recycled views come from this adapter.
            holder = (InvoiceViewHolder) v.getTag();
        }
        // Only the amount text is filled on each bind.
        holder.amountView.setText(invoices.get(position).getAmount());
        // Each bind puts a new listener on the image, capturing this adapter and the current
        // position. It replaces any listener left on a recycled row, so a tap downloads the
        // invoice at this row's position.
        holder.imageView.setOnClickListener(new InvoiceClickListener(this,position));
        return v;
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class InvoiceViewHolder{
        TextView receiptNoView;
        TextView amountView;
        Button downloadButton;
        TextView paymentDateView;
        ImageView imageView;
    }
}
