/*
 * Subclass of IHSSHoursCalculatorFinishHasEnoughHoursFragment that binds views, reads arguments
 * and moves work between threads. onCreate registers for view changes and copies entity, client
 * and hoursrequest from the arguments before the superclass runs. Once the view exists,
 * onViewChanged looks up the text view and both buttons, connects the buttons to
 * tappedLearnHowToFile and tappedDone, then runs the base setup followed by the screen's own
 * setup. The error and finished-PDF callbacks are posted to the main thread, while emailPDF and
 * printPDF run on a background executor. The builder stores the three values under the same keys
 * that injection reads.
 */
package org.eldevia.ihss;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IHSSHoursCalculatorFinishHasEnoughHoursFragment_ extends IHSSHoursCalculatorFinishHasEnoughHoursFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    /**
     * Keys shared by the builder and injectFragmentArguments_; renaming one side silently leaves
     * its field unset.
     */
    public final static String ENTITY_ARG = "entity";
    public final static String CLIENT_ARG = "client";
    public final static String HOURSREQUEST_ARG = "hoursrequest";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass already sees entity,
        // client and hoursrequest.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ihsshourscalculatorhasenoughhours, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are dropped along with the old view; onViewChanged assigns them again
        // for the next view.
        this.textview1 = null;
        this.button1 = null;
        this.button2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textview1 = ((TextView) hasViews.internalFindViewById(R.id.textview1));
        button1 = ((Button) hasViews.internalFindViewById(R.id.button1));
        button2 = ((Button) hasViews.internalFindViewById(R.id.button2));
        // A layout without one of these buttons simply gets no handler for it.
        if (button1 != null) {
            button1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    IHSSHoursCalculatorFinishHasEnoughHoursFragment_.this.tappedLearnHowToFile();
                }
            });
        }
        if (button2 != null) {
            button2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    IHSSHoursCalculatorFinishHasEnoughHoursFragment_.this.tappedDone();
                }
            });
        }
        // The base setup runs before this screen's setup, and both run after the fields and click
        // handlers are bound.
        baseFragmentSetupViews();
        hoursFinishHasEnoughSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // When the bundle or a key is missing, the matching field is left as it was.
        if (args != null) {
            if (args.containsKey(ENTITY_ARG)) {
                this.entity = ((BaseEntity) args.getParcelable(ENTITY_ARG));
            }
            if (args.containsKey(CLIENT_ARG)) {
                this.client = ((Client) args.getParcelable(CLIENT_ARG));
            }
            if (args.containsKey(HOURSREQUEST_ARG)) {
                this.hoursrequest = ((HoursChangeRequest) args.getParcelable(HOURSREQUEST_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posted to the main thread with no delay, so the superclass's view work runs there even
        // when called from the background PDF tasks.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call runs the superclass body rather than this override, so
                // the task is not posted again.
                IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.showNoNetworkError();
            }
        }
        , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.showNetworkError(requesttype);
            }
        }
        , 0);
    }

    @Override
    public void emailFinishedPDF(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.emailFinishedPDF(pdfuri);
            }
        }
        , 0);
    }

    @Override
    public void printFinishedPDF(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.printFinishedPDF(pdfuri);
            }
        }
        , 0);
    }

    @Override
    public void emailPDF() {
        // super.emailPDF runs off the main thread. Its results reach the UI through the overrides
        // above that post back to it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.emailPDF();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler for the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void printPDF() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Same background handling as emailPDF.
                    IHSSHoursCalculatorFinishHasEnoughHoursFragment_.super.printPDF();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IHSSHoursCalculatorFinishHasEnoughHoursFragment> {

        @Override
        public IHSSHoursCalculatorFinishHasEnoughHoursFragment build() {
            IHSSHoursCalculatorFinishHasEnoughHoursFragment_ fragment_ = new IHSSHoursCalculatorFinishHasEnoughHoursFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
            // Each setter returns the builder for chaining, e.g.
            // builder().client(c).hoursrequest(r).build().
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

        public FragmentBuilder_ client(Client client) {
            args.putParcelable(CLIENT_ARG, client);
            return this;
        }

        public FragmentBuilder_ hoursrequest(HoursChangeRequest hoursrequest) {
            args.putParcelable(HOURSREQUEST_ARG, hoursrequest);
            return this;
        }

    }

}
