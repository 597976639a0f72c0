/*
 * Subclass that wires the annotated fragment into the view and argument lifecycle. In onCreate it
 * swaps in its own view-change notifier while init_ registers the fragment and copies
 * shouldFinishActivityWhenDone out of the arguments, then restores the previous notifier. After
 * onViewCreated, that notifier calls onViewChanged, which looks up scrollView and scrollContainer
 * in the stored content view and then runs clfSetupViews. The static builder writes the flag into
 * a Bundle, and build() attaches it as the new fragment's arguments.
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

public final class ClientListFragment_
        extends ClientListFragment
        implements HasViews, OnViewChangedListener {

    public final static String SHOULD_FINISH_ACTIVITY_WHEN_DONE_ARG = "shouldFinishActivityWhenDone";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends the listener registration made in init_ to this fragment's notifier.
        // Restoring the previous notifier afterwards keeps any outer registration intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, when no content view is
        // held.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment does not hold destroyed views until the next
        // onCreateView.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClientListFragment_.FragmentBuilder_ builder() {
        return new ClientListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        clfSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If the arguments or the key are missing, the field keeps its default of false.
        if (args != null) {
            if (args.containsKey(SHOULD_FINISH_ACTIVITY_WHEN_DONE_ARG)) {
                shouldFinishActivityWhenDone = args.getBoolean(SHOULD_FINISH_ACTIVITY_WHEN_DONE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClientListFragment_.FragmentBuilder_, ClientListFragment> {


        @Override
        public ClientListFragment build() {
            ClientListFragment_ fragment_ = new ClientListFragment_();
            // args is the Bundle kept by the FragmentBuilder base, filled by the setter methods
            // below.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClientListFragment_.FragmentBuilder_ shouldFinishActivityWhenDone(boolean shouldFinishActivityWhenDone) {
            args.putBoolean(SHOULD_FINISH_ACTIVITY_WHEN_DONE_ARG, shouldFinishActivityWhenDone);
            return this;
        }
    }
}
