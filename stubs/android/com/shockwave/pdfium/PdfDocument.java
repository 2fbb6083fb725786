// Stand-in for PdfiumAndroid's PdfDocument (com.shockwave.pdfium.PdfDocument): an open PDF, held as a framework PdfRenderer with at most one page open.
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

public class PdfDocument {
    final ParcelFileDescriptor fileDescriptor;
    final PdfRenderer renderer;
    PdfRenderer.Page page;

    PdfDocument(ParcelFileDescriptor fileDescriptor, PdfRenderer renderer) {
        this.fileDescriptor = fileDescriptor;
        this.renderer = renderer;
    }
}
