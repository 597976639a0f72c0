/*
 * Makes the claimed-hours question screen work at runtime. A builder stores the plan and entity in
 * the argument Bundle, and onCreate copies them back into fields. onCreateView inflates the
 * layout, and onViewCreated triggers onViewChanged, which attaches the three click handlers and
 * then runs the base setup and the screen setup in that order. Requests to show network errors are
 * posted to the UI thread.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class TimesheetAskClaimedHoursFragment_ extends TimesheetAskClaimedHoursFragment
    implements HasViews, OnViewChangedListener {

    /**
     * These Bundle keys are shared by FragmentBuilder_, which writes them, and
     * injectFragmentArguments_, which reads them, so changing one side alone loses the argument.
     */
    public static final String ENTITY_ARG = "entity";
    public static final String PLAN_ARG = "plan";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed before init_ so the listener registration inside
        // it attaches here, and the previous notifier is restored afterwards so the current
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which makes onViewChanged skip
        // binding rather than fail.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the base class supplies no view; attachToRoot is
            // false because the fragment system adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.timesheetaskclaimedhoursfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference releases the destroyed layout and makes later lookups return
        // null.
        contentView_ = null;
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
        // Any of these may be null if the layout lacks the id, and each listener is attached only
        // when its view was found.
        View view_button_yes = hasViews.internalFindViewById(R.id.button_yes);
        View view_imageview_example = hasViews.internalFindViewById(R.id.imageview_example);
        View view_button_no = hasViews.internalFindViewById(R.id.button_no);
        if (view_button_yes!= null) {
            view_button_yes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TimesheetAskClaimedHoursFragment_.this.touchedYes();
                }

            }
            );
        }
        if (view_imageview_example!= null) {
            view_imageview_example.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TimesheetAskClaimedHoursFragment_.this.touchedExampleImage();
                }

            }
            );
        }
        if (view_button_no!= null) {
            view_button_no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TimesheetAskClaimedHoursFragment_.this.touchedNo();
                }

            }
            );
        }
        // The base setup runs before the screen's own setup, and both run only after the click
        // handlers are attached.
        baseFragmentSetupViews();
        askClaimedHoursSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key that is absent leaves its field unchanged, so plan() must be called on the
        // builder, since askClaimedHoursSetupViews calls refreshFromDB on the plan.
        if (args_!= null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = args_.getParcelable(ENTITY_ARG);
            }
            if (args_.containsKey(PLAN_ARG)) {
                plan = args_.getParcelable(PLAN_ARG);
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // The task is posted to the UI thread with no delay, so background network code can call
        // this directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimesheetAskClaimedHoursFragment_.super.showNoNetworkError();
            }

        }
        , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimesheetAskClaimedHoursFragment_.super.showNetworkError(requesttype);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimesheetAskClaimedHoursFragment> {


        @Override
        public TimesheetAskClaimedHoursFragment build() {
            TimesheetAskClaimedHoursFragment_ fragment_ = new TimesheetAskClaimedHoursFragment_();
            // The Bundle is the builder's own args, filled by entity() and plan() before build()
            // is called.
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
