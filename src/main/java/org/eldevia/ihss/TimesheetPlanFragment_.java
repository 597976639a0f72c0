/*
 * Wraps TimesheetPlanFragment to fill its plan field and view fields and to move its work onto the
 * right threads. In onCreate the plan is read from the fragment arguments under PLAN_ARG. When the
 * view is created, onViewChanged looks up scrollView and scrollContainer in the stored content
 * view and then calls timesheetPlanSetupViews. emailPlan and printPlan run their superclass bodies
 * on a background executor, while emailFinishedPlan and printFinishedPlan are posted back to the
 * UI thread. FragmentBuilder_ builds an instance whose arguments carry the plan.
 */
package org.eldevia.ihss;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimesheetPlanFragment_
    extends TimesheetPlanFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PLAN_ARG = "plan";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the listener registration in init_
        // attaches to it. The previous notifier is put back only after super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, so view fields must not
        // be read outside that window.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root view returned by the superclass so that internalFindViewById searches
        // this fragment's own hierarchy.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the references so that the destroyed view hierarchy is not held while the
        // fragment instance lives on.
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
        // Fires onViewChanged only after super.onViewCreated has run, when contentView_ is already
        // set, so the lookups below find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        // Runs after both view fields are assigned, so setup code can use them.
        timesheetPlanSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If the arguments are missing or lack the key, plan keeps whatever value it already had.
        if (args_ != null) {
            if (args_.containsKey(PLAN_ARG)) {
                plan = ((TimesheetPlan) args_.getParcelable(PLAN_ARG));
            }
        }
    }

    @Override
    public void emailFinishedPlan(final Uri pdfuri) {
        // Posts the superclass call to the main thread with zero delay, so callers on any thread
        // can report a finished PDF.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimesheetPlanFragment_.super.emailFinishedPlan(pdfuri);
            }

        }, 0L);
    }

    @Override
    public void printFinishedPlan(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimesheetPlanFragment_.super.printFinishedPlan(pdfuri);
            }

        }, 0L);
    }

    @Override
    public void emailPlan() {
        // The superclass body runs off the main thread. Any Throwable is passed to the default
        // uncaught-exception handler rather than being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TimesheetPlanFragment_.super.emailPlan();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void printPlan() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TimesheetPlanFragment_.super.printPlan();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimesheetPlanFragment>
    {


        @Override
        public TimesheetPlanFragment build() {
            TimesheetPlanFragment_ fragment_ = new TimesheetPlanFragment_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ plan(TimesheetPlan plan) {
            // Stores the plan under the same PLAN_ARG key that injectFragmentArguments_ reads.
            args.putParcelable(PLAN_ARG, plan);
            return this;
        }

    }

}
