/*
 * Supplies the behaviour declared by the annotations on IHSSHoursCalculatorMenuFragment. onCreate
 * attaches this fragment to its own view-change notifier and copies the client and
 * shouldshowfinishscreen arguments into fields. After views are created, onViewChanged binds
 * scrollView and scrollContainer and calls the base setup, then the calculator setup. emailPDF and
 * printPDF run the parent bodies on BackgroundExecutor, while the two Finished methods post the
 * parent bodies to the UI thread.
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

public final class IHSSHoursCalculatorMenuFragment_
    extends IHSSHoursCalculatorMenuFragment
    implements HasViews, OnViewChangedListener
{

    public static final String CLIENT_ARG = "client";
    public static final String SHOULDSHOWFINISHSCREEN_ARG = "shouldshowfinishscreen";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only around init_, so registration attaches this
        // fragment to it, then restores the previous notifier. Arguments are injected before
        // super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the base class's view so internalFindViewById can search it; before this point
        // and after onDestroyView, lookups return null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // Runs after super so the base class finishes its view work before views are bound and
        // setup runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        // Base setup runs first, then the calculator setup registers its listener and loads or
        // seeds the request.
        hoursBaseSetupViews();
        hoursCalculatorSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments keep the field defaults: client stays null and shouldshowfinishscreen
        // stays true.
        if (args!= null) {
            if (args.containsKey(CLIENT_ARG)) {
                client = ((Client) args.getParcelable(CLIENT_ARG));
            }
            if (args.containsKey(SHOULDSHOWFINISHSCREEN_ARG)) {
                shouldshowfinishscreen = args.getBoolean(SHOULDSHOWFINISHSCREEN_ARG);
            }
        }
    }

    public void emailFinishedPDF(final Uri pdfuri) {
        // Posts the parent method to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorMenuFragment_ .super.emailFinishedPDF(pdfuri);
            }
        }, 0);
    }

    public void printFinishedPDF(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorMenuFragment_ .super.printFinishedPDF(pdfuri);
            }
        }, 0);
    }

    public void emailPDF() {
        // Runs the parent body on a background thread and passes any Throwable to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IHSSHoursCalculatorMenuFragment_ .super.emailPDF();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void printPDF() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IHSSHoursCalculatorMenuFragment_ .super.printPDF();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IHSSHoursCalculatorMenuFragment>
    {


        @Override
        public IHSSHoursCalculatorMenuFragment build() {
            // Creates the concrete subclass so the annotation behaviour applies, then attaches the
            // arguments gathered by client and shouldshowfinishscreen.
            IHSSHoursCalculatorMenuFragment_ fragment_ = new IHSSHoursCalculatorMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ client(Client client) {
            args.putParcelable(CLIENT_ARG, client);
            return this;
        }

        public FragmentBuilder_ shouldshowfinishscreen(boolean shouldshowfinishscreen) {
            args.putBoolean(SHOULDSHOWFINISHSCREEN_ARG, shouldshowfinishscreen);
            return this;
        }

    }
}
