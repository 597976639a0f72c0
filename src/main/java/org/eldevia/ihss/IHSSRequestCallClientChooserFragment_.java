/*
 * Extends IHSSRequestCallClientChooserFragment with lifecycle wiring built on AndroidAnnotations.
 * During onCreate it registers as a view-change listener and copies the "chosenclient" argument
 * into the field. After the superclass view is created it binds scrollView and scrollContainer,
 * and it clears them when the view is destroyed. FragmentBuilder_ creates instances whose argument
 * bundle carries the client.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IHSSRequestCallClientChooserFragment_
    extends IHSSRequestCallClientChooserFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CHOSENCLIENT_ARG = "chosenclient";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, and restores the previous
        // one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups only succeed while the content view is held, from onCreateView to onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback layout is inflated here; the view is whatever the superclass returns.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The scroll fields are cleared together with the content view so they do not outlive it;
        // onViewChanged binds them again when a new view is created.
        scrollView = null;
        scrollContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IHSSRequestCallClientChooserFragment_.FragmentBuilder_ builder() {
        return new IHSSRequestCallClientChooserFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids are a ScrollView and a LinearLayout; an id missing from the
        // view leaves the field null.
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The field is only overwritten when the key is present; a client chosen by a tap is
            // kept only in the field, not in the arguments.
            if (args_.containsKey(IHSSRequestCallClientChooserFragment_.CHOSENCLIENT_ARG)) {
                chosenclient = ((Client) args_.getParcelable(CHOSENCLIENT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IHSSRequestCallClientChooserFragment_.FragmentBuilder_, IHSSRequestCallClientChooserFragment>
    {


        @Override
        public IHSSRequestCallClientChooserFragment build() {
            IHSSRequestCallClientChooserFragment_ fragment_ = new IHSSRequestCallClientChooserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public IHSSRequestCallClientChooserFragment_.FragmentBuilder_ chosenclient(Client chosenclient) {
            // Stored as a Parcelable under CHOSENCLIENT_ARG, the key that injectFragmentArguments_
            // reads.
            args.putParcelable(CHOSENCLIENT_ARG, chosenclient);
            return this;
        }

    }

}
