package org.eldevia.ihss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;

//  PayPeriodPickerDialogFragment - a list of semi-monthly pay periods (1st-15th, 16th-end of month).
//  The chosen period's start date is saved into fieldname of entityToUpdate, then the listener is told.
//
@EFragment
public class PayPeriodPickerDialogFragment extends DialogFragment {

	//  How many pay periods the list shows before and after the most recent reasonable one
	static final int PERIODS_BEFORE = 2;
	/**
	 * The list has PERIODS_BEFORE + 1 + PERIODS_AFTER = 9 entries.
	 */
	static final int PERIODS_AFTER = 6;

	String fieldname;
	BaseMenuFragment listener;
	BaseEntity entityToUpdate;

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public void setListener(BaseMenuFragment listener) {
		this.listener = listener;
	}

	public void setEntityToUpdate(BaseEntity entityToUpdate) {
		this.entityToUpdate = entityToUpdate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final List<EasyDate> startdates = new ArrayList<>();
		EasyDate start = new EasyDate().startOfMostRecentReasonablePayPeriod();
		for (int i = 0; i < PERIODS_BEFORE; i++) {
			// Example: on Mar 20 the current period starts Mar 16, and two steps back reach Feb
			// 16, the first entry.
			start = start.startOfPreviousPayPeriod();
		}
		for (int i = 0; i < PERIODS_BEFORE + 1 + PERIODS_AFTER; i++) {
			startdates.add(start);
			start = start.startOfNextPayPeriod();
		}

		SimpleDateFormat monthformatter = new SimpleDateFormat("MMMM", Locale.getDefault());
		String[] labels = new String[startdates.size()];
		for (int i = 0; i < labels.length; i++) {
			EasyDate startdate = startdates.get(i);
			int endday = 15;
			// A start on the 16th ends on the month's last day, e.g. "February 16-28, 2023". A
			// start on the 1st ends on the 15th.
			if (startdate.getDay() >= 16) {
				endday = startdate.endOfMonth().getDay();
			}
			labels[i] = String.format("%s %d-%d, %d", monthformatter.format(startdate), startdate.getDay(), endday, startdate.getYear());
		}

		return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
				.setTitle(R.string.pay_period)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The index picks the same start date the label at that position was
							// built from. The start date is stored at midnight.
							entityToUpdate.setValue(fieldname, startdates.get(which));
							listener.fieldWatcherDidChangeField(null, fieldname);
						} catch (Exception e) {
							e.printStackTrace(); // recreated without its caller's setters: pick again
						}
					}
				})
				.create();
	}
}
