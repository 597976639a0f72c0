/*
 * Binds a membership-card fragment to its layout, its argument bundle and its thread rules.
 * onCreate installs this fragment's own notifier while init_ registers the fragment as a listener
 * and loads the entity argument. onViewCreated then fires that notifier, so onViewChanged finds
 * each view by id and runs the two setup hooks. The overrides of the network, print and email
 * methods pass the inherited call to the UI thread or to a background executor. FragmentBuilder_
 * builds instances with the entity already in their arguments.
 */
package org.eldevia.ihss;

import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MembershipCardFragment_
    extends MembershipCardFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ENTITY_ARG = "entity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it rather
        // than on whatever notifier was current; the earlier notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no hierarchy, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the membershipcardfragment layout is inflated
        // only when it returns null, and it is not attached because the fragment manager adds it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.membershipcardfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every held view so the destroyed hierarchy is not kept alive; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        membership_card_image = null;
        textview_name = null;
        textview_membershipid = null;
        textview_joindate = null;
        textview_union_member_as_of = null;
        membership_card_container = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment registered itself in init_, so this call runs onViewChanged against the
        // new content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; both setup hooks run only after
        // all six fields are set, the base hook first.
        membership_card_image = hasViews.internalFindViewById(R.id.membership_card_image);
        textview_name = hasViews.internalFindViewById(R.id.textview_name);
        textview_membershipid = hasViews.internalFindViewById(R.id.textview_membershipid);
        textview_joindate = hasViews.internalFindViewById(R.id.textview_joindate);
        textview_union_member_as_of = hasViews.internalFindViewById(R.id.textview_union_member_as_of);
        membership_card_container = hasViews.internalFindViewById(R.id.membership_card_container);
        baseFragmentSetupViews();
        membershipCardSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // When there is no bundle or no entity key, entity keeps its current value.
        if (args!= null) {
            if (args.containsKey(ENTITY_ARG)) {
                entity = ((BaseEntity) args.getParcelable(ENTITY_ARG));
            }
        }
    }

    public void showNoNetworkError() {
        // Hands the inherited call to UiThreadExecutor with zero delay, so callers on any thread
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MembershipCardFragment_.super.showNoNetworkError();
            }

        }, 0);
    }

    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MembershipCardFragment_.super.showNetworkError(requesttype);
            }

        }, 0);
    }

    public void printFinishedCard(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MembershipCardFragment_.super.printFinishedCard(pdfuri);
            }

        }, 0);
    }

    public void emailFinishedCard(final Uri pdfuri) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MembershipCardFragment_.super.emailFinishedCard(pdfuri);
            }

        }, 0);
    }

    public void printCard() {
        // Runs the inherited printCard on BackgroundExecutor; any Throwable it throws goes to the
        // default uncaught-exception handler instead of being lost in the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MembershipCardFragment_.super.printCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void emailCard() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MembershipCardFragment_.super.emailCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MembershipCardFragment>
    {


        @Override
        public MembershipCardFragment build() {
            // Always creates this subclass, so injection and view binding take place, and it
            // attaches the builder's argument bundle.
            MembershipCardFragment_ fragment_ = new MembershipCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entity(BaseEntity entity) {
            // Stored under ENTITY_ARG, which injectFragmentArguments_ reads back during onCreate.
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
