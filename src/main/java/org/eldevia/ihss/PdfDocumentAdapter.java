package org.eldevia.ihss;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Print adapter that streams an existing PDF file to the print framework.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {

    Context context = null;
    String pathname = "";
    String filename = "";

    /**
     * Creates an adapter for the PDF file at the given path.
     * @param context
     * @param pathname path of the PDF file to print
     * @param filename name shown for the print job
     */
    public PdfDocumentAdapter(Context context, String pathname, String filename) {

        this.context = context;
        this.pathname = pathname;
        this.filename = filename;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(filename);
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();

            callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));

        }
    }

    /**
     * Copies the PDF file into the destination, stopping early if the job is cancelled.
     * @param pages
     * @param destination
     * @param cancellationSignal
     * @param callback
     */
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {

            File file = new File(pathname);
            input = new FileInputStream(file);

            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            }

        } catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
            Log.d("PDF", "exception " + e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.d("PDF", "exception while trying to close streams");
            }
        }
    }
}
