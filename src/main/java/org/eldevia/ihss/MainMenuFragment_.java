/*
 * Subclass of MainMenuFragment that binds its scroll and carousel views and moves annotated
 * methods onto the right thread. onCreate registers this object on its own notifier. onViewCreated
 * fires that notifier, and onViewChanged then looks up four views before running chfSetupViews and
 * then mainMenuSetupViews. repopulateViewFlipper, updatePager, the two scroll methods and
 * reloadTable post their superclass body to the main thread, while updateContactInfo runs on
 * BackgroundExecutor.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainMenuFragment_
    extends MainMenuFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this fragment's notifier is current, so its registration lands on
        // onViewChangedNotifier_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so the caller's expected type must match the widget found under
        // that id.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here: contentView_ is exactly what the superclass returns, and if
        // that is null every lookup returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the bound views so no references into the destroyed hierarchy
        // remain.
        contentView_ = null;
        scrollView = null;
        scrollContainer = null;
        viewflipper_carousel = null;
        carousel_pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainMenuFragment_.FragmentBuilder_ builder() {
        return new MainMenuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        scrollContainer = (LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer);
        viewflipper_carousel = (ViewFlipper) hasViews.internalFindViewById(R.id.viewflipper_carousel);
        carousel_pager = (LinearLayout) hasViews.internalFindViewById(R.id.carousel_pager);
        // The carousel setup runs before mainMenuSetupViews, which may start the background
        // contact update.
        chfSetupViews();
        mainMenuSetupViews();
    }

    @Override
    public void repopulateViewFlipper() {
        // Posts the superclass body to the main thread with no delay, so timers or background code
        // can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainMenuFragment_.super.repopulateViewFlipper();
            }

        }
        , 0);
    }

    @Override
    void updatePager() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainMenuFragment_.super.updatePager();
            }

        }
        , 0);
    }

    @Override
    void scrolltonextitem() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainMenuFragment_.super.scrolltonextitem();
            }

        }
        , 0);
    }

    @Override
    void scrolltopreviousitem() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainMenuFragment_.super.scrolltopreviousitem();
            }

        }
        , 0);
    }

    /**
     * Posting to the main thread lets the background callback in updateContactInfo rebuild the
     * list.
     */
    @Override
    public void reloadTable() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainMenuFragment_.super.reloadTable();
            }

        }
        , 0);
    }

    @Override
    public void updateContactInfo() {
        // Returns immediately; the body runs on a BackgroundExecutor thread, and any Throwable
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainMenuFragment_.super.updateContactInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MainMenuFragment_.FragmentBuilder_, MainMenuFragment>
    {


        @Override
        public MainMenuFragment build() {
            MainMenuFragment_ fragment_ = new MainMenuFragment_();
            // The builder's args bundle becomes the fragment's arguments before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
