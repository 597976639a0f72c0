/*
 * Screen that shows a timesheet plan as a list of cells and lets the user e-mail or print it as a
 * PDF. When views are ready it reloads the plan and regenerates its day minutes, so the cells from
 * buildCellConfigs reflect current data. E-mail and print each build the PDF on a background
 * thread, then pass its URI to a UI-thread method that opens a share chooser or the system print
 * dialog. The Done item tells the navigation controller that this step is finished.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment
public class TimesheetPlanFragment extends BaseMenuFragment {

	/**
	 * Supplied through the fragment arguments; it is dereferenced as soon as views are set up.
	 */
	@FragmentArg
	TimesheetPlan plan;

    @AfterViews
    public void timesheetPlanSetupViews() {
    	try {
			// Refresh comes before generate because generate walks the loaded pay periods; an
			// SQLException is only printed, and the screen still shows.
			setFragmentTitle(getString(R.string.timesheet_plan));
	    	// refresh from DB in case anything updated
			plan.refreshFromDB();
			// regenerate in case anything updated
			plan.generate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

	@Override
	public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.navCreateOptionsMenu(menu, inflater);
		// plan-specific items:
        final TimesheetPlanFragment self = this;
        MenuItem menuItemEmail = menu.add(R.string.email);
        menuItemEmail.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItemEmail.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// e-mail the plan as a PDF
					self.emailPlan();
					// Returning true marks the click as handled.
					return true;
				}
        	});
        MenuItem menuItemPrint = menu.add(R.string.print);
        menuItemPrint.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItemPrint.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					self.printPlan();
					return true;
				}
        	});
        MenuItem menuItemDone = menu.add(R.string.done);
        menuItemDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItemDone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					getNavController().finishAndNotifyWorkerDidComplete(self);
					return true;
				}
        	});
	}

	@Background
	public void emailPlan() {
    	Log.d("TPF", "in emailPlan() method");
    	// The PDF is written off the UI thread; emailFinishedPlan then starts the intent on the
    	// main thread.
    	Uri planPdfUri = this.plan.generatePDF(this.getNavController());
		emailFinishedPlan(planPdfUri);
	}

	@UiThread
	public void emailFinishedPlan(Uri planPdfUri) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ihss_help_timesheet_plan_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ihss_help_timesheet_plan_message_body));
		// The PDF goes out as a stream attachment with the type set above, along with the subject
		// and body text.
		emailIntent.putExtra(Intent.EXTRA_STREAM, planPdfUri);
	    // The chooser lets the user pick any app that handles ACTION_SEND.
	    startActivity(Intent.createChooser(emailIntent, "Share PDF..."));
	}
	
	@Background
	public void printPlan() {
    	Log.d("TPF", "in printPlan() method");
    	Uri planPdfUri = this.plan.generatePDF(this.getNavController());
		printFinishedPlan(planPdfUri);
	}

	@UiThread
	public void printFinishedPlan(Uri planPdfUri) {
        try {
        	// Any exception here is caught and only logged, so a failure opens no dialog and shows
        	// the user nothing.
        	PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        	Log.d("PDF", "trying to print " + planPdfUri.getPath());
        	String jobName = "Document";
    		// The adapter gets the file path and uses the URI's last path segment as the document
    		// name.
    		PrintDocumentAdapter pda = new PdfDocumentAdapter(getActivity(), 
    				planPdfUri.getPath(), planPdfUri.getLastPathSegment());
        	// Prints on US Letter paper with no minimum margins.
        	printManager.print(jobName,
        			pda,
        			new PrintAttributes.Builder().
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                    setMediaSize(PrintAttributes.MediaSize.NA_LETTER).
                    build());
        } catch (Exception e) {
        	Log.d("PDF", "print exception: " + e);
        }
	}

	@Override
	public List<CellConfig> buildCellConfigs() {
		List<CellConfig> cells = new ArrayList<CellConfig>();

		// Cell order: header, explanation, buttons, a block for each client, pay period and week,
		// a spacer, the same buttons again, a spacer, the travel-time note, then padding.
		addheader(cells, R.string.timesheet_plan);

		cells.add(new CellConfig()
			.setLayoutId(R.layout.cell_simple_1)
			.setStringResourceId(R.string.timesheet_plan_explanation)
			.setStringResourceIsHtml(true));

		// top-level "e-mail or print plan" buttons
		final TimesheetPlanFragment self = this;
		MenuClickHandler emailClickHandler = new MenuClickHandler() {
			@Override public void onClick() {
				self.emailPlan();
			}
		};
		MenuClickHandler printClickHandler = new MenuClickHandler() {
			@Override public void onClick() {
				self.printPlan();
			}
		};
		// This single CellConfig is added twice, at the top and at the bottom, so both rows share
		// the same handlers.
		CellConfig twoButtonCell = new CellConfig()
	        .setLayoutId(R.layout.cell_two_buttons)
	        .setStringResourceId(R.string.email)
	        .setStringResourceId2(R.string.print)
        	.setButton1ClickHandler(emailClickHandler)
			.setButton2ClickHandler(printClickHandler);
		cells.add(twoButtonCell);

		// reusable SimpleDateFormat instances:
		SimpleDateFormat MMMddFmt = new SimpleDateFormat("MMM dd", Locale.US);
		SimpleDateFormat ddyyyyFmt = new SimpleDateFormat("dd, yyyy", Locale.US);
		SimpleDateFormat EeeFmt = new SimpleDateFormat("E", Locale.US);
		SimpleDateFormat ddFmt = new SimpleDateFormat("dd", Locale.US);

		for (Client client : plan.getClients()) {
			for (PayPeriod payPeriod : plan.getPayperiods()) {
				EasyDate ppStartDate = payPeriod.getStartdate();
				EasyDate ppEndDate = payPeriod.getEnddate();
				// Week numbers start at 1 and restart for each pay period.
				int weekindex = 0;
				for (WorkWeek workWeek : payPeriod.getWorkweeks()) {
					weekindex++;
					// Expects this work week to hold an entry for the client.
					ClientWeek clientWeek = workWeek.getClientWeeksMap().get(client);
					addheader(cells, getString(R.string.startdate_enddate_workweek_num_clientname,
                        MMMddFmt.format(ppStartDate), ddyyyyFmt.format(ppEndDate), weekindex, client.name));
					cells.add(new CellConfig()
						.setLayoutId(R.layout.cell_claimed_hours_header)
						.setLabelText(getString(R.string.claimed_hours_colon_value, StringUtil.renderAsHoursMins(clientWeek.getUserprovidedpreviouslyclaimedmins()))));

					// add ClientWeek's days
					int weektotal = 0;
					for (Day day : clientWeek.getDays()) {
						// Keeps the first letter of the weekday abbreviation, e.g. "Mon" becomes
						// "M".
						String weekdayAndDate = EeeFmt.format(day.getDate()).substring(0,1); // "M"
						// Days outside the pay period show only the letter; only days inside it
						// also get the day of month.
						if (payPeriod.dayisinpayperiod(day)) {
							weekdayAndDate = weekdayAndDate + " " + ddFmt.format(day.getDate()); // "M 16"
						}
						cells.add(new CellConfig()
							.setLayoutId(R.layout.cell_plan_hours)
							.setLabelText(String.format("%s", weekdayAndDate))
							.setNumminutes(day.getMins()));
						// The week total counts every day listed, including days outside the pay
						// period.
						weektotal += day.getMins();
					}
					cells.add(new CellConfig()
						.setLayoutId(R.layout.cell_claimed_hours_header)
						.setLabelText(getString(R.string.total_hours_colon_value, StringUtil.renderAsHoursMins(weektotal))));
				}
			}
		}

		addspacer(cells);

		// bottom-level "e-mail or print plan" buttons
		cells.add(twoButtonCell);
		addspacer(cells);

		cells.add(new CellConfig()
			.setLayoutId(R.layout.cell_simple_1)
			.setStringResourceId(R.string.timesheet_plan_explanation_traveltime)
			.setStringResourceIsHtml(true));

		// bottom padding
		addbottompadding(cells);

		return cells;
	}

}
