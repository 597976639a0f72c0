/*
 * Subclass that fills contact and contact2 from the argument Bundle before the base onCreate runs,
 * and keeps the inflated content view for id lookups until the view is destroyed. Its builder
 * stores both contacts as Parcelables under CONTACT_ARG and CONTACT2_ARG, the same keys
 * injectFragmentArguments_ reads, so fragments made through builder() arrive with their arguments
 * already set.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IHSSContactEntryFragment_ extends IHSSContactEntryFragment implements HasViews {

	public static final String CONTACT_ARG = "contact";

	public static final String CONTACT2_ARG = "contact2";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this instance's notifier during setup, then restores the previous one so other
		// fragments are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so the contact fields are already set when the base class
		// starts.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null once the view is destroyed or before it is created.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Falls back to the listfragment layout when the base class supplies no view.
			contentView_ = inflater.inflate(R.layout.listfragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so lookups after destruction return null.
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IHSSContactEntryFragment_.FragmentBuilder_ builder() {
		return new IHSSContactEntryFragment_.FragmentBuilder_();
	}

	private void injectFragmentArguments_() {
		Bundle args = getArguments();
		// Missing keys leave the fields untouched, so an absent contact stays null and onResume
		// treats it as new.
		if (args != null) {
			if (args.containsKey(CONTACT_ARG)) {
				contact = ((Contact) (args.getParcelable(CONTACT_ARG)));
			}
			if (args.containsKey(CONTACT2_ARG)) {
				contact2 = ((Contact) (args.getParcelable(CONTACT2_ARG)));
			}
		}
	}

	public static class FragmentBuilder_ extends FragmentBuilder<IHSSContactEntryFragment_.FragmentBuilder_, IHSSContactEntryFragment> {

		@Override
		public IHSSContactEntryFragment build() {
			IHSSContactEntryFragment_ fragment_ = new IHSSContactEntryFragment_();
			// Uses the Bundle filled by the contact and contact2 setters.
			fragment_.setArguments(args);
			return fragment_;
		}

		public IHSSContactEntryFragment_.FragmentBuilder_ contact(Contact contact) {
			args.putParcelable(CONTACT_ARG, contact);
			return this;
		}

		public IHSSContactEntryFragment_.FragmentBuilder_ contact2(Contact contact2) {
			args.putParcelable(CONTACT2_ARG, contact2);
			return this;
		}

	}

}
