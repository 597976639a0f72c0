/*
 * Binds buttons, click handlers and an entity argument for IHSSHoursHelpButtonsFragment. During
 * onCreate, init_ registers the fragment with its own notifier, which is made current only for
 * that call. init_ also copies the entity out of the argument bundle before the superclass's
 * onCreate runs. After the view is created, onViewChanged looks up five buttons and routes each
 * click to its touchedButton method, then runs the setup hooks. Two network-error methods are
 * re-posted to the main thread. The builder stores the entity under the same key that init_ reads
 * back.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IHSSHoursHelpButtonsFragment_
        extends IHSSHoursHelpButtonsFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's entity method and injectFragmentArguments_, so both sides must
     * use this constant.
     */
    public static final String ENTITY_ARG = "entity";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // made in init_ attaches to this fragment's notifier and not to one left by other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held, which the null checks in onViewChanged rely on.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view. Passing false leaves the inflated
            // view unattached, because the returned view is added to the container by the fragment
            // framework.
            contentView_ = inflater.inflate(R.layout.ihsshourshelpbuttonsfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the button fields with the root view lets the old hierarchy be collected while
        // the fragment instance is kept.
        button_helpstart_need_more = null;
        button_helpstart_notice_of_action = null;
        button_helpstart_skip = null;
        button_protective_supervision = null;
        button_paramedical_services = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This runs in onCreate before super.onCreate, so entity is already set when the
        // superclass's onCreate and later lifecycle code use it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged only after the superclass's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        button_helpstart_need_more = ((Button) hasViews.internalFindViewById(R.id.button_helpstart_need_more));
        button_helpstart_notice_of_action = ((Button) hasViews.internalFindViewById(R.id.button_helpstart_notice_of_action));
        button_helpstart_skip = ((Button) hasViews.internalFindViewById(R.id.button_helpstart_skip));
        button_protective_supervision = ((Button) hasViews.internalFindViewById(R.id.button_protective_supervision));
        button_paramedical_services = ((Button) hasViews.internalFindViewById(R.id.button_paramedical_services));
        {
            // Each button is looked up again and skipped when absent, so a layout without a button
            // leaves its field null and attaches no listener, without throwing.
            View view = hasViews.internalFindViewById(R.id.button_helpstart_need_more);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        touchedButtonNeedMore();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_helpstart_notice_of_action);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        touchedButtonNoticeOfAction();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_helpstart_skip);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        touchedButtonSkip();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_protective_supervision);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        touchedButtonProtectiveSupervision();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_paramedical_services);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        touchedButtonParamedicalServices();
                    }

                });
            }
        }
        // The hooks run after every field and listener is bound, so they can read or override the
        // buttons.
        baseFragmentSetupViews();
        hoursHelpSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the bundle or the key is missing, entity keeps its current value. If the key is
            // present with a null value, entity becomes null.
            if (args_.containsKey(ENTITY_ARG)) {
                entity = args_.getParcelable(ENTITY_ARG);
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posts the superclass call to the main thread with no delay, so it can be called from a
        // background thread. It returns before the error is shown, even when called on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super reaches the superclass method directly; a plain call would
                // re-enter this override and post again without end.
                IHSSHoursHelpButtonsFragment_.super.showNoNetworkError();
            }
        }
                , 0);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // requesttype is final so the runnable can capture it for the deferred call.
                IHSSHoursHelpButtonsFragment_.super.showNetworkError(requesttype);
            }
        }
                , 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, IHSSHoursHelpButtonsFragment>
    {


        @Override
        public IHSSHoursHelpButtonsFragment build() {
            // Creates the subclass so argument injection and view binding happen. Arguments set
            // through entity are attached here.
            IHSSHoursHelpButtonsFragment_ fragment_ = new IHSSHoursHelpButtonsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
            // This is stored as a Parcelable in the argument bundle, and injectFragmentArguments_
            // reads it back into entity when the fragment is created.
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
