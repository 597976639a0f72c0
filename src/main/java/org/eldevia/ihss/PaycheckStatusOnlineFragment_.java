/*
 * Subclass that connects PaycheckStatusOnlineFragment to its layout, with no view fields or click
 * handlers of its own. Once the view is created, it runs baseFragmentSetupViews and then
 * paycheckStatusOnlineSetupViews. onCreate loads the entity argument and registers the instance
 * for view events. The error displays are posted to the UI thread, and a builder creates instances
 * carrying an entity.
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

public final class PaycheckStatusOnlineFragment_
    extends PaycheckStatusOnlineFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared key between the builder's entity() and injectFragmentArguments_.
     */
    public static final String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier for the duration of init_ so that its registration
        // lands there, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Called before super.onCreate, so entity is set by the time the base class's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view exists or once it has been destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen's layout unattached unless the base class already returned a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.paycheckstatusonlinefragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is held here, so it is the only reference cleared.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected before registering here; neither step uses the other's result.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the base class has handled the view, which triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaycheckStatusOnlineFragment_ .FragmentBuilder_ builder() {
        return new PaycheckStatusOnlineFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // Without arguments or the entity key, entity stays as it was.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here, so setup starts directly: the base part first, then this
        // screen's part.
        baseFragmentSetupViews();
        paycheckStatusOnlineSetupViews();
    }

    @Override
    public void showNoNetworkError() {
        // Runs the base implementation via the UI-thread executor with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusOnlineFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusOnlineFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PaycheckStatusOnlineFragment_.FragmentBuilder_, PaycheckStatusOnlineFragment>
    {


        @Override
        public PaycheckStatusOnlineFragment build() {
            // Creates this subclass, typed as the base class, and attaches the collected
            // arguments.
            PaycheckStatusOnlineFragment_ fragment_ = new PaycheckStatusOnlineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PaycheckStatusOnlineFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
