/*
 * Subclass that puts the annotations on PaycheckStatusByMailFragment into effect. It inflates the
 * layout and then, in onViewChanged, binds the five view fields and routes the call and notify
 * buttons to tappedCall and tappedNotify. After that it runs baseFragmentSetupViews followed by
 * paycheckStatusMailSetup. It also loads the entity argument during onCreate, runs both
 * network-error displays through the UI-thread executor, and supplies a builder for creating
 * instances with arguments.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaycheckStatusByMailFragment_
    extends PaycheckStatusByMailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's entity() and injectFragmentArguments_.
     */
    public static final String ENTITY_ARG = "entity";
    private View contentView_;
    /**
     * Notifier owned by this instance. It collects the listener registered during onCreate and
     * calls it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that init_'s registration lands on it,
        // then restores the previous one so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so entity is already set when the base class's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed. The cast is unchecked, to
        // whatever view type the caller expects.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class takes precedence. Otherwise the layout is inflated
        // without attaching it, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.paycheckstatusbymailfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed hierarchy can be collected. onViewChanged
        // binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        datepicker_mail_date = null;
        wrapper_can_call = null;
        wrapper_reminder = null;
        button_notify = null;
        layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaycheckStatusByMailFragment_ .FragmentBuilder_ builder() {
        return new PaycheckStatusByMailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent. The click hookups below check for that; the
        // two setup calls do not.
        datepicker_mail_date = ((DatePicker) hasViews.internalFindViewById(R.id.datepicker_mail_date));
        wrapper_can_call = ((LinearLayout) hasViews.internalFindViewById(R.id.wrapper_can_call));
        wrapper_reminder = ((LinearLayout) hasViews.internalFindViewById(R.id.wrapper_reminder));
        button_notify = ((Button) hasViews.internalFindViewById(R.id.button_notify));
        layout = ((SlideableLayout) hasViews.internalFindViewById(R.id.layout));
        View view_call_button = hasViews.internalFindViewById(R.id.call_button);
        if (view_call_button!= null) {
            view_call_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaycheckStatusByMailFragment_.this.tappedCall();
                }

            });
        }
        if (button_notify!= null) {
            button_notify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaycheckStatusByMailFragment_.this.tappedNotify();
                }

            });
        }
        // Base setup runs first, then this screen's setup, which uses the fields bound above.
        baseFragmentSetupViews();
        paycheckStatusMailSetup();
    }

    private void injectFragmentArguments_() {
        // Leaves entity unchanged when there are no arguments or no entity key.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Runs the base implementation through the UI-thread executor with no delay, so a caller
        // on a background thread can still show the error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusByMailFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusByMailFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    /**
     * Collects arguments for a new fragment; entity() stores the entity under ENTITY_ARG, and
     * onCreate reads it back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PaycheckStatusByMailFragment_.FragmentBuilder_, PaycheckStatusByMailFragment>
    {


        @Override
        public PaycheckStatusByMailFragment build() {
            // Instantiates this subclass so that the wiring above takes effect, even though the
            // declared return type is the base class.
            PaycheckStatusByMailFragment_ fragment_ = new PaycheckStatusByMailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PaycheckStatusByMailFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
