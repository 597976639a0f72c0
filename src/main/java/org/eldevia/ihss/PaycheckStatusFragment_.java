/*
 * Subclass that connects PaycheckStatusFragment to its layout. After the view is created, it binds
 * button_online and button_mail and routes their taps to tappedOnline and tappedMail. It then runs
 * baseFragmentSetupViews followed by paycheckStatusSetupViews. onCreate registers the instance for
 * view events and loads the entity argument. The error displays are posted to the UI thread, and a
 * builder creates instances with arguments.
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

public final class PaycheckStatusFragment_
    extends PaycheckStatusFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the builder stores the entity and injectFragmentArguments_ looks for it.
     */
    public static final String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so that init_ registers on it, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Precedes super.onCreate, so entity is already filled in when the base class's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view currently exists.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen's own layout only when the base class supplies no view; the
        // container attaches it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.paycheckstatusfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these references keeps the old hierarchy from being held; a new view binds
        // fresh ones.
        super.onDestroyView();
        contentView_ = null;
        button_online = null;
        button_mail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs after the base class has seen the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaycheckStatusFragment_ .FragmentBuilder_ builder() {
        return new PaycheckStatusFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either button may be null when its id is missing, in which case no tap handler is set
        // for it.
        button_online = ((Button) hasViews.internalFindViewById(R.id.button_online));
        button_mail = ((Button) hasViews.internalFindViewById(R.id.button_mail));
        if (button_online!= null) {
            button_online.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaycheckStatusFragment_.this.tappedOnline();
                }

            });
        }
        if (button_mail!= null) {
            button_mail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaycheckStatusFragment_.this.tappedMail();
                }

            });
        }
        // Shared base setup comes before this screen's own setup.
        baseFragmentSetupViews();
        paycheckStatusSetupViews();
    }

    private void injectFragmentArguments_() {
        // entity keeps its prior value unless the arguments contain the key.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Hands the base implementation to the UI-thread executor with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaycheckStatusFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PaycheckStatusFragment_.FragmentBuilder_, PaycheckStatusFragment>
    {


        @Override
        public PaycheckStatusFragment build() {
            // Returns this subclass typed as the base class, with the collected arguments
            // attached.
            PaycheckStatusFragment_ fragment_ = new PaycheckStatusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PaycheckStatusFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
