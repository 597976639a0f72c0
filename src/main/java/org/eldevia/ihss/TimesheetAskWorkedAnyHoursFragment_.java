/*
 * Runs the worked-any-hours question screen. The builder puts the plan and entity into the
 * argument Bundle, and onCreate injects them into fields before the base onCreate. onViewCreated
 * binds the title label and the yes/no click handlers, then calls the base setup and
 * askWorkedAnyHoursSetupViews. Requests to show network errors are re-posted to the UI thread.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class TimesheetAskWorkedAnyHoursFragment_
		extends TimesheetAskWorkedAnyHoursFragment implements
		HasViews, OnViewChangedListener {

	public static final String ENTITY_ARG = "entity";
	public static final String PLAN_ARG = "plan";
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this fragment's notifier makes the registration in init_ attach to it;
		// restoring the previous one afterwards leaves the current notifier as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null while no layout exists, which the binding code treats as a missing view.
		return contentView_ == null ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.askworkedanyhoursfragment,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		// The label belongs to the destroyed layout, so it is cleared along with the content view
		// and bound again in onViewChanged.
		titlelabel = null;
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
		// titlelabel must be bound before askWorkedAnyHoursSetupViews runs below, since that
		// method writes the heading text into it.
		titlelabel = hasViews.internalFindViewById(R.id.titlelabel);
		View view_button_yes = hasViews.internalFindViewById(R.id.button_yes);
		View view_button_no = hasViews.internalFindViewById(R.id.button_no);
		if (view_button_yes != null) {
			view_button_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TimesheetAskWorkedAnyHoursFragment_.this
							.touchedButtonYes();
				}

			});
		}
		if (view_button_no != null) {
			view_button_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TimesheetAskWorkedAnyHoursFragment_.this.touchedButtonNo();
				}

			});
		}
		baseFragmentSetupViews();
		// Runs last, after the label and both buttons are bound, and reads the plan injected
		// during onCreate.
		askWorkedAnyHoursSetupViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			if (args_.containsKey(ENTITY_ARG)) {
				entity = args_.getParcelable(ENTITY_ARG);
			}
			if (args_.containsKey(PLAN_ARG)) {
				// The plan must be supplied through the builder, because
				// askWorkedAnyHoursSetupViews reads its start date.
				plan = args_.getParcelable(PLAN_ARG);
			}
		}
	}

	@Override
	public void showNoNetworkError() {
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				TimesheetAskWorkedAnyHoursFragment_.super.showNoNetworkError();
			}

		}, 0);
	}

	@Override
	public void showNetworkError(final String requesttype) {
		// requesttype is final so the Runnable can capture it, and the call runs on the UI thread
		// with no delay.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				TimesheetAskWorkedAnyHoursFragment_.super
						.showNetworkError(requesttype);
			}

		}, 0);
	}

	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, TimesheetAskWorkedAnyHoursFragment> {

		@Override
		public TimesheetAskWorkedAnyHoursFragment build() {
			TimesheetAskWorkedAnyHoursFragment_ fragment_ = new TimesheetAskWorkedAnyHoursFragment_();
			// Arguments set here are read back by injectFragmentArguments_ when the fragment is
			// created.
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ entity(BaseEntity entity) {
			args.putParcelable(ENTITY_ARG, entity);
			return this;
		}

		public FragmentBuilder_ plan(TimesheetPlan plan) {
			args.putParcelable(PLAN_ARG, plan);
			return this;
		}

	}

}
