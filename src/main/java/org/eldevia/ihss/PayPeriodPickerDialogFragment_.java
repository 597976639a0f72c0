/*
 * Concrete PayPeriodPickerDialogFragment that keeps the view returned by onCreateView for id
 * lookups and provides a builder that creates instances with an argument bundle. onCreate swaps in
 * its own notifier around init_ and the base onCreate, and onViewCreated sends a view-changed
 * notification through it. init_ registers nothing, so no view fields are bound by this fragment
 * itself.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayPeriodPickerDialogFragment_
    extends PayPeriodPickerDialogFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after onCreate, so only this fragment's setup sees
        // this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view is held before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view reference is dropped with the destroyed view.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification is sent only after the base onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PayPeriodPickerDialogFragment_.FragmentBuilder_ builder() {
        return new PayPeriodPickerDialogFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<PayPeriodPickerDialogFragment_.FragmentBuilder_, PayPeriodPickerDialogFragment>
    {


        @Override
        public PayPeriodPickerDialogFragment build() {
            PayPeriodPickerDialogFragment_ fragment_ = new PayPeriodPickerDialogFragment_();
            // The fragment receives the arguments collected on the builder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
