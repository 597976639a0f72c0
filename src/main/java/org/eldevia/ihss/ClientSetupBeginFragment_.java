/*
 * Wires the fragment's annotations. It inflates the layout, binds button_getstarted to
 * clickedGetStartedButton, copies an optional "entity" argument into the inherited entity field,
 * and runs both network-error methods on the UI thread. onCreate registers this object as a
 * view-change listener while its own notifier is current. onViewCreated then fires that notifier,
 * which calls onViewChanged to bind views and run baseFragmentSetupViews. FragmentBuilder_ creates
 * instances and fills the arguments that onCreate reads back.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientSetupBeginFragment_ extends org.eldevia.ihss.ClientSetupBeginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate, one notifier per fragment instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ENTITY_ARG = "entity";
    private View contentView_;

    public ClientSetupBeginFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns null before onCreateView or after onDestroyView, because contentView_ is only set in
     * between.
     */
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so entity is already injected when the superclass onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view; attachToRoot is false
        // because the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.clientsetupbeginfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the fragment does not keep the destroyed view hierarchy alive.
        contentView_ = null;
        button_getstarted = null;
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        button_getstarted = (Button) hasViews.internalFindViewById(R.id.button_getstarted);
        // Stays null if the layout has no such id, and then no click handler is set.
        if (button_getstarted!= null) {
            button_getstarted.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientSetupBeginFragment_.this.clickedGetStartedButton();
                }
            });
        }
        // Base view setup runs after the button is bound, on every view change notification.
        baseFragmentSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no "entity" key, entity keeps whatever value it already has.
        if (args_!= null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posts with an empty id and zero delay so callers on any thread reach the UI thread;
        // super is called so the task does not re-enter this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                org.eldevia.ihss.ClientSetupBeginFragment_.super.showNoNetworkError();
            }
        }
        , 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                org.eldevia.ihss.ClientSetupBeginFragment_.super.showNetworkError(requesttype);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClientSetupBeginFragment_.FragmentBuilder_, org.eldevia.ihss.ClientSetupBeginFragment>
    {


        @Override
        public org.eldevia.ihss.ClientSetupBeginFragment build() {
            ClientSetupBeginFragment_ fragment_ = new ClientSetupBeginFragment_();
            // The builder's args bundle becomes the fragment arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
            // Stored under ENTITY_ARG as a Parcelable, so it is read back with getParcelable.
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
