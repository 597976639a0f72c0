/*
 * Subclass that reads contact and contact2 from the arguments bundle during onCreate and looks up
 * the scroll views once the view exists. During onCreate it registers itself as a listener on its
 * own notifier. After super.onViewCreated, that notifier calls onViewChanged, which finds
 * scrollView and scrollContainer and then runs contactEditSetupViews. The nested builder stores
 * the contacts as Parcelables under the same keys and creates this subclass with them.
 * onDestroyView drops every view reference it holds.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IHSSContactEditFragment_ extends IHSSContactEditFragment
    implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and by injectFragmentArguments_, so the two must stay
     * in step.
     */
    public static final String CONTACT_ARG = "contact";
    public static final String CONTACT2_ARG = "contact2";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The notifier is swapped in so that init_ registers this fragment on its own notifier.
        // The previous notifier is restored afterwards, which leaves other components' notifiers
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);


        // Runs before super.onCreate, so contact and contact2 are already set when the base class
        // creates itself.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, because contentView_ is
        // null then.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be released while the fragment
        // instance lives on.
        contentView_ = null;
        scrollView = null;
        scrollContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged only once the base class has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        // Called after the lookups, so a missing contact is created only once the views exist.
        contactEditSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field unchanged; for example, with no contact2 key, contact2
        // stays null and the second section is hidden.
        if (args_ != null) {
            if (args_.containsKey(CONTACT_ARG)) {
                contact = ((Contact) args_.getParcelable(CONTACT_ARG));
            }
            if (args_.containsKey(CONTACT2_ARG)) {
                contact2 = ((Contact) args_.getParcelable(CONTACT2_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IHSSContactEditFragment> {


        @Override
        public IHSSContactEditFragment build() {
            IHSSContactEditFragment_ fragment_ = new IHSSContactEditFragment_();
            // The args gathered by earlier contact() and contact2() calls become this fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ contact(Contact contact) {
            args.putParcelable(CONTACT_ARG, contact);
            return this;
        }

        public FragmentBuilder_ contact2(Contact contact2) {
            args.putParcelable(CONTACT2_ARG, contact2);
            return this;
        }
    }
}
