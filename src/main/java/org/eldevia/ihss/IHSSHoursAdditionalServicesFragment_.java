/*
 * Wires the additional-services fragment into the annotation framework. It keeps the inflated root
 * view and looks views up inside it. When the view is created, it binds the scroll view and its
 * container, then runs the setup methods. A nested builder creates instances with arguments
 * attached.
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

public final class IHSSHoursAdditionalServicesFragment_ extends IHSSHoursAdditionalServicesFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's own notifier makes init_ register the listener there. The
        // previous notifier is restored afterwards so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view hierarchy from being held while the
        // fragment itself lives on.
        contentView_ = null;
        scrollView = null;
        scrollContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before either setup method runs so both can use the fields, and base
        // setup runs before this class's title setup.
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        hoursBaseSetupViews();
        hoursAdditionalServicesSetupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IHSSHoursAdditionalServicesFragment> {

        @Override
        public IHSSHoursAdditionalServicesFragment build() {
            IHSSHoursAdditionalServicesFragment_ fragment_ = new IHSSHoursAdditionalServicesFragment_();
            // args holds whatever was put on the builder before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
