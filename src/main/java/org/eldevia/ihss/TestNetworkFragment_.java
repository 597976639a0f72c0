/*
 * Wires the annotated fragment into Android's lifecycle. onCreate registers this fragment with its
 * own view notifier; after onCreateView inflates the layout, onViewCreated fires that notifier,
 * and onViewChanged looks up the views, binds the button and runs the setup methods. showAttempts
 * and the two error methods are posted to the UI thread, and runAttempts is handed to a background
 * executor. Instances should come from builder(), which also carries an optional entity argument.
 */
package org.eldevia.ihss;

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

public final class TestNetworkFragment_
    extends TestNetworkFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ attach to it; the
        // previous notifier is put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups then leave the
        // fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated here only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.testnetworkfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields makes showAttempts skip its update when a background run
        // finishes after the screen is gone.
        contentView_ = null;
        button_run_network_test = null;
        textview_network_attempts = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call reaches onViewChanged below, which depends on the view having been stored by
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TestNetworkFragment_.FragmentBuilder_ builder() {
        return new TestNetworkFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        button_run_network_test = (Button) hasViews.internalFindViewById(R.id.button_run_network_test);
        textview_network_attempts = (TextView) hasViews.internalFindViewById(R.id.textview_network_attempts);
        // A layout without the button leaves it null, and then no click handler is bound.
        if (button_run_network_test!= null) {
            button_run_network_test.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestNetworkFragment_.this.touchedButtonRunNetworkTest();
                }

            });
        }
        // The base setup runs before this fragment's own setup, which sets the title and fills the
        // list.
        baseFragmentSetupViews();
        testNetworkSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                // Arguments are read in init_, before super.onCreate, so entity is already set
                // when the superclass starts.
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posts the superclass call to the main thread with no delay, so callers on any thread can
        // trigger it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestNetworkFragment_.super.showNoNetworkError();
            }

        }
        , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestNetworkFragment_.super.showNetworkError(requesttype);
            }

        }
        , 0);
    }

    @Override
    public void showAttempts() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestNetworkFragment_.super.showAttempts();
            }

        }
        , 0);
    }

    @Override
    public void runAttempts() {
        // The superclass loop runs on the executor's thread, keeping the blocking requests and
        // database writes off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TestNetworkFragment_.super.runAttempts();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TestNetworkFragment_.FragmentBuilder_, TestNetworkFragment>
    {


        @Override
        public TestNetworkFragment build() {
            // Building the generated subclass keeps the wiring above; a plain TestNetworkFragment
            // would get none of it.
            TestNetworkFragment_ fragment_ = new TestNetworkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestNetworkFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            // Stored under ENTITY_ARG, the same key injectFragmentArguments_ reads back.
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
