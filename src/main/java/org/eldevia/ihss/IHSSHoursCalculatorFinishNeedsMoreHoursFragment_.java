/*
 * Wraps the parent fragment so that its arguments, views, click handlers and threading are wired
 * in without the parent doing it itself. During onCreate the fragment registers itself on its own
 * notifier and reads entity, client and hoursrequest from the arguments Bundle. The static builder
 * fills that Bundle. Once the view exists, onViewChanged looks up the text view and both buttons,
 * attaches their click handlers and runs the parent's setup methods. The network-error and
 * finished-PDF callbacks are sent to the UI thread, while emailPDF and printPDF run the parent's
 * work on a background executor.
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

public final class IHSSHoursCalculatorFinishNeedsMoreHoursFragment_ extends IHSSHoursCalculatorFinishNeedsMoreHoursFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String CLIENT_ARG = "client";
    public static final String ENTITY_ARG = "entity";
    public static final String HOURSREQUEST_ARG = "hoursrequest";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that its registerOnViewChangedListener call
        // lands on this instance's notifier. The previous one is restored afterwards, so anything
        // else being set up at the same time keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already filled when the
        // parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null when no content view exists, either before onCreateView or after
        // onDestroyView; onViewChanged then sets the view fields to null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view is preferred, and the fixed layout is inflated only when the
        // parent returns null. Passing false for attachToRoot leaves attaching the view to the
        // fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ihsshourscalculatorneedsmorehours, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root and the looked-up views are cleared, so the fragment holds no views from
        // a hierarchy that no longer exists; a later onCreateView and onViewCreated fill them
        // again.
        contentView_ = null;
        textview1 = null;
        button1 = null;
        button2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification fires only after the parent's onViewCreated, so the lookups in
        // onViewChanged see the finished view hierarchy.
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
        // A button missing from the layout stays null and gets no handler, instead of causing a
        // crash.
        if (button1!= null) {
            button1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.this.tappedLearnHowToFile();
                }

            }
            );
        }
        if (button2!= null) {
            button2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.this.tappedDone();
                }

            }
            );
        }
        // The parent's setup methods run only after all three fields and both click handlers are
        // assigned, so they can rely on them.
        baseFragmentSetupViews();
        needsMoreHourssetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each key is read only if it is present, so a missing key leaves its field unchanged. For
        // example, a Bundle holding only client keeps entity and hoursrequest at their previous
        // values.
        if (args_!= null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
            if (args_.containsKey(CLIENT_ARG)) {
                client = ((Client) args_.getParcelable(CLIENT_ARG));
            }
            if (args_.containsKey(HOURSREQUEST_ARG)) {
                hoursrequest = ((HoursChangeRequest) args_.getParcelable(HOURSREQUEST_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // The parent's method is handed to UiThreadExecutor with no delay, so it can be called
        // from any thread, including the background tasks below; the other three UI callbacks
        // follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.showNoNetworkError();
            }

        }
        , 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.showNetworkError(requesttype);
            }

        }
        , 0L);
    }

    @Override
    public void emailFinishedPDF(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.emailFinishedPDF(pdfuri);
            }

        }
        , 0L);
    }

    @Override
    public void printFinishedPDF(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.printFinishedPDF(pdfuri);
            }

        }
        , 0L);
    }

    @Override
    public void emailPDF() {
        // The parent's emailPDF runs on the background executor, and this method returns without
        // waiting for it. Any Throwable is passed to the process's default uncaught-exception
        // handler, so a failure is still reported. printPDF below works the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.emailPDF();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void printPDF() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IHSSHoursCalculatorFinishNeedsMoreHoursFragment_.super.printPDF();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Chained setters store each value as a Parcelable under the same keys that
     * injectFragmentArguments_ reads back in onCreate. For example,
     * builder().client(c).hoursrequest(r).build() produces a fragment whose entity field stays
     * unset.
     */
    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IHSSHoursCalculatorFinishNeedsMoreHoursFragment>
    {


        @Override
        public IHSSHoursCalculatorFinishNeedsMoreHoursFragment build() {
            // build always creates this subclass rather than the parent, so the argument injection
            // and view wiring above take place.
            IHSSHoursCalculatorFinishNeedsMoreHoursFragment_ fragment_ = new IHSSHoursCalculatorFinishNeedsMoreHoursFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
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
