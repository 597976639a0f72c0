/*
 * Runs the pay-period chooser. onCreate injects only the entity argument, onCreateView inflates
 * the layout, and onViewCreated binds the two wrappers, three date pickers and three buttons, then
 * runs the base setup. No plan argument exists here, since the parent builds its plan in
 * tappedNext, and the date pickers get their values later in onResume. Requests to show network
 * errors are re-posted to the UI thread.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class TimesheetChoosePayPeriodContainerFragment_ extends TimesheetChoosePayPeriodContainerFragment implements HasViews, OnViewChangedListener {

	/**
	 * Only the entity key is defined, matching the single setter on FragmentBuilder_.
	 */
	public static final String ENTITY_ARG = "entity";
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this fragment's notifier so init_ registers with it, then restores the prior
		// notifier after the base onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when no layout is present, so the lookups in onViewChanged leave fields
		// null instead of throwing.
		return contentView_ == null ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.timesheetchoosepayperiodcontainerfragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		// Every bound view is cleared with the layout; onResume and the click handlers use these
		// fields, so they hold views only between onViewChanged and onDestroyView.
		wrapper_one_pay_period = null;
		wrapper_multiple_pay_periods = null;
		datepicker_single_start = null;
		datepicker_multi_start = null;
		datepicker_multi_end = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		wrapper_one_pay_period = hasViews.internalFindViewById(R.id.wrapper_one_pay_period);
		wrapper_multiple_pay_periods = hasViews.internalFindViewById(R.id.wrapper_multiple_pay_periods);
		// The three pickers bound here are the ones the parent's onResume initializes and
		// onDateChanged compares by identity.
		datepicker_single_start = hasViews.internalFindViewById(R.id.datepicker_single_start);
		datepicker_multi_start = hasViews.internalFindViewById(R.id.datepicker_multi_start);
		datepicker_multi_end = hasViews.internalFindViewById(R.id.datepicker_multi_end);
		View view_button_one_pay_period = hasViews.internalFindViewById(R.id.button_one_pay_period);
		View view_button_multiple_pay_periods = hasViews.internalFindViewById(R.id.button_multiple_pay_periods);
		View view_button_next = hasViews.internalFindViewById(R.id.button_next);
		if (view_button_one_pay_period != null) {
			view_button_one_pay_period.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TimesheetChoosePayPeriodContainerFragment_.this.choseOnePayPeriod();
				}

			});
		}
		if (view_button_multiple_pay_periods != null) {
			view_button_multiple_pay_periods.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TimesheetChoosePayPeriodContainerFragment_.this.choseMultiplePayPeriods();
				}

			});
		}
		// tappedNext does its database work directly in this click handler, which runs on the UI
		// thread.
		if (view_button_next != null) {
			view_button_next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TimesheetChoosePayPeriodContainerFragment_.this.tappedNext();
				}

			});
		}
		// Only the base setup runs here; this screen's own setup is in onResume, which comes after
		// the view is created.
		baseFragmentSetupViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			if (args_.containsKey(ENTITY_ARG)) {
				// This is present only if the builder's entity() was called; otherwise entity
				// keeps its prior value.
				entity = args_.getParcelable(ENTITY_ARG);
			}
		}
	}

	@Override
	public void showNoNetworkError() {
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				TimesheetChoosePayPeriodContainerFragment_.super.showNoNetworkError();
			}

		}, 0);
	}

	@Override
	public void showNetworkError(final String requesttype) {
		// Runs the base error display on the UI thread with zero delay, so network callbacks can
		// call it from any thread.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				TimesheetChoosePayPeriodContainerFragment_.super.showNetworkError(requesttype);
			}

		}, 0);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TimesheetChoosePayPeriodContainerFragment> {

		@Override
		public TimesheetChoosePayPeriodContainerFragment build() {
			TimesheetChoosePayPeriodContainerFragment_ fragment_ = new TimesheetChoosePayPeriodContainerFragment_();
			// The entity stored by entity() reaches the new fragment through these arguments.
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ entity(BaseEntity entity) {
			args.putParcelable(ENTITY_ARG, entity);
			return this;
		}

	}

}
