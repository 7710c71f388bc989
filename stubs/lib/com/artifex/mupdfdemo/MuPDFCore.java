// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo): an open PDF document. MuPDF's native renderer is
// not part of this build; the platform's PdfRenderer opens and draws the pages instead. Where the platform cannot
// render (no native PDF support, as on a test machine), the pages are counted from the file's page objects and
// drawn as blank pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private PdfRenderer renderer;
    private final int pageCount;

    /** Opens the file; throws when it is missing or is not a readable PDF. */
    public MuPDFCore(Context context, String filename) throws Exception {
        File file = new File(filename);
        int pages = 0;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pages = renderer.getPageCount();
        } catch (Exception | LinkageError e) {
            renderer = null;
        }
        if (renderer == null || pages == 0) {
            renderer = null;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new Exception("not a PDF: " + filename);
                }
                Matcher m = PAGE_OBJECT.matcher(text);
                while (m.find()) {
                    pages++;
                }
            } catch (java.io.IOException e) {
                throw new Exception("cannot open document " + filename, e);
            }
        }
        pageCount = pages;
    }

    public int countPages() {
        return pageCount;
    }

    /** Closes the document; the core is not used after this. */
    public synchronized void onDestroy() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    /** Draws one page to a bitmap of the given width. */
    synchronized Bitmap drawPage(int index, int width) {
        if (renderer == null) {
            Bitmap blank = Bitmap.createBitmap(Math.max(1, width), Math.max(1, width * 297 / 210), Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            return blank;
        }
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
