/*
 * Wires DirectDepositDebitCardFragment to its layout, its arguments and its button through the
 * AndroidAnnotations view-change notifier. onCreate installs this fragment's notifier while init_
 * registers the fragment and copies the entity argument into its field. onCreateView inflates the
 * layout when the parent returns no view. onViewCreated then fires onViewChanged, which binds the
 * no-bank-account button and runs baseFragmentSetupViews. Both network-error methods are moved
 * onto the UI thread, and FragmentBuilder_ packs the entity into the arguments that
 * injectFragmentArguments_ later reads.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DirectDepositDebitCardFragment_
    extends DirectDepositDebitCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used by the builder's entity setter and by injectFragmentArguments_.
     */
    public static final String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for this onCreate, so that registerOnViewChangedListener in init_
        // attaches to this fragment's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so entity is already injected when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged then finds no
        // button and skips the binding.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.directdepositdebitcardfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups after the view is destroyed find nothing, rather than a stale
        // view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so the view tree already exists when onViewChanged looks up its
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DirectDepositDebitCardFragment_ .FragmentBuilder_ builder() {
        return new DirectDepositDebitCardFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no such button, no click listener is bound.
        View view_button_nobankaccount = hasViews.internalFindViewById(R.id.button_nobankaccount);
        if (view_button_nobankaccount!= null) {
            view_button_nobankaccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DirectDepositDebitCardFragment_.this.tappedNoBankAccount();
                }

            });
        }
        // Runs after the click binding, each time a view is created.
        baseFragmentSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ENTITY_ARG)) {
                // Set only when the key is present, so a missing argument leaves entity unchanged.
                entity = ((BaseEntity) args_.getParcelable(ENTITY_ARG));
            }
        }
    }

    @Override
    public void showNoNetworkError() {
        // Posted with an empty id and no delay, so the parent's method runs on the UI thread even
        // when called from a background request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DirectDepositDebitCardFragment_.super.showNoNetworkError();
            }

        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        // Same UI-thread hand-off as above; requesttype is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DirectDepositDebitCardFragment_.super.showNetworkError(requesttype);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DirectDepositDebitCardFragment_.FragmentBuilder_, DirectDepositDebitCardFragment>
    {


        @Override
        public DirectDepositDebitCardFragment build() {
            DirectDepositDebitCardFragment_ fragment_ = new DirectDepositDebitCardFragment_();
            // The args collected by entity() become the fragment's arguments, which init_ reads
            // back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public DirectDepositDebitCardFragment_.FragmentBuilder_ entity(BaseEntity entity) {
            args.putParcelable(ENTITY_ARG, entity);
            return this;
        }

    }

}
