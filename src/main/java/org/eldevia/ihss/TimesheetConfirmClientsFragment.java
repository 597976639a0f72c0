/*
 * Builds and caches the rows of a screen where the logged-in worker reviews each active client's
 * monthly allowed minutes, with a row to add a client and a Next row. Each hours field reports
 * edits through fieldWatcherDidChangeField, which collects the field's watcher. The Next handler
 * checks those watchers for bad digits. If none is found, it saves every client and opens either
 * pay-period selection or the weekly-maximum screen, depending on the worker's weekly limit.
 */
package org.eldevia.ihss;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TimesheetConfirmClientsFragment extends BaseMenuFragment {
	List<CellConfig> cells;
	private Worker worker;
	private List<Client> clients;

	/**
	 * Only watchers whose field has reported a change are added here, so fields the user never
	 * touched are not checked for bad digits. Because this is a set, repeated notifications from
	 * the same watcher add nothing.
	 */
	Set<HoursMinsWatcher> watchers = new HashSet<>();

	@Override
	public void fieldWatcherDidChangeField(FieldWatcher watcher, String fieldname) {
		if (watcher instanceof HoursMinsWatcher) {
			HoursMinsWatcher hoursWatcher = (HoursMinsWatcher)watcher;
			watchers.add(hoursWatcher);
		}
	}

	@Override public void onResume() {
		super.onResume();
		this.setFragmentTitle(getString(R.string.confirm_client_hours));
		if(adapter != null) {
			// Clearing the cache makes buildCellConfigs reload the worker and the clients, so a
			// client added through the modal Add row appears on return.
			cells = null;
			adapter.setCellConfigs(buildCellConfigs());
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public List<CellConfig> buildCellConfigs() {
		// The list is built once and reused until onResume clears it.
		if(cells == null) {
			try {
				worker = AppController.shared().retreiveLoggedInWorker();
				clients = worker.getActiveClients();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			cells = new ArrayList<>();

			addspacer(cells);

			cells.add(new CellConfig().setLayoutId(R.layout.cellaction).setStringResourceId(R.string.add_new_client).setSegueEnhancedFragmentClass(ClientSetupAddClientFragment_.class).setSegueType(CellConfig.SegueType.modal));

			addheader(cells, R.string.have_any_client_hours_changed);

			addgeneric(cells, R.layout.cell_hours_minutes_legend, 0);


			for(Client client: clients) {
				// Each row is bound to its Client instance and that instance's monthlyallowedmins
				// field, so edits go to the same objects the Next handler saves.
				cells.add(new CellConfig().setLayoutId(R.layout.cell_hours_textfields).setLabelText(client.name).setNumminutes(client.monthlyallowedmins).setSaveToObject(client).setSaveToFieldName("monthlyallowedmins"));
			}
			addspacer(cells);
			cells.add(new CellConfig().setLayoutId(R.layout.cellaction).setStringResourceId(R.string.next).setSegueEnhancedFragmentClass(TimesheetConfirmMaxWeeklyHoursFragment_.class).setRowClickHandler(new MenuClickHandler() {
				@Override
				public void onClick() {
					boolean hasBadDigit = false;

					for (HoursMinsWatcher watcher : watchers) {
						if (watcher.hasBadDigit) {
							hasBadDigit = true;
						}
					}
					if (hasBadDigit) {
						String title = getString(R.string.digit_problem_title);
						String message = getString(R.string.digit_problem_message_generic);
						new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
								.setIcon(R.drawable.ic_warning_black_36dp)
								.setTitle(title)
								.setMessage(message)
								.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
					}
					else {
						try {
							for (Client savedClient : clients) {
								savedClient.save();
							}
							// With a positive weekly limit the weekly-maximum screen is skipped; a
							// value of zero or less sends the user there before pay-period
							// selection.
							if (worker.maxminsperworkweek > 0) {
								getNavController().pushFragment(TimesheetChoosePayPeriodFragment_.builder().build());
							} else {
								getNavController().pushFragment(TimesheetConfirmMaxWeeklyHoursFragment_.builder().build());
							}
						}
						catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}));
			addbottompadding(cells);
		}
		return cells;
	}
}
