/*
 * Base for menu screens whose rows come from the CellConfig list returned by buildCellConfigs.
 * onCreateView builds the view in code: a full-size ListView and, when hasTextfields is true, a
 * ScrollView holding a vertical LinearLayout that takes the list's place. Each resume either
 * creates a MenuListAdapter and click listener or invalidates the existing adapter. The adapter
 * lays rows into the scroll container when one was bound and backs the ListView otherwise. The
 * add* helpers append CellConfigs with a fixed layout and return them for further setup.
 */
package org.eldevia.ihss;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A menu screen: its rows are built from CellConfig objects by a MenuListAdapter, in a ListView,
 * or in a scroll container when the menu has text fields.
 */
@EFragment
public abstract class BaseMenuFragment extends BaseListFragment {

    /**
     * Bound by id R.id.scrollView. It stays null when hasTextfields is false, because onCreateView
     * then creates no such view.
     */
    @ViewById
    ScrollView scrollView;

    @ViewById
    LinearLayout scrollContainer;

    /**
     * Adapter for the current view. It is cleared in onDestroyView so the next resume builds a new
     * one against the new views.
     */
    MenuListAdapter adapter;

    public abstract List<CellConfig> buildCellConfigs();

    public boolean hasTextfields() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        FrameLayout root = new FrameLayout(activity);
        // pushed screens are added above the ones below: cover them and take their touches
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        ListView list = new ListView(activity);
        // The list gets the standard list id so it can be found by that id even when hidden.
        list.setId(android.R.id.list);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ListView is hidden with GONE rather than removed. The scroll views get the ids
        // R.id.scrollView and R.id.scrollContainer so the injected fields bind to them.
        if (hasTextfields()) {
            list.setVisibility(View.GONE);
            ScrollView scroll = new ScrollView(activity);
            scroll.setId(R.id.scrollView);
            LinearLayout rows = new LinearLayout(activity);
            rows.setId(R.id.scrollContainer);
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(rows, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds or refreshes the rows, so they reflect changes made while the
        // screen was paused.
        createOrReloadListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    public void createOrReloadListData() {
        // Only the first call, or the first after the view was destroyed, calls buildCellConfigs.
        // Later calls invalidate the adapter and keep the same cell list.
        if (adapter == null) {
            recreateListAdapter();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    protected void recreateListAdapter() {
        adapter = createListAdapter();
        // The fragment and cell configs are given to the adapter before any rows are built.
        adapter.setFragment(this);
        adapter.setCellConfigs(buildCellConfigs());
        MenuItemClickListener listener = createItemClickListener();
        listener.setFragment(this);
        if (scrollContainer != null) {
            adapter.setScrollContainer(scrollContainer);
            adapter.setMenuItemClickListener(listener);
            // Old row views are removed before setupRows, so a rebuild does not duplicate rows.
            scrollContainer.removeAllViews();
            adapter.setupRows();
        } else {
            // Without a scroll container, the ListView is backed by the adapter and uses the same
            // listener for item clicks.
            getListView().setAdapter(adapter);
            getListView().setOnItemClickListener(listener);
        }
    }

    /**
     * Subclasses override this and createItemClickListener to supply their own adapter or listener
     * types.
     */
    protected MenuListAdapter createListAdapter() {
        return new MenuListAdapter();
    }

    protected MenuItemClickListener createItemClickListener() {
        return new MenuItemClickListener();
    }

    /**
     * Only valid after createOrReloadListData has built the adapter; before that, adapter is null.
     */
    List<CellConfig> getCells() {
        return adapter.getCellConfigs();
    }

    /**
     * Called by FieldWatcher.notifyListener after a field value changes; does nothing by default.
     */
    public void fieldWatcherDidChangeField(FieldWatcher fieldWatcher, String fieldname) {
    }

    public void resignFocusFromAllWatchedFields() {
        // Before the first resume there are no text fields to unfocus.
        if (adapter == null) {
            return;
        }
        for (EditText textfield : adapter.getTextfields()) {
            if (textfield != null) {
                textfield.clearFocus();
            }
        }
        View view = getView();
        // The keyboard is hidden only while the fragment has a view, since the window token comes
        // from that view.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Creates a cell with the given layout and label resource, appends it to cells and returns it
     * so callers can configure it further.
     */
    public CellConfig addgeneric(List<CellConfig> cells, int layoutId, int stringResourceId) {
        CellConfig cell = new CellConfig().setLayoutId(layoutId).setStringResourceId(stringResourceId);
        cells.add(cell);
        return cell;
    }

    public CellConfig addgeneric(List<CellConfig> cells, int layoutId, String labelText) {
        CellConfig cell = new CellConfig().setLayoutId(layoutId).setLabelText(labelText);
        cells.add(cell);
        return cell;
    }

    public CellConfig addheader(List<CellConfig> cells, int stringResourceId) {
        return addgeneric(cells, R.layout.cellsectionheader, stringResourceId);
    }

    public CellConfig addheader(List<CellConfig> cells, String labelText) {
        return addgeneric(cells, R.layout.cellsectionheader, labelText);
    }

    public CellConfig addsimple(List<CellConfig> cells, int stringResourceId) {
        return addgeneric(cells, R.layout.cell_simple_1, stringResourceId);
    }

    public CellConfig addsimple(List<CellConfig> cells, String labelText) {
        return addgeneric(cells, R.layout.cell_simple_1, labelText);
    }

    public CellConfig addsingleline(List<CellConfig> cells, int stringResourceId) {
        return addgeneric(cells, R.layout.cellaction, stringResourceId);
    }

    public CellConfig addspacer(List<CellConfig> cells) {
        // Spacer and bottom padding rows pass 0 as their string resource id, because they carry no
        // label.
        return addgeneric(cells, R.layout.cellsectionspacer, 0);
    }

    public CellConfig addbottompadding(List<CellConfig> cells) {
        return addgeneric(cells, R.layout.cell_listview_bottompadding, 0);
    }
}
