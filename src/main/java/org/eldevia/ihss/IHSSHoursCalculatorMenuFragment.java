/*
 * Builds the hours worksheet for one client. On first setup it seeds the client with a new
 * HoursChangeRequest holding a fixed set of service groups and items saved to the database. It
 * then renders each group as a header showing the group total, its item rows and a matching
 * footer, followed by weekly-to-monthly total rows, email and print buttons, Done rows and
 * footnotes. Tapping an item records its position; when the back stack changes, the request is
 * re-read, the cell list is rebuilt, and only rows whose numbers can change are reloaded. Done
 * compares needed minutes with the client's monthly allowance to choose a finish screen.
 */
package org.eldevia.ihss;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment
public class IHSSHoursCalculatorMenuFragment extends IHSSHoursBaseMenuFragment {
    /**
     * Required argument: setup, onResume and touchedDone all dereference it, so a fragment built
     * without a client fails as soon as its views are set up.
     */
    @FragmentArg Client client;
    /**
     * When false, Done hands control back through finishAndNotifyWorkerDidComplete instead of
     * pushing a finish screen; it stays true when the argument is absent.
     */
    @FragmentArg boolean shouldshowfinishscreen = true;
    /**
     * Assigned only at the end of hoursCalculatorSetupViews from client.hourschangerequest;
     * buildCellConfigs and the PDF methods read it, so they depend on that setup having run first.
     */
    HoursChangeRequest hoursrequest;
    /**
     * Cached cell list: buildCellConfigs fills it only while it is null, so setting it to null is
     * how the back-stack listener forces a rebuild with fresh totals.
     */
    private List<CellConfig> cells;
    /**
     * Adapter position saved before the base listener handles the tap, so the back-stack listener
     * knows which item row to redraw after returning.
     */
    int lastitemrowtapped = 0;
    /**
     * These two fields hold the half-open range [start, end) of the five total rows; if the totals
     * header lands at position 40, start is 41 and end is 46.
     */
    int totalrowsstartposition = 0;
    int totalrowsendposition = 0;
    /**
     * Kept so onDestroyView can remove the exact instance that hoursCalculatorSetupViews added.
     */
    FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Setup runs again for every new view hierarchy and adds a new listener each time, so removing
     * the old one here keeps a single listener registered on the manager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getFragmentManager().removeOnBackStackChangedListener(backStackListener); // set up again with the next views
    }

    /**
     * Wraps the base click listener only to store the tapped position first; the row's own segue
     * is still handled by super.onItemClick.
     */
    @Override
    protected MenuItemClickListener createItemClickListener() {
        return new MenuItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastitemrowtapped = position;
                super.onItemClick(parent, view, position, id);
            }
        };
    }


    /**
     * Builds the list once and caches it. The row order here fixes the positions that the totals
     * range and the back-stack listener's header and footer search depend on, so adding or moving
     * rows changes what gets reloaded.
     */
    @Override
    public List<CellConfig> buildCellConfigs() {
        if (cells == null) {
            cells = new ArrayList<>();
            // One block per group, in the order of hoursrequest.groups: a header carrying the
            // group total, an optional explanation row, one row per item, and a footer.
            for ( ServiceGroup servicegroup: hoursrequest.groups) {
                int groupminutes = servicegroup.calculateTotalMinutes();
                // The same title string also feeds the footer at the end of this group, so both
                // the header and the footer show the group's total.
                String sectiontitle = getString(R.string.calculator_section_total, servicegroup.name, StringUtil.renderAsHoursMins(groupminutes));
                addheader(cells, sectiontitle);
                if (servicegroup.explanation != null) {
                    addsimple(cells, servicegroup.explanation);
                }

                for (ServiceItem servicitem : servicegroup.items) {
                    int itemminutes = servicitem.calculateTotalMinutes();
                    String value = StringUtil.renderAsHoursMins(itemminutes);
                    // Each item row carries its ServiceItem in the bundle under "serviceitem" for
                    // IHSSHoursCalculatorItemFragment_, and stores the raw minutes next to the
                    // rendered text.
                    CellConfig cellconfig = new CellConfig().setLayoutId(R.layout.cell_right_detail_hours)
                            .setLabelText(servicitem.name)
                            .setFieldValue(value)
                            .setNumminutes(itemminutes)
                            .setSegueEnhancedFragmentClass(IHSSHoursCalculatorItemFragment_.class)
                            .setSegueBundle( new BundleBuilder().arg("serviceitem", servicitem).args() );
                    // A subtitle is set only when the item has one.
                    if (servicitem.subtitle != null) {
                        cellconfig.setSubtitle(servicitem.subtitle);
                    }
                    cells.add(cellconfig);
                }
                addgeneric(cells, R.layout.cellsectionfooter, sectiontitle);
            }

            // After this header come exactly five rows: weekly non-domestic, monthly non-domestic,
            // weekly domestic, monthly domestic and the monthly total. The range fields bracket
            // exactly these rows.
            addheader(cells, R.string.convert_weekly_amounts_into_monthly_total);
            totalrowsstartposition = cells.size();
            int totalweeklynondomestic = hoursrequest.totalWeeklyNonDomesticMins();
            cells.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cell_right_detail_hours)
                            .setStringResourceId(R.string.total_weekly_service_needs)
                            .setSubtitle(getString(R.string.everything_except_domestic_services))
                            .setNumminutes(totalweeklynondomestic)
                            .setFieldValue(StringUtil.renderAsHoursMins(totalweeklynondomestic))
            );

            // Weekly non-domestic minutes are multiplied by 4.33 and rounded to whole minutes; for
            // example, 600 weekly minutes becomes 600 × 4.33 = 2598 monthly minutes.
            int monthlynondomestic = (int) Math.round(totalweeklynondomestic * 4.33);
            cells.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cell_right_detail_hours)
                            .setStringResourceId(R.string.multiply_433_to_get_monthly_nondomestic_total)
                            .setNumminutes(monthlynondomestic)
                            .setFieldValue(StringUtil.renderAsHoursMins(monthlynondomestic))
            );

            int totalweeklydomestic = hoursrequest.totalWeeklyDomesticMins();
            cells.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cell_right_detail_hours)
                            .setStringResourceId(R.string.total_weekly_domestic_service_needs)
                            .setNumminutes(totalweeklydomestic)
                            .setFieldValue(StringUtil.renderAsHoursMins(totalweeklydomestic))
            );

            // Domestic minutes use a flat factor of 4 with no rounding; for example, 90 weekly
            // minutes becomes 360 monthly minutes.
            int monthlydomestic = totalweeklydomestic * 4;
            cells.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cell_right_detail_hours)
                            .setStringResourceId(R.string.multiply_4_to_get_monthly_domestic_total)
                            .setSubtitle(getString(R.string.x_hours_per_month_unless_more_needed))
                            .setNumminutes(monthlydomestic)
                            .setFieldValue(StringUtil.renderAsHoursMins(monthlydomestic))
            );

            // The monthly total is the sum of the two monthly figures; with the examples above,
            // 2598 + 360 = 2958 minutes.
            int totalmonthly = monthlynondomestic + monthlydomestic;
            cells.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cell_right_detail_hours)
                            .setStringResourceId(R.string.total_monthly_service_needs)
                            .setNumminutes(totalmonthly)
                            .setFieldValue(StringUtil.renderAsHoursMins(totalmonthly))
            );
            totalrowsendposition = cells.size();

            addspacer(cells);
            // Two-button row: the first button calls emailPDF and the second calls printPDF, the
            // same calls the options menu makes.
            cells.add( new CellConfig().setLayoutId(R.layout.cell_two_buttons)
                            .setStringResourceId(R.string.email)
                            .setStringResourceId2(R.string.print)
                            .setButton1ClickHandler(new MenuClickHandler() {
                                @Override
                                public void onClick() {
                                    emailPDF();
                                }
                            })
                            .setButton2ClickHandler(new MenuClickHandler() {
                                @Override
                                public void onClick() {
                                    printPDF();
                                }
                            })
            );

            addspacer(cells);
            // One CellConfig instance serves as the Done row both above and below the footnotes;
            // its row handler calls touchedDone.
            CellConfig finishconfig = new CellConfig().setLayoutId(R.layout.cellaction)
                    .setSegueEnhancedFragmentClass(IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.class)
                    .setStringResourceId(R.string.done)
                    .setRowClickHandler(new MenuClickHandler() {
                        @Override
                        public void onClick() {
                            touchedDone();
                        }
                    });
            cells.add(finishconfig);

            addspacer(cells);
            addsimple(cells, R.string.hours_footnote1);
            addspacer(cells);
            addsimple(cells, R.string.hours_footnote2);
            addspacer(cells);
            addsimple(cells, R.string.hours_footnote3);
            addspacer(cells);
            addsimple(cells, R.string.hours_footnote4);
            addspacer(cells);
            // The second reference to the same Done row, placed after the footnotes so it is
            // reachable at the end of the list.
            cells.add(finishconfig);
            addbottompadding(cells);
        }
        return cells;
    }

    /**
     * Generates the PDF from the current request and passes its Uri on. In the generated subclass
     * this body runs on a background executor while emailFinishedPDF runs on the UI thread, so PDF
     * generation stays off the UI thread.
     */
    @Background
    public void emailPDF() {
        Log.d("TPF", "in emailPlan() method");
        Uri pdfuri = hoursrequest.generatePDF(getNavController());
        emailFinishedPDF(pdfuri);
    }

    /**
     * Sends an ACTION_SEND intent typed application/pdf, with the subject, the body text and the
     * PDF as EXTRA_STREAM, through a chooser so the user picks the app.
     */
    @UiThread
    public void emailFinishedPDF(Uri pdfuri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ihss_help_timesheet_plan_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ihss_help_timesheet_plan_message_body));
        intent.putExtra(Intent.EXTRA_STREAM, pdfuri);
        startActivity(Intent.createChooser(intent, "Share PDF..."));
    }

    /**
     * Same flow as emailPDF: the PDF is generated in the background and the print hand-off runs on
     * the UI thread.
     */
    @Background
    public void printPDF() {
        Log.d("TPF", "in printPDF() method");
        Uri pdfuri = hoursrequest.generatePDF(getNavController());
        printFinishedPDF(pdfuri);
    }


    /**
     * Gives PdfDocumentAdapter the PDF's file path and its last path segment, then submits a job
     * named "Document" on US Letter paper with no minimum margins. Any exception, including one
     * from a missing activity, is only logged.
     */
    @UiThread
    public void printFinishedPDF(Uri pdfuri) {
        try {
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            Log.d("PDF", "trying to print " + pdfuri.getPath());
            final PrintAttributes attr = new PrintAttributes.Builder()
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                    .build();
            printManager.print("Document",
                    new PdfDocumentAdapter(getActivity(), pdfuri.getPath(), pdfuri.getLastPathSegment()),
                    attr);
        }
        catch (Exception ex) {
            Log.d("PDF", "print exception: " + ex);
        }
    }

    /**
     * Deletes every stored ServiceItem, then every ServiceGroup, then every HoursChangeRequest,
     * which is child-to-parent order for the servicegroup and hourschangerequest links set in the
     * add methods. A SQLException ends the pass where it occurs and is only printed.
     */
    private void wipeTables() {
        try {
            for (ServiceItem item : DB.fetchAll(ServiceItem.class)) {
                item.delete();
            }

            for (ServiceGroup group : DB.fetchAll(ServiceGroup.class)) {
                group.delete();
            }

            for (HoursChangeRequest request : DB.fetchAll(HoursChangeRequest.class)) {
                request.delete();
            }
        }
        catch ( SQLException ex ) { ex.printStackTrace(); }
    }

    /**
     * Called from onViewChanged in the generated subclass after views are bound. It registers the
     * back-stack listener, seeds a request if the client has none, and finally points hoursrequest
     * at the client's request.
     */
    @AfterViews
    public void hoursCalculatorSetupViews() {
        // Runs on every back-stack change, including the pop back from an item fragment after an
        // edit. The request is re-read from the database, the cells are rebuilt, and only the
        // tapped row, its section header and footer, and the totals block are reloaded.
        getFragmentManager().addOnBackStackChangedListener(backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Skips the whole refresh while the base class's adapter is still null.
                if ( adapter != null ) {
                    try {
                        hoursrequest.refreshFromDB();
                        cells = null; // discard our old copy; we'll get refreshed data
                        adapter.setCellConfigs(buildCellConfigs());
                        // Positions are collected from the freshly built list, whose layout
                        // matches the old one, so lastitemrowtapped still points at the same item.
                        List<Integer> rowstoreload = new LinkedList<Integer>();
                        rowstoreload.add(lastitemrowtapped);
                        //then we have to reload the section total at the top
                        for (int top = lastitemrowtapped - 1; top >= 0; --top) {
                            // Scans upward and stops at the first section header; with a header at
                            // 0, an explanation at 1 and items at 2 to 7, tapping 5 checks 4 down
                            // to 0 and adds 0. A tap at position 0 skips the scan.
                            CellConfig cell = adapter.getCellConfigs().get(top);
                            if (cell.getLayoutId() == R.layout.cellsectionheader) {
                                rowstoreload.add(top);
                                break;
                            }
                        }
                        //then we have to reload the section total at the bottom
                        int finaltotalposition = adapter.getCellConfigs().size();
                        // Scans downward for the first footer after the tapped row; in the same
                        // example, the footer at 8 is added.
                        for (int bottom = lastitemrowtapped + 1; bottom < finaltotalposition; ++bottom) {
                            CellConfig cell = adapter.getCellConfigs().get(bottom);
                            if (cell.getLayoutId() == R.layout.cellsectionfooter) {
                                rowstoreload.add(bottom);
                                break;
                            }
                        }
                        //then we have to reload the totals at the very bottom
                        for (int totalsposition = totalrowsstartposition ; totalsposition < totalrowsendposition; ++totalsposition) {
                            // The start and end fields were just recomputed by buildCellConfigs,
                            // so these are the current positions of the five total rows.
                            rowstoreload.add(totalsposition);
                        }
                        // Reloads only the collected positions instead of redrawing the whole
                        // list.
                        adapter.reloadRowsAtPositions(rowstoreload);
                    } catch ( SQLException ex ) { ex.printStackTrace(); }
                }
            }
        });

        // Seeding happens only while the client has no request; on later setups the existing
        // request and its saved minutes are reused.
        if ( client.hourschangerequest == null ) {
            // This local shadows the field. It is linked to the client and saved before any group
            // is created, so each group can reference a saved request.
            HoursChangeRequest hoursrequest = new HoursChangeRequest();
            try {
                hoursrequest.client = client;
                hoursrequest.save();

                String footnote1 = getString(R.string.hours_footnote1);
                String footnote2 = getString(R.string.hours_footnote2);
                String footnote3 = getString(R.string.hours_footnote3);
                String footnote4 = getString(R.string.hours_footnote4);

                String service_subtitle_60_to_90 = getString(R.string.hours_subtitle_60_to_90);
                String service_subtitle_60 = getString(R.string.hours_subtitle_60);
                String service_subtitle_30 = getString(R.string.hours_subtitle_30);

                String footnote_medical = getString(R.string.hours_footnote3);

                // Each group's ordernum is the previous group's plus one, giving 0 through 8 for
                // the nine groups in creation order; only domestic services carries an
                // explanation.
                ServiceGroup domestic = addServiceGroup(hoursrequest, getString(R.string.domestic_services), 0, getString(R.string.domestic_services_explanation));
                addServiceItem(domestic, getString(R.string.domestic_services_item_a));
                addServiceItem(domestic, getString(R.string.domestic_services_item_b));
                addServiceItem(domestic, getString(R.string.domestic_services_item_c));
                addServiceItem(domestic, getString(R.string.domestic_services_item_d));
                addServiceItem(domestic, getString(R.string.domestic_services_item_e));
                addServiceItem(domestic, getString(R.string.domestic_services_item_f));
                addServiceItem(domestic, getString(R.string.domestic_services_item_g));
                addServiceItem(domestic, getString(R.string.domestic_services_item_h));
                addServiceItem(domestic, getString(R.string.domestic_services_item_i));
                addServiceItem(domestic, getString(R.string.domestic_services_item_j));
                addServiceItem(domestic, getString(R.string.domestic_services_item_k));

                ServiceGroup relatedservices = addServiceGroup(hoursrequest, getString(R.string.related_services), domestic.ordernum + 1, null);
                // The first two related-service items are marked trackedbymeals with no subtitle;
                // the other three have a subtitle and footnote3.
                addServiceItem(relatedservices, getString(R.string.related_services_item_a), footnote1, true);
                addServiceItem(relatedservices, getString(R.string.related_services_item_b), footnote2, true);
                addServiceItem(relatedservices, getString(R.string.related_services_item_c), service_subtitle_60_to_90, footnote3);
                addServiceItem(relatedservices, getString(R.string.related_services_item_d), service_subtitle_60, footnote3);
                addServiceItem(relatedservices, getString(R.string.related_services_item_e), service_subtitle_30, footnote3);

                String heavycleaning = getString(R.string.heavy_cleaning);
                ServiceGroup heavycleaninggroup = addServiceGroup(hoursrequest, heavycleaning, relatedservices.ordernum + 1, null);
                // Single-item groups reuse the group name as the item name, as do yard hazard,
                // protective supervision and teaching below.
                addServiceItem(heavycleaninggroup, heavycleaning);

                ServiceGroup personalcare = addServiceGroup(hoursrequest, getString(R.string.nonmedical_personal_services), heavycleaninggroup.ordernum + 1, null);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_a));
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_b), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_c), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_d), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_e), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_f), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_g), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_h), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_i), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_j), footnote1);
                addServiceItem(personalcare, getString(R.string.nonmedical_personal_services_item_k), footnote1);

                ServiceGroup medicaltransportation = addServiceGroup(hoursrequest, getString(R.string.medical_transportation), personalcare.ordernum + 1, null);
                addServiceItem(medicaltransportation, getString(R.string.medical_transportation_item_a), footnote_medical);
                addServiceItem(medicaltransportation, getString(R.string.medical_transportation_item_b));

                String yardhazardabatement = getString(R.string.yard_hazard_abatement);
                ServiceGroup yardhazard = addServiceGroup(hoursrequest, yardhazardabatement, medicaltransportation.ordernum + 1, null);
                addServiceItem(yardhazard, yardhazardabatement);

                String protective_supervision = getString(R.string.protective_supervision);
                ServiceGroup protective = addServiceGroup(hoursrequest, protective_supervision, yardhazard.ordernum + 1, null);
                addServiceItem(protective, protective_supervision);

                String teaching = getString(R.string.teaching_and_demonstration);
                ServiceGroup teachingdemo = addServiceGroup(hoursrequest, teaching, protective.ordernum + 1, null);
                addServiceItem(teachingdemo, teaching);

                ServiceGroup paramedical = addServiceGroup(hoursrequest, getString(R.string.paramedical_services), teachingdemo.ordernum + 1, null);
                addServiceItem(paramedical, getString(R.string.paramedical_services_item_a));

                // The groups are refreshed only after every item has been saved.
                domestic.refreshFromDB();
                relatedservices.refreshFromDB();
                heavycleaninggroup.refreshFromDB();
                personalcare.refreshFromDB();
                medicaltransportation.refreshFromDB();
                yardhazard.refreshFromDB();
                protective.refreshFromDB();
                teachingdemo.refreshFromDB();
                paramedical.refreshFromDB();

                // The request is linked to the client and both are saved and refreshed. If a
                // SQLException is thrown before this point, the client keeps a null request and
                // hoursrequest below becomes null.
                client.hourschangerequest = hoursrequest;
                hoursrequest.save();
                client.save();
                hoursrequest.refreshFromDB();
                client.refreshFromDB();
            } catch (SQLException e) { e.printStackTrace(); }
        }
        // Takes the client's request, whether it was seeded just now or already existed.
        this.hoursrequest = client.hourschangerequest;
    }


    /**
     * Saves a group linked to the request. On a SQLException the error is printed and the unsaved
     * group is still returned, so callers keep using its ordernum.
     */
    private ServiceGroup addServiceGroup(HoursChangeRequest request, String servicegroupname, int ordernum, String explanation) {
        ServiceGroup newgroup = new ServiceGroup();
        try {
            newgroup.hourschangerequest = request;
            newgroup.name = servicegroupname;
            newgroup.ordernum = ordernum;
            if (explanation != null) {
                newgroup.explanation = explanation;
            }
            newgroup.save();
        } catch (SQLException ex) { ex.printStackTrace(); }
        return newgroup;
    }

    /**
     * This overload and the ones below fill defaults (null subtitle, null footnote, trackedbymeals
     * false), and all of them end in the five-argument version.
     */
    private void addServiceItem(ServiceGroup servicegroup, String servicename) {
        addServiceItem(servicegroup, servicename, null);
    }

    private void addServiceItem(ServiceGroup servicegroup, String servicename, String servicefootnote) {
        addServiceItem(servicegroup, servicename, servicefootnote, false);
    }

    private void addServiceItem(ServiceGroup servicegroup, String servicename, String servicefootnote, boolean trackedbymeals) {
        addServiceItem(servicegroup, servicename, null, servicefootnote, trackedbymeals);
    }

    private void addServiceItem(ServiceGroup servicegroup, String servicename, String servicesubtitle, String servicefootnote) {
        addServiceItem(servicegroup, servicename, servicesubtitle, servicefootnote, false);
    }

    /**
     * A null footnote or subtitle leaves that field unset. The item is linked to its group and
     * saved, and the log line runs even if saving failed.
     */
    private void addServiceItem(ServiceGroup servicegroup, String servicename, String servicesubtitle, String servicefootnote, boolean trackedbymeals) {
        ServiceItem newservice = new ServiceItem();
        try {
            newservice.name = servicename;
            newservice.trackedbymeals = trackedbymeals;
            if (servicefootnote != null) {
                newservice.footnote = servicefootnote;
            }
            if (servicesubtitle != null) {
                newservice.subtitle = servicesubtitle;
            }
            newservice.servicegroup = servicegroup;
            newservice.save();
        } catch (SQLException ex) { ex.printStackTrace(); }
        Log.d("IHCMF", "Just saved serviceItem " + servicename + " for servicegroup " + newservice.servicegroup.name);
    }

    /**
     * The title is set again on every resume, including when returning from a pushed fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.hours_for_clientname, client.name));
    }

    /**
     * Turns off the base class's help button for this screen.
     */
    @Override
    public boolean shouldAddHelpButton() {
        return false;
    }

    /**
     * Adds Email, Print and Done as always-shown action items after the base menu. They call the
     * same methods as the list buttons and the Done row, and return true to mark the click as
     * handled.
     */
    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);

        MenuItem emailbutton = menu.add(getString(R.string.email));
        emailbutton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        emailbutton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                emailPDF();
                return true;
            }
        });

        MenuItem printbutton = menu.add(getString(R.string.print));
        printbutton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        printbutton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                printPDF();
                return true;
            }
        });

        MenuItem donebutton = menu.add(getString(R.string.done));
        donebutton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        donebutton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                touchedDone();
                return true;
            }
        });
    }

    /**
     * Needed minutes for the whole request are compared with client.monthlyallowedmins. Strictly
     * more picks the needs-more-hours screen, and equal or fewer picks the has-enough screen; for
     * example, 2958 needed against 2880 allowed pushes the needs-more-hours fragment.
     */
    public void touchedDone() {
        if (shouldshowfinishscreen == true) {
            int totalneededminutes = hoursrequest.calculateTotalMinutes();
            int totalavailableminutes = client.monthlyallowedmins;
            IHSSHoursCalculatorPrintEmailBaseFragment segue = (totalneededminutes > totalavailableminutes) ? IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.builder().client(client).hoursrequest(hoursrequest).build() : IHSSHoursCalculatorFinishHasEnoughHoursFragment_.builder().client(client).hoursrequest(hoursrequest).build();
            getNavController().pushFragment(segue);
        }
        else {
            getNavController().finishAndNotifyWorkerDidComplete(this);
        }
    }

    /**
     * These callbacks only defer to the base class and log, so nothing further is pushed when a
     * child worker completes or cancels.
     */
    @Override
    public void workerDidComplete(BaseFragment workerFragment) {
        super.workerDidComplete(workerFragment);
        Log.d("HCMF", "workerDidComplete... segue to where?");
    }

    @Override
    public void workerDidCancel(Fragment workerFragment)
    {
        super.workerDidCancel(workerFragment);
        Log.d("HCMF", "workerDidCancel... segue to where?");
    }

}
