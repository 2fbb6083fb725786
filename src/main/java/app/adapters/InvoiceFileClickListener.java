package app.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.adminteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles a tap on an invoice row. It shows a blocking progress dialog, downloads the attachment
 * into the external cache folder, and opens the file once the download completes.
 */
class InvoiceFileClickListener implements View.OnClickListener {
    final InvoiceAdapter adapter;
    final int position;

    InvoiceFileClickListener(InvoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog pd = new ProgressDialog(adapter.context);
        pd.setMessage("Downloading..");
        // The user cannot dismiss the dialog; DownloadCallback closes it.
        pd.setCancelable(false);
        pd.show();
        Date d = new Date();
        String fname = new SimpleDateFormat("yyMMddhhmmssMs").format(d);


        m2.h_2 config = m2.h_2.f().c(true).a();
        m2.g_2.c(adapter.context, config);

        String source = adapter.invoices.get(position).getAttachmentUrl();
        // This folder path must match the one DownloadCallback rebuilds to locate the downloaded
        // file. Change both together.
        String folder = adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices";
        String fileName = adapter.invoices.get(position).getFileName();


        m2.g_2.b(source, folder, fileName)
                .a()
                .F(new InvoiceFileStartListener(this))
                .D(new FinishListener(this))
                .C(new InvoiceFileCancelListener(this))
                .E(new InvoiceFileProgressListener(this))
                .K(new DownloadCallback(this, pd));
    }
}
