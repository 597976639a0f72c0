package org.eldevia.ihss;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;

/**
 * Test-side stand-in for the system print service, which Robolectric lacks: keeps the last print request,
 * and asks its adapter for the document as the service does before printing.
 */
@Implements(PrintManager.class)
public class PrintServiceStandIn {
    static volatile PrintDocumentAdapter adapter;
    static volatile PrintAttributes attributes;

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
        adapter = documentAdapter;
        attributes = printAttributes;
        return null;
    }

    /** The document that the last print request's adapter writes. */
    static byte[] writtenDocument() throws Exception {
        File printed = File.createTempFile("printed", ".pdf");
        final PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = pages;
                        }
                    });
        }
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, written[0]);
        return Files.readAllBytes(printed.toPath());
    }
}
