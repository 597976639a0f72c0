/*
 * Subclass that wires ClientEditFragment into the AndroidAnnotations runtime. onCreate registers
 * it for view-change notice and reads the client argument. onCreateView keeps the root view, so
 * internalFindViewById can search it. onViewCreated then fires onViewChanged, which binds
 * scrollView and scrollContainer before running clientEditSetupViews. FragmentBuilder_ creates
 * instances with a Client packed under the same key.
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

public final class ClientEditFragment_
    extends ClientEditFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CLIENT_ARG = "client";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in around init_ so the registration inside init_
        // lands on it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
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

    public static ClientEditFragment_.FragmentBuilder_ builder() {
        return new ClientEditFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
        // Runs again whenever the view is recreated. Because clientEditSetupViews only makes a
        // client when the field is null, later passes keep the existing client.
        clientEditSetupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave client null, which sends clientEditSetupViews
        // down the new-client path.
        if (args!= null) {
            if (args.containsKey(CLIENT_ARG)) {
                client = ((Client) args.getParcelable(CLIENT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClientEditFragment_.FragmentBuilder_, ClientEditFragment>
    {


        @Override
        public ClientEditFragment build() {
            ClientEditFragment_ fragment_ = new ClientEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClientEditFragment_.FragmentBuilder_ client(Client client) {
            args.putParcelable(CLIENT_ARG, client);
            return this;
        }
    }
}
