// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo): an open PDF document. MuPDF's native renderer is
// not part of this build; the platform's PdfRenderer opens and draws the pages instead.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class MuPDFCore {

    private final PdfRenderer renderer;

    /** Opens the file; throws when it is missing or is not a readable PDF. */
    public MuPDFCore(Context context, String filename) throws Exception {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(filename),
                    ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception | LinkageError e) {
            throw new Exception("cannot open document " + filename, e);
        }
    }

    public int countPages() {
        return renderer.getPageCount();
    }

    /** Draws one page to a bitmap of the given width. */
    synchronized Bitmap drawPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }
}
