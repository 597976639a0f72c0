/*
 * Extends LoginScreenFragment with view binding, argument injection and thread dispatch. onCreate
 * registers this object with its own OnViewChangedNotifier and reads the entity argument. After
 * the view exists, onViewCreated fires that notifier, and onViewChanged looks up the widgets
 * inside contentView_, attaches click and focus listeners, then calls baseFragmentSetupViews. The
 * UI-update overrides post the superclass body to the main thread, while fetchWorkerStatus,
 * loopTestLogin and testLogin run theirs on BackgroundExecutor. FragmentBuilder_ creates instances
 * whose argument bundle may carry an entity under ENTITY_ARG.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginScreenFragment_
    extends LoginScreenFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.entity and read back as a Parcelable by
     * injectFragmentArguments_; both sides must use this same key.
     */
    public final static String ENTITY_ARG = "entity";
    /**
     * Root of the fragment's view hierarchy, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Per-instance notifier that init_ registers this fragment with, and that onViewCreated fires
     * to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so
        // registerOnViewChangedListener attaches this object to onViewChangedNotifier_; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so entity is already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when called before onCreateView or after
        // onDestroyView; callers must null-check the result.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is the
        // loginscreenfragment layout inflated, with attachToRoot false because the framework adds
        // the returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.loginscreenfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound widget so the fragment keeps no references into the
        // destroyed hierarchy; onViewChanged reassigns them if a new view is created.
        contentView_ = null;
        scrollview = null;
        activityindicator = null;
        textfieldlastname = null;
        textfieldworkerid = null;
        button_login = null;
        logo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so contentView_ is set and the lookups in onViewChanged
        // can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginScreenFragment_.FragmentBuilder_ builder() {
        return new LoginScreenFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, so every listener below is attached
        // only after a null check. The four view_ locals are not kept in fields and serve only to
        // hook up click handlers.
        scrollview = (ScrollView) hasViews.internalFindViewById(R.id.scrollview);
        activityindicator = (ProgressBar) hasViews.internalFindViewById(R.id.activityindicator);
        textfieldlastname = (EditText) hasViews.internalFindViewById(R.id.textfieldlastname);
        textfieldworkerid = (EditText) hasViews.internalFindViewById(R.id.textfieldworkerid);
        button_login = (Button) hasViews.internalFindViewById(R.id.button_login);
        logo = (ImageView) hasViews.internalFindViewById(R.id.logo);
        View view_buttonstartdestroydb = hasViews.internalFindViewById(R.id.buttonstartdestroydb);
        View view_button_no_member_id = hasViews.internalFindViewById(R.id.button_no_member_id);
        View view_button_test_algorithm = hasViews.internalFindViewById(R.id.button_test_algorithm);
        View view_button_test_fragment = hasViews.internalFindViewById(R.id.button_test_fragment);
        if (view_buttonstartdestroydb!= null) {
            view_buttonstartdestroydb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginScreenFragment_.this.touchedButtonDestroyDB();
                }

            });
        }
        if (button_login!= null) {
            button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginScreenFragment_.this.touchedButtonLogin();
                }

            });
        }
        if (view_button_no_member_id!= null) {
            view_button_no_member_id.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginScreenFragment_.this.touchedButtonNoMemberId();
                }

            });
        }
        if (view_button_test_algorithm!= null) {
            view_button_test_algorithm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginScreenFragment_.this.touchedButtonTestAlgorithm();
                }

            });
        }
        if (view_button_test_fragment!= null) {
            view_button_test_fragment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginScreenFragment_.this.touchedButtonTestFragment();
                }

            });
        }
        // Both text fields call scrollLoginButtonIntoView on any focus change, gaining or losing,
        // because hasFocus is ignored.
        if (textfieldlastname!= null) {
            textfieldlastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    LoginScreenFragment_.this.scrollLoginButtonIntoView();
                }

            });
        }
        if (textfieldworkerid!= null) {
            textfieldworkerid.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    LoginScreenFragment_.this.scrollLoginButtonIntoView();
                }

            });
        }
        // Called last, after every field and listener above has been assigned or left null.
        baseFragmentSetupViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no ENTITY_ARG key, entity keeps whatever value it already had.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posts the superclass body to the main thread with no delay, so this may be called from a
        // background thread such as the one running fetchWorkerStatus.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginScreenFragment_.super.showNoNetworkError();
            }

        }
        , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginScreenFragment_.super.showNetworkError(requesttype);
            }

        }
        , 0);
    }

    @Override
    public void updateUIWithWorkerStatus(final boolean httpsuccessful, final boolean isregistered, @Nullable final Worker worker) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginScreenFragment_.super.updateUIWithWorkerStatus(httpsuccessful, isregistered, worker);
            }

        }
        , 0);
    }

    @Override
    public void fetchWorkerStatus() {
        // Returns immediately; the superclass body runs on a BackgroundExecutor thread. Any
        // Throwable it raises goes to the default uncaught-exception handler instead of vanishing
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginScreenFragment_.super.fetchWorkerStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loopTestLogin() {
        // Same background dispatch and exception routing as fetchWorkerStatus.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginScreenFragment_.super.loopTestLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void testLogin() {
        // Same background dispatch and exception routing as fetchWorkerStatus.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginScreenFragment_.super.testLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * build returns a new LoginScreenFragment_ carrying the builder's args bundle; entity adds the
     * Parcelable under ENTITY_ARG and returns the builder so calls can be chained.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoginScreenFragment_.FragmentBuilder_, LoginScreenFragment>
    {


        @Override
        public LoginScreenFragment build() {
            LoginScreenFragment_ fragment_ = new LoginScreenFragment_();
            // The bundle is attached before the fragment is returned, so injectFragmentArguments_
            // finds it when onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        public LoginScreenFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
