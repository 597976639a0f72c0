/*
 * Subclass that wires views and threading onto IHSSHoursNeedMoreHoursFragment. In onCreate it
 * registers itself with its own notifier. In onViewCreated that notifier calls onViewChanged,
 * which looks up the scroll views and runs the base setup, then this screen's setup. The root view
 * is kept for lookups, and it and the scroll views are cleared in onDestroyView. Two navigation
 * methods are moved to the UI or a background thread, and a builder creates configured instances.
 */
package org.eldevia.ihss;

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

@SuppressWarnings("UnnecessaryLocalVariable")
public final class IHSSHoursNeedMoreHoursFragment_
        extends IHSSHoursNeedMoreHoursFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the listener registered during onCreate is attached to it, not to a
     * shared one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier so the registration in init_ targets this
        // instance; the previous one is put back afterwards so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has run or after onDestroyView, because contentView_ is
     * null then.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is stored so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops the fragment holding a destroyed view hierarchy.
        contentView_ = null;
        scrollView = null;
        scrollContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has finished its own view handling.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        scrollContainer = (LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer);
        // Base setup runs first, so the title set by hoursNeedMoreSetupViews is applied after it.
        hoursBaseSetupViews();
        hoursNeedMoreSetupViews();
    }

    @Override public void pushToLearnToFile() {
        // Posts the superclass call to the UI thread with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IHSSHoursNeedMoreHoursFragment_.super.pushToLearnToFile();
            }
        }, 0L);
    }

    @Override
    public void waitAndPushToLearnToFile() {
        // Runs the superclass wait on a background thread, and any Throwable is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    IHSSHoursNeedMoreHoursFragment_.super.waitAndPushToLearnToFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose build() returns the subclass, so the view wiring above is always present.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, org.eldevia.ihss.IHSSHoursNeedMoreHoursFragment> {

        @Override
        public org.eldevia.ihss.IHSSHoursNeedMoreHoursFragment build() {
            IHSSHoursNeedMoreHoursFragment_ fragment_ = new IHSSHoursNeedMoreHoursFragment_();
            // args is the bundle accumulated by FragmentBuilder's setters.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
