/*
 * Concrete subclass that carries out BaseFragment's annotations. In onCreate it copies the entity
 * argument into the field and registers itself with its own notifier. onViewCreated fires that
 * notifier, which calls baseFragmentSetupViews once the view exists. The two error dialogs are
 * re-posted to the UI thread with no delay, and FragmentBuilder_ creates instances with the entity
 * stored as a parcelable argument.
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

public final class BaseFragment_ extends BaseFragment implements HasViews, OnViewChangedListener {
    public static final String ENTITY_ARG = "entity";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseFragment_() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The notifier swap routes the registration in init_ to this instance, and the previous
        // notifier is restored so later registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups after the view is destroyed return null rather than stale views.
        this.contentView_ = null;
    }

    private void init_(Bundle bundle) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle arguments = getArguments();
        // Without the key, the entity field keeps its current value.
        if (arguments != null && arguments.containsKey(ENTITY_ARG)) {
            this.entity = (BaseEntity) arguments.getParcelable(ENTITY_ARG);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseFragmentSetupViews();
    }

    @Override
    public void showNoNetworkError() {
        // Runs the BaseFragment body through UiThreadExecutor so the dialog is built on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseFragment_.super.showNoNetworkError();
            }
        }, 0L);
    }

    @Override
    public void showNetworkError(final String requesttype) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseFragment_.super.showNetworkError(requesttype);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BaseFragment> {
        @Override
        public BaseFragment build() {
            // Builds the subclass rather than BaseFragment, so argument injection and view setup
            // happen.
            BaseFragment_ baseFragment_ = new BaseFragment_();
            baseFragment_.setArguments(this.args);
            return baseFragment_;
        }

        public FragmentBuilder_ entity(BaseEntity baseEntity) {
            // Stored under ENTITY_ARG, the same key injectFragmentArguments_ reads.
            this.args.putParcelable(BaseFragment_.ENTITY_ARG, baseEntity);
            return this;
        }
    }
}
