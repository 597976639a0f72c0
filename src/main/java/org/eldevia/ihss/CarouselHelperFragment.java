package org.eldevia.ihss;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class CarouselHelperFragment extends BaseMenuFragment {

    protected GestureDetector gestureDetector;
    protected Animation animFlipInForward, animFlipOutForward, animFlipInBackward, animFlipOutBackward;

    private float lastX;

    @ViewById LinearLayout carousel_pager;
    @ViewById ViewFlipper viewflipper_carousel;

    CarouselHelper carouselhelper;

    /**
     * A negative value turns off the lazy lookup of the flipper and pager through the list adapter
     * in the getters below.
     */
    int viewflipper_cellindex = -1; // -1 means ignore

    boolean touchListenerAlreadySetUp = false;
    boolean viewFlipperRepopulationInProgress = false;
    boolean viewFlipperDelayedRepopulationAlreadyScheduled = false;

    @AfterViews
    void chfSetupViews() {
        if (carouselhelper == null) {
            carouselhelper = new CarouselHelper(this);
            carouselhelper.setViewflipper_carousel(getViewflipper_carousel());
            carouselhelper.setupCarousel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        carouselhelper.appwasclosed = true;
    }

    public void setupCarousel() {
        repopulateViewFlipper();
    }

    public void setUpViewFlipperOnTouchListener() {

        // The animations are reloaded on every call, but the gesture detector is built only once,
        // and only after the flipper exists.
        animFlipInForward = AnimationUtils.loadAnimation(getNavController(), R.anim.flipin);
        animFlipOutForward = AnimationUtils.loadAnimation(getNavController(), R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(getNavController(), R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(getNavController(), R.anim.flipout_reverse);

        if (!touchListenerAlreadySetUp) {
            if (viewflipper_carousel != null) { // Also carousel_pager, but only test for 1
                viewflipper_carousel.setInAnimation(animFlipInForward);
                viewflipper_carousel.setOutAnimation(animFlipOutForward);
                final CarouselHelperFragment self = this;
                gestureDetector = new GestureDetector(getNavController(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling counts only if it is faster than 1000 px/s horizontally and
                        // travels more than 150 px. Swiping leftward (start x greater than end x)
                        // shows the next item.
                        if (Math.abs(velocityX) > 1000) {
                            if ((e1.getX() - e2.getX()) > 150) {
                                self.scrolltonextitem();
                            } else if ((e2.getX() - e1.getX()) > 150) {
                                self.scrolltopreviousitem();
                            }
                        }
                        return true;
                    }
                });
                touchListenerAlreadySetUp = true;
            }
        }
    }

    /**
     * It always returns true so the fragment keeps receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event){
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @UiThread
    public void repopulateViewFlipper() {
        if (this.isVisible()) {
            if (getViewflipper_carousel() != null) {
                setUpViewFlipperOnTouchListener();
                // If a rebuild is already running, at most one retry is queued, 3000 ms later. The
                // retry clears the flag first so it can queue another retry if the rebuild is
                // still running.
                if (viewFlipperRepopulationInProgress) {
                    if (!viewFlipperDelayedRepopulationAlreadyScheduled) {
                        viewFlipperDelayedRepopulationAlreadyScheduled = true;
                        final CarouselHelperFragment self = this;
                        new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    self.viewFlipperDelayedRepopulationAlreadyScheduled = false;
                                    self.repopulateViewFlipper();
                                }
                            }
                        ,3000);
                    }
                } else {
                    ViewFlipper viewflipper_carousel = getViewflipper_carousel();
                    LinearLayout carousel_pager = getCarousel_pager();
                    // The items are copied and their views built before anything is removed, so
                    // later changes to the helper's list don't affect this pass.
                    List<CarouselHelper.Item> items = new LinkedList<>(carouselhelper.items);
                    List<View> itemviews = new LinkedList<>();
                    for (CarouselHelper.Item item : items) {
                        itemviews.add(carouselhelper.getConfiguredCarouselItemView(item));
                    }
                    viewFlipperRepopulationInProgress = true;

                    viewflipper_carousel.removeAllViews();
                    carousel_pager.removeAllViews();

                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    int pagenum = 0;
                    for (View itemview : itemviews) {
                        viewflipper_carousel.addView(itemview);
                        final CarouselHelperFragment self = this;
                        // This is a final copy of the loop index for the click listener to
                        // capture. Button ids and flipper child indexes both equal this page
                        // number.
                        final int pagenum2 = pagenum;
                        Button ib = (Button)inflater.inflate(R.layout.carousel_pager_button, carousel_pager, false);
                        ib.setId(pagenum);
                        ib.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    self.focusOnPagerItem(pagenum2);
                                    self.viewflipper_carousel.setDisplayedChild(pagenum2);
                                    // A manual jump restarts the helper's timer so the carousel
                                    // doesn't advance right after the tap.
                                    self.carouselhelper.resetTimer();
                                }
                            }
                        );
                        carousel_pager.addView(ib);
                        pagenum++;
                    }
                    viewFlipperRepopulationInProgress = false;
                    updatePager();
                }
            }
        }
    }

    /**
     * The button at index i gets the white dot and every other button gets gray. An out-of-range i
     * leaves all of them gray.
     */
    private void focusOnPagerItem(int i) {
        if (carousel_pager != null) {
            for (int j = 0; j < carousel_pager.getChildCount(); j++) {
                View button = carousel_pager.getChildAt(j);
                Drawable bg = ContextCompat.getDrawable(getActivity(), R.drawable.gray_dot);
                if (j == i) {
                    bg = ContextCompat.getDrawable(getActivity(), R.drawable.white_dot);
                }
                button.setBackground(bg);
            }
        }
    }

    @UiThread
    void updatePager(){
        if (getView() != null) { // a turn queued as the menu closed finds no view
            focusOnPagerItem(getViewflipper_carousel().getDisplayedChild());
        }
    }

    @UiThread
    void scrolltonextitem(){
        if (getView() != null && getViewflipper_carousel() != null) {
            // The forward animations are restored on each call because a backward swipe replaces
            // them.
            viewflipper_carousel.setInAnimation(animFlipInForward);
            viewflipper_carousel.setOutAnimation(animFlipOutForward);
            getViewflipper_carousel().showNext();
            updatePager();
        }
    }

    @UiThread
    void scrolltopreviousitem(){
        if (getViewflipper_carousel() != null) {
            viewflipper_carousel.setInAnimation(animFlipInBackward);
            viewflipper_carousel.setOutAnimation(animFlipOutBackward);
            getViewflipper_carousel().showPrevious();
            updatePager();
        }
    }

    /**
     * When view injection left this null, the flipper is found in the adapter's view for the
     * carousel cell and passed on to the helper.
     */
    public ViewFlipper getViewflipper_carousel() {
        if ((viewflipper_carousel == null) && (viewflipper_cellindex >= 0)) {
            viewflipper_carousel = (ViewFlipper) adapter.getView(viewflipper_cellindex, null,
                    getListView()).findViewById(R.id.viewflipper_carousel);
            if (carouselhelper != null) {
                carouselhelper.setViewflipper_carousel(viewflipper_carousel);
            }
        }
        return viewflipper_carousel;
    }

    public LinearLayout getCarousel_pager() {
        if ((carousel_pager == null) && (viewflipper_cellindex >= 0)) {
            carousel_pager = (LinearLayout) adapter.getView(viewflipper_cellindex, null,
                    getListView()).findViewById(R.id.carousel_pager);
            if (carouselhelper != null) {
                carouselhelper.setCarousel_pager(carousel_pager);
            }
        }
        return carousel_pager;
    }
}
