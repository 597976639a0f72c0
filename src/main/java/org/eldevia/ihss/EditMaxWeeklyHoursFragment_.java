/*
 * Concrete EditMaxWeeklyHoursFragment that keeps its content view and binds views by id. onCreate
 * registers it as a view-changed listener. Once the view exists, onViewChanged binds scrollView
 * and scrollContainer and then calls confirmMaxWeeklyHoursSetupViews. The builder creates
 * instances carrying an argument bundle.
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

public final class EditMaxWeeklyHoursFragment_
    extends EditMaxWeeklyHoursFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();
  private View contentView_;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is swapped in only around init_ and super.onCreate, so the
    // registration in init_ lands on it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no content view is held.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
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
    // Bound views are cleared with the content view so no references to the destroyed view remain.
    scrollView = null;
    scrollContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after the base onViewCreated triggers onViewChanged, which binds the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
    this.scrollContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.scrollContainer));
    // View setup runs only after both scroll views are bound.
    confirmMaxWeeklyHoursSetupViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, EditMaxWeeklyHoursFragment> {


    @Override
    public EditMaxWeeklyHoursFragment build() {
      EditMaxWeeklyHoursFragment_ fragment_ = new EditMaxWeeklyHoursFragment_();
      // args holds whatever was set on the builder before build().
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
