package app.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.adminteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Downloads the invoice at position into the external cache and opens it once the download
 * finishes.
 */
class InvoiceClickListener implements View.OnClickListener {
    final InvoiceListAdapter2 adapter;
    final int position;

    InvoiceClickListener(InvoiceListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Not cancelable, so it stays up until InvoiceDownloadCallback.a() dismisses it.
        final ProgressDialog pd = new ProgressDialog(adapter.context);
        pd.setMessage("Downloading..");
        pd.setCancelable(false);
        pd.show();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssMs");
        sdf.format(date);

        // Set up the downloader before starting the download
        m2.h_2 config = m2.h_2.f()
                .c(true)
                .a();
        m2.g_2.c(adapter.context, config);
        // The directory and file name here must match the path InvoiceDownloadCallback rebuilds.
        // The file name is the invoice URL with .pdf appended.
        m2.g_2.b(adapter.invoices.get(position).getInvoiceUrl(), //  URL
                adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices",
                adapter.invoices.get(position).getInvoiceUrl()+".pdf"
        )
                .a()
                .F(new DownloadBeginListener(this))
                .D(new DownloadCompleteListener(this))
                .C(new DownloadReadyListener(this))
                .E(new DownloadProgressListener(this))
                .K(new InvoiceDownloadCallback(this,pd));
    }
}
