// Stand-in for PdfiumAndroid's PdfiumCore (com.shockwave.pdfium.PdfiumCore) on top of android.graphics.pdf.PdfRenderer.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /** Opens the document; as in Pdfium, a file that cannot be opened is an IOException. */
    public PdfDocument newDocument(ParcelFileDescriptor fileDescriptor) throws IOException {
        try {
            return new PdfDocument(fileDescriptor, new PdfRenderer(fileDescriptor));
        } catch (RuntimeException | LinkageError e) {
            // PdfRenderer throws these for protected files and where its native part is missing
            // (Robolectric has none).
            throw new IOException("Cannot open the PDF", e);
        }
    }

    public long openPage(PdfDocument document, int pageIndex) {
        page(document, pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument document, int pageIndex) {
        return page(document, pageIndex).getWidth();
    }

    public int getPageHeightPoint(PdfDocument document, int pageIndex) {
        return page(document, pageIndex).getHeight();
    }

    /** Draws the page on white into the bitmap's (startX, startY, sizeX, sizeY) area; any bitmap config is accepted. */
    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        PdfRenderer.Page page = page(document, pageIndex);
        // PdfRenderer renders into ARGB_8888 only, so other configs go through a copy.
        Bitmap target = bitmap.getConfig() == Bitmap.Config.ARGB_8888
                ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect area = new Rect(startX, startY, startX + drawSizeX, startY + drawSizeY);
        new Canvas(target).drawColor(Color.WHITE);
        page.render(target, area, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        if (target != bitmap) {
            new Canvas(bitmap).drawBitmap(target, 0, 0, null);
        }
    }

    public void closeDocument(PdfDocument document) {
        if (document.page != null) {
            document.page.close();
            document.page = null;
        }
        document.renderer.close();
        try {
            document.fileDescriptor.close();
        } catch (IOException ignored) {
            // Closing is best effort, as in Pdfium.
        }
    }

    private static PdfRenderer.Page page(PdfDocument document, int pageIndex) {
        if (document.page == null || document.page.getIndex() != pageIndex) {
            if (document.page != null) {
                document.page.close();
            }
            document.page = document.renderer.openPage(pageIndex);
        }
        return document.page;
    }
}
