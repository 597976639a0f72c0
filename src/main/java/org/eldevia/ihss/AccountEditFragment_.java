/*
 * Binds the account edit form to its layout and forwards widget events to the parent fragment's
 * handlers. In onCreate, the fragment registers itself with a per-instance view notifier and reads
 * the "entity" argument from its bundle. onCreateView keeps the parent's view or inflates the
 * account edit layout. onViewCreated then fires onViewChanged, which looks up each widget,
 * attaches click and text listeners, and runs the parent's setup hooks. Error dialogs are posted
 * to the UI thread, and the worker upload runs on a background executor.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountEditFragment_
    extends AccountEditFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's entity() and injectFragmentArguments_, so both sides must
     * use this exact string.
     */
    public final static String ENTITY_ARG = "entity";
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Each instance has its own notifier, so onViewChanged is delivered only to listeners
     * registered while this notifier was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // notifier. Restoring it afterwards keeps registrations made elsewhere out of this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so entity is already filled from the arguments when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type T is inferred from the caller's cast, so a wrong cast fails at the call
        // site, not here.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view; the account edit layout is inflated
        // only when it returns null, with attachToRoot false because the fragment manager adds it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.accounteditfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every widget field is nulled after the parent tears down, so the fragment holds no
        // destroyed views; onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        button_ihss_provider_yes = null;
        button_ihss_provider_no = null;
        button_sms_ok_yes = null;
        button_sms_ok_no = null;
        spinner_workcounty = null;
        activityindicator = null;
        edittext_firstname = null;
        edittext_lastname = null;
        edittext_email = null;
        edittext_cell_phone = null;
        edittext_home_phone = null;
        edittext_address = null;
        edittext_city = null;
        edittext_zip = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment; the lookups there depend on contentView_ having
        // been set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().entity(e).build(), which yields a fragment whose onCreate reads e
     * back from its arguments.
     */
    public static AccountEditFragment_ .FragmentBuilder_ builder() {
        return new AccountEditFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and that field stays null; the listener blocks below check for
        // null before attaching.
        button_ihss_provider_yes = ((RadioButton) hasViews.internalFindViewById(R.id.button_ihss_provider_yes));
        button_ihss_provider_no = ((RadioButton) hasViews.internalFindViewById(R.id.button_ihss_provider_no));
        button_sms_ok_yes = ((RadioButton) hasViews.internalFindViewById(R.id.button_sms_ok_yes));
        button_sms_ok_no = ((RadioButton) hasViews.internalFindViewById(R.id.button_sms_ok_no));
        spinner_workcounty = ((Spinner) hasViews.internalFindViewById(R.id.spinner_workcounty));
        activityindicator = ((ProgressBar) hasViews.internalFindViewById(R.id.activityindicator));
        edittext_firstname = ((EditText) hasViews.internalFindViewById(R.id.edittext_firstname));
        edittext_lastname = ((EditText) hasViews.internalFindViewById(R.id.edittext_lastname));
        edittext_email = ((EditText) hasViews.internalFindViewById(R.id.edittext_email));
        edittext_cell_phone = ((EditText) hasViews.internalFindViewById(R.id.edittext_cell_phone));
        edittext_home_phone = ((EditText) hasViews.internalFindViewById(R.id.edittext_home_phone));
        edittext_address = ((EditText) hasViews.internalFindViewById(R.id.edittext_address));
        edittext_city = ((EditText) hasViews.internalFindViewById(R.id.edittext_city));
        edittext_zip = ((EditText) hasViews.internalFindViewById(R.id.edittext_zip));
        {
            // Each radio button's click is routed to the matching switch method on the parent; the
            // view is looked up again instead of reusing the field.
            View view = hasViews.internalFindViewById(R.id.button_ihss_provider_no);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountEditFragment_.this.switchToIHSSProviderNo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_ihss_provider_yes);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountEditFragment_.this.switchToIHSSProviderYes();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_sms_ok_no);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountEditFragment_.this.switchToSMSNo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_sms_ok_yes);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountEditFragment_.this.switchToSMSYes();
                    }

                }
                );
            }
        }
        {
            // Only afterTextChanged does work, so changedFirstName runs after every edit,
            // including text set from code.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edittext_firstname));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        AccountEditFragment_.this.changedFirstName();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            // Same pattern as the first-name field, calling changedLastName after each edit.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edittext_lastname));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        AccountEditFragment_.this.changedLastName();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            // Same pattern, calling changedEmail after each edit.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edittext_email));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        AccountEditFragment_.this.changedEmail();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Runs only after every field and listener above is in place, so the parent's setup code
        // can use the widgets directly.
        baseFragmentSetupViews();
        setup();
        setup();
    }

    private void injectFragmentArguments_() {
        // Arguments are null when the fragment was created without setArguments. A bundle without
        // the key leaves entity at its current value.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posts the parent's dialog to the UI thread with no delay, so background code such as
        // sendWorkerInfoToServer can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountEditFragment_.super.showNoNetworkError();
            }

        }
        , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        // requesttype is captured as final so the posted Runnable can pass it to the parent later
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountEditFragment_.super.showNetworkError(requesttype);
            }

        }
        , 0);
    }

    @Override
    public void sendWorkerInfoToServer(final Worker worker) {
        // The parent's upload runs off the UI thread, so this method returns before the upload
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountEditFragment_.super.sendWorkerInfoToServer(worker);
                } catch (Throwable e) {
                    // Any Throwable, including unchecked ones, goes to the default uncaught
                    // exception handler instead of stopping silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountEditFragment_ .FragmentBuilder_, AccountEditFragment>
    {


        @Override
        public AccountEditFragment build() {
            // The builder's accumulated args bundle becomes the fragment's arguments; onCreate
            // later reads them through injectFragmentArguments_.
            AccountEditFragment_ fragment_ = new AccountEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AccountEditFragment_ .FragmentBuilder_ entity(BaseEntity entity) {
            // Stores the entity as a Parcelable under ENTITY_ARG and returns the builder so calls
            // can be chained before build().
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
