/*
 * Shows the logged-in worker's membership card and lets the user email or print it as a PDF.
 * membershipCardSetupViews fills the name, id and join-date text views from the stored worker, and
 * the options menu adds Email and Print actions. Each action builds a MembershipCardPDFGenerator
 * on a background thread, renders membership_card_container to a PDF, then passes the resulting
 * Uri to a UI-thread method that opens either a share chooser or the system print dialog. Only the
 * print path asks for letter-sized drawing.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.membershipcardfragment)
public class MembershipCardFragment extends BaseFragment
{
    @ViewById
    ConstraintLayout membership_card_container;

    @ViewById
    ImageView membership_card_image;

    @ViewById
    TextView textview_name;

    @ViewById
    TextView textview_membershipid;

    @ViewById
    TextView textview_joindate;

    @ViewById
    TextView textview_union_member_as_of;

    private Worker worker;

    @AfterViews
    public void membershipCardSetupViews()
    {
        try
        {
            worker = AppController.shared().retreiveLoggedInWorker();
            // Null names become empty strings so the length checks and concatenation below work;
            // this changes the in-memory worker object.
            if (worker.lastname == null)
            {
                worker.lastname = "";
            }
            if (worker.firstname == null)
            {
                worker.firstname = "";
            }
            // The name is set only when at least one part is non-empty, and the space is added
            // only after a non-empty first name. Example: "" and "Ray" give "RAY"; "Ann" and "Ray"
            // give "ANN RAY".
            if ((worker.lastname.length() + worker.firstname.length()) > 0)
            {
                String fullname = worker.firstname;
                if (fullname.length() > 0) {fullname += " ";}
                fullname += worker.lastname;
                fullname = fullname.toUpperCase();
                textview_name.setText(fullname);
            }
            // An empty or null id clears the text view instead of showing a bare label.
            if ((worker.workerid != null) && (worker.workerid.length() > 0))
            {
                String idstring = getString(R.string.udw_member_id_colon, worker.workerid);
                textview_membershipid.setText(idstring);
            }
            else
            {
                textview_membershipid.setText("");
            }
            if (worker.firstjoindate == null)
            {
                textview_joindate.setText(R.string.two_dashes);
            }
            else
            {
                // Uses the full month name, two-digit day and four-digit year, in the device's
                // default locale.
                String joindatestring = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(worker.firstjoindate);
                textview_joindate.setText(joindatestring);
            }
        }
        catch (SQLException e)
        {
            // The SQLException is only printed, so views not yet filled keep their layout
            // defaults.
            e.printStackTrace();
        }
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.navCreateOptionsMenu(menu, inflater);
        // Both items use SHOW_AS_ACTION_ALWAYS to sit in the action bar; each click handler
        // returns true to consume the event.
        MenuItem emailitem = menu.add(R.string.email);
        emailitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        emailitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                emailCard();
                return true;
            }
        });
        MenuItem printitem = menu.add(R.string.print);
        printitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        printitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                printCard();
                return true;
            }
        });
    }

    /**
     * printstyle controls letter-sized drawing. The card container is the view handed to the
     * generator for rendering, and the navigation controller is the activity it receives.
     */
    public MembershipCardPDFGenerator makeGenerator(boolean printstyle)
    {
        MembershipCardPDFGenerator generator = new MembershipCardPDFGenerator();
        generator.setActivity(getNavController());
        generator.setFilename(getString(R.string.membership_card_filename));
        generator.setShouldDrawLetterSized(printstyle);
        generator.setContentview(membership_card_container);
        return generator;
    }

    @Background
    public void printCard()
    {
        Log.d("TPF", "in printPlan() method");
        // PDF generation runs off the main thread; the Uri is then passed to printFinishedCard,
        // which runs on the UI thread.
        Uri generatedpdfuri = makeGenerator(true).generatePDF();
        printFinishedCard(generatedpdfuri);
    }

    @UiThread
    public void printFinishedCard(Uri generatedUri)
    {
		try
		{
			// Any exception while building the print job is logged and swallowed, so nothing is
			// shown to the user.
			PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            Log.d("PDF", "trying to print " + generatedUri.getPath());
			// The print job asks for US letter media, no minimum margins and 300 by 300 dpi;
			// PdfDocumentAdapter receives the file path and its last segment as the name.
			printManager.print("Document", new PdfDocumentAdapter(getActivity(), generatedUri.getPath(), generatedUri.getLastPathSegment()), new PrintAttributes.Builder().setMinMargins(PrintAttributes.Margins.NO_MARGINS).setMediaSize(PrintAttributes.MediaSize.NA_LETTER).setResolution(new PrintAttributes.Resolution("id", "label", 300, 300)).build());
		}
		catch (Exception e)
		{
			Log.d("PDF", "print exception: " + e);
		}
    }

    @Background
    public void emailCard()
    {
        Log.d("TPF", "in emailCard() method");
        // false turns off letter-sized drawing for the emailed copy.
        Uri generatedpdfuri = makeGenerator(false).generatePDF();
        emailFinishedCard(generatedpdfuri);
    }

    @UiThread
    public void emailFinishedCard(Uri generatedUri)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.udw_membership_card_email_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.udw_membership_card_email_body));

        // Attaches the PDF via EXTRA_STREAM, and the chooser lets the user pick which app sends
        // it.
        sendIntent.putExtra(Intent.EXTRA_STREAM, generatedUri);
        startActivity(Intent.createChooser(sendIntent, "Share PDF..."));
    }

}
