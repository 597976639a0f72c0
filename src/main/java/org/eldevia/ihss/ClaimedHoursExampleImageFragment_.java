/*
 * Subclass of ClaimedHoursExampleImageFragment that does the AndroidAnnotations wiring: it reads
 * the entity argument, keeps the inflated view for id lookups and runs the setup methods once that
 * view exists. onCreate registers this instance on its own notifier, and onViewCreated fires it,
 * which calls baseFragmentSetupViews and then claimedHoursExampleImageSetupViews. FragmentBuilder_
 * creates instances with their arguments.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimedHoursExampleImageFragment_ extends ClaimedHoursExampleImageFragment implements HasViews, OnViewChangedListener {

    public static final String ENTITY_ARG = "entity";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
        // this fragment to onViewChangedNotifier_, and the previous one is restored afterwards so
        // later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        // Inflates the annotated layout only when the superclass supplied no view, with
        // attachToRoot false because the fragment's view must not add itself to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claimedhoursexampleimagefragment, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view be released and makes id lookups return null
        // until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is absent, the inherited entity field keeps its current value; a
            // parcelable of another type under this key would fail the cast.
            if (args_.containsKey(ENTITY_ARG)) {
                this.entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base setup runs before this class's setup, in the same order on every view creation.
        baseFragmentSetupViews();
        claimedHoursExampleImageSetupViews();
    }

    @Override
    public void showNoNetworkError() {
        // Posts the superclass call to the UI thread with zero delay, so this method may be called
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClaimedHoursExampleImageFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClaimedHoursExampleImageFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClaimedHoursExampleImageFragment> {


        @Override
        public ClaimedHoursExampleImageFragment build() {
            ClaimedHoursExampleImageFragment_ fragment_ = new ClaimedHoursExampleImageFragment_();
            // Copies the builder's accumulated arguments onto the new fragment;
            // injectFragmentArguments_ reads them back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
