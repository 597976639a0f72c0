/*
 * Extends IHSSHoursStartingFragment with lifecycle wiring built on AndroidAnnotations. During
 * onCreate, init_ registers this fragment as a view-change listener and reads the "entity"
 * argument. The content view is the superclass's view, or the ihsshoursstartingfragment layout if
 * the superclass returns none. Once the view exists, onViewChanged attaches the two button
 * handlers and runs the setup methods. The network-error methods post the superclass call to the
 * UI thread through UiThreadExecutor, and FragmentBuilder_ builds instances whose arguments carry
 * the entity.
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

public final class IHSSHoursStartingFragment_
    extends IHSSHoursStartingFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier current so the registration inside init_ lands on it,
        // then restores the previous notifier after super.onCreate so later registrations
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view is only held between onCreateView and onDestroyView; outside that window
        // lookups return null, and onViewChanged then skips the missing buttons.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply no view, so the fragment falls back to its own layout without
        // attaching it to the container; the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ihsshoursstartingfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the fragment from holding a destroyed view tree, and it
        // makes internalFindViewById return null until the view is recreated.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so onViewChanged can
        // look up the buttons through this fragment as HasViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IHSSHoursStartingFragment_.FragmentBuilder_ builder() {
        return new IHSSHoursStartingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each button may be absent from the layout, so the listener is attached only when the
        // lookup finds it.
        final View button_get_started = hasViews.internalFindViewById(R.id.button_get_started);
        final View button_disclaimer = hasViews.internalFindViewById(R.id.button_disclaimer);
        if (button_get_started!= null) {
            button_get_started.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IHSSHoursStartingFragment_.this.tappedButtonGetStarted();
                }

            });
        }
        if (button_disclaimer!= null) {
            button_disclaimer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IHSSHoursStartingFragment_.this.tappedButtonDisclaimer();
                }

            });
        }
        // These setup calls run after both click listeners are attached, base setup first and then
        // the hours-starting setup.
        baseFragmentSetupViews();
        hoursStartingSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(IHSSHoursStartingFragment_.ENTITY_ARG)) {
                // The field is only overwritten when the key is present, so without arguments
                // entity keeps its default; this happens before super.onCreate, so the superclass
                // already sees the value.
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // The superclass call is wrapped in a Runnable and handed to UiThreadExecutor with zero
        // delay, so callers on background threads still reach the UI on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursStartingFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursStartingFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IHSSHoursStartingFragment_.FragmentBuilder_, IHSSHoursStartingFragment>
    {


        @Override
        public IHSSHoursStartingFragment build() {
            // The instance receives the args bundle collected by the builder's setters;
            // injectFragmentArguments_ reads it back during onCreate.
            IHSSHoursStartingFragment_ fragment_ = new IHSSHoursStartingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public IHSSHoursStartingFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            // Stored as a Parcelable under ENTITY_ARG, the same key that injectFragmentArguments_
            // checks.
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
