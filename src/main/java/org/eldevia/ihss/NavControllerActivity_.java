/*
 * Concrete NavControllerActivity that fills its fields from the launching intent and binds its
 * root layout. onCreate registers the activity with a notifier, reads the root fragment builder
 * class, the fragment bundle and the layer count from the extras, and calls navSetupViews. Each
 * setContentView call then notifies, which binds navrootlayout. Push, pop, stack replacement and
 * exception display are handed to the main thread instead of running in place. IntentBuilder_
 * writes the same three extras and starts the activity, for a result when asked.
 */
package org.eldevia.ihss;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavControllerActivity_
    extends NavControllerActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * IntentBuilder_ writes under these keys and injectExtras_ reads them, so both sides depend on
     * the same names.
     */
    public static final String ROOT_FRAGMENT_ENHANCED_BUILDER_CLASS_EXTRA = "rootFragmentEnhancedBuilderClass";
    public static final String BUNDLE_FOR_FRAGMENT_EXTRA = "bundleForFragment";
    public static final String NUM_NAV_CONTROLLER_LAYERS_EXTRA = "numNavControllerLayers";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around init_ and super.onCreate, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read, and navSetupViews runs, inside init_, which is before super.onCreate.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so navrootlayout is rebound to whichever view
        // was set last.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches the whole activity window; a lookup before any content view is set finds
        // nothing.
        return ((T) this.findViewById(id));
    }

    public static NavControllerActivity_.IntentBuilder_ intent(Context context) {
        return new NavControllerActivity_.IntentBuilder_(context);
    }

    public static NavControllerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NavControllerActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.navrootlayout = hasViews.internalFindViewById(R.id.navrootlayout);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each extra is read only if its key is present. A missing key leaves the field at its
            // current value.
            if (extras_.containsKey(ROOT_FRAGMENT_ENHANCED_BUILDER_CLASS_EXTRA)) {
                this.rootFragmentEnhancedBuilderClass = ((Class) extras_.getSerializable(ROOT_FRAGMENT_ENHANCED_BUILDER_CLASS_EXTRA));
            }
            if (extras_.containsKey(BUNDLE_FOR_FRAGMENT_EXTRA)) {
                this.bundleForFragment = extras_.getBundle(BUNDLE_FOR_FRAGMENT_EXTRA);
            }
            if (extras_.containsKey(NUM_NAV_CONTROLLER_LAYERS_EXTRA)) {
                this.numNavControllerLayers = extras_.getInt(NUM_NAV_CONTROLLER_LAYERS_EXTRA);
            }
        }
        // navSetupViews runs even when the intent has no extras.
        navSetupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-reads the extras and calls navSetupViews again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void replaceStackWithFragment(final Fragment fragment) {
        // The call is queued on the main thread through UiThreadExecutor with zero delay, so the
        // stack may not have changed yet when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NavControllerActivity_.super.replaceStackWithFragment(fragment);
            }

        }
        , 0L);
    }

    @Override
    public void pushFragment(final Fragment fragment) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NavControllerActivity_.super.pushFragment(fragment);
            }

        }
        , 0L);
    }

    @Override
    public void popFragment() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NavControllerActivity_.super.popFragment();
            }

        }
        , 0L);
    }

    @Override
    public void uiNotifyException(final Exception ex) {
        // Exception display is sent to the main thread in the same way as the stack operations.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NavControllerActivity_.super.uiNotifyException(ex);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NavControllerActivity_.IntentBuilder_>
    {
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NavControllerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment, so a result can
            // be delivered to it.
            super(fragment.getActivity(), NavControllerActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment. With an Activity context, it goes
            // to the activity through ActivityCompat. With any other context, the activity is
            // started without a result and requestCode is ignored.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The three setters below store their values under the same keys that injectExtras_ reads.
         */
        public NavControllerActivity_.IntentBuilder_ rootFragmentEnhancedBuilderClass(Class rootFragmentEnhancedBuilderClass) {
            return super.extra(ROOT_FRAGMENT_ENHANCED_BUILDER_CLASS_EXTRA, rootFragmentEnhancedBuilderClass);
        }

        public NavControllerActivity_.IntentBuilder_ bundleForFragment(Bundle bundleForFragment) {
            return super.extra(BUNDLE_FOR_FRAGMENT_EXTRA, bundleForFragment);
        }

        public NavControllerActivity_.IntentBuilder_ numNavControllerLayers(int numNavControllerLayers) {
            return super.extra(NUM_NAV_CONTROLLER_LAYERS_EXTRA, numNavControllerLayers);
        }
    }
}
