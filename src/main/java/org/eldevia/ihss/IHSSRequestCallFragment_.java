/*
 * Extends IHSSRequestCallFragment to bind views and route calls onto the right threads using
 * AndroidAnnotations helpers. During onCreate it registers itself on its own notifier;
 * onCreateView keeps the root view; onViewCreated fires the notifier, so onViewChanged looks up
 * scrollView and scrollContainer and then calls requestCallSetupViews. sendMessage and
 * handleTicketSubmissionCompletion are posted to the UI thread, while submitTicket runs the
 * parent's version on a background executor. The nested builder creates instances with their
 * arguments attached.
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

public final class IHSSRequestCallFragment_
    extends IHSSRequestCallFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration in init_ lands on this
        // instance's notifier, then restored so later registrations elsewhere are not captured
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView the root is null, so every lookup then yields
        // null.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view is torn down keeps the old hierarchy from being
        // held; onViewChanged assigns them again when a new view is created.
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
        // Must come after onCreateView has stored the root, because onViewChanged finds its views
        // through internalFindViewById on that root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IHSSRequestCallFragment_ .FragmentBuilder_ builder() {
        return new IHSSRequestCallFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        // Runs only after both fields are bound; either may be null if the layout has no view with
        // that id.
        requestCallSetupViews();
    }

    @Override
    void sendMessage() {
        // Posts the parent's sendMessage to the UI thread with no delay, so callers on any thread
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IHSSRequestCallFragment_ .super.sendMessage();
            }
        }
        , 0);
    }

    @Override
    public void handleTicketSubmissionCompletion(final boolean accepted, final Object responsevalue, final String fullmessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IHSSRequestCallFragment_ .super.handleTicketSubmissionCompletion(accepted, responsevalue, fullmessage);
            }
        }
        , 0);
    }

    @Override
    public void submitTicket(final API.TicketType ticktype, final String body, final API.TicketRole assignedtorole, final Worker worker, final TicketSubmissionCompletionHandler completionhandler) {
        // The parent's submitTicket runs off the UI thread; any Throwable is handed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IHSSRequestCallFragment_ .super.submitTicket(ticktype, body, assignedtorole, worker, completionhandler);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IHSSRequestCallFragment_.FragmentBuilder_, IHSSRequestCallFragment> {


        @Override
        public IHSSRequestCallFragment build() {
            IHSSRequestCallFragment_ fragment_ = new IHSSRequestCallFragment_();
            // Attaches the arguments collected by the builder before returning the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
