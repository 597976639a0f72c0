/*
 * Builds the shared email, print and done actions for hours calculator screens that present an
 * hours change request as a PDF. The action-bar items call emailPDF or printPDF, which build the
 * PDF from the hoursrequest fragment argument on a background thread. They then pass the resulting
 * Uri to a UI-thread method that opens either a share chooser or the system print dialog. Done
 * ends the screen through the nav controller as a cancel, not a completion.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class IHSSHoursCalculatorPrintEmailBaseFragment extends BaseFragment {

    /**
     * Fragment argument holding the request; both email and print build their PDF from it, so it
     * must be set before either action is used.
     */
    @FragmentArg HoursChangeRequest hoursrequest;
    @FragmentArg Client client;

    @ViewById TextView textview1;
    @ViewById Button button1;
    @ViewById Button button2;

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);

        // All three items are always shown in the action bar. The order of adding them sets the
        // order they appear in.
        MenuItem emailItem = menu.add(getString(R.string.email));
        emailItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        emailItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                emailPDF();
                return true;
            }
        });

        MenuItem printItem = menu.add(getString(R.string.print));
        printItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        printItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                printPDF();
                return true;
            }
        });

        MenuItem doneItem = menu.add(getString(R.string.done));
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                touchedDone();
                return true;
            }
        });
    }

    public void touchedDone() {
        // Reports cancel, not complete, to the nav controller, even after a PDF was shared or
        // printed.
        getNavController().finishAndNotifyWorkerDidCancel(this);
    }

    /**
     * Runs off the UI thread because building the PDF can be slow. It then hands the Uri to
     * emailFinishedPDF, which AndroidAnnotations posts back to the UI thread so startActivity runs
     * there.
     */
    @Background
    public void emailPDF() {
            Log.d("TPF", "in emailPlan() method");
            emailFinishedPDF(hoursrequest.generatePDF(getNavController()));
    }

    @UiThread
    public void emailFinishedPDF(Uri uri) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type plus EXTRA_STREAM lets the chooser list only apps that accept a PDF
        // attachment; the subject and body come from string resources.
        emailIntent.setType("application/pdf");


        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ihss_help_timesheet_plan_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ihss_help_timesheet_plan_message_body));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // The chooser makes the user pick a target app each time instead of using a default.
        startActivity(Intent.createChooser(emailIntent, "Share PDF..."));
    }

    /**
     * Follows the same background-then-UI split as emailPDF, so the PDF is regenerated on every
     * print request rather than reused.
     */
    @Background
    public void printPDF() {
            Log.d("TPF", "in printPDF() method");
            printFinishedPDF(hoursrequest.generatePDF(getNavController()));
    }

    @UiThread
    public void printFinishedPDF(Uri uri) {

        try {
            // Any exception here is caught and only logged, including one from a null uri at
            // getPath. In that case the user sees no print dialog and no error.
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            Log.d("PDF", "trying to print " + uri.getPath());
            // The adapter gets the file path and its last segment. The default attributes are US
            // Letter with no minimum margins, and the job is named "Document".
            printManager.print("Document", new PdfDocumentAdapter(getActivity(), uri.getPath(), uri.getLastPathSegment()), new PrintAttributes.Builder()
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).setMediaSize(PrintAttributes.MediaSize.NA_LETTER).build());
        } catch (Exception ex) {
            Log.d("PDF", "print exception: " + ex);
        }
    }

}
