/*
 * Turns a list of CellConfig rows into views, either for the fragment's ListView or by building
 * every row into a LinearLayout when scrollContainer is set. getView reuses a view only when its
 * tagged cell has the same layout id, then fills in labels and buttons and binds edit fields,
 * segmented controls and hour fields to entity fields through watchers. Watchers are cached on
 * each cell and recorded per EditText in textWatcherMap, so a recycled field drops its old watcher
 * before it gets a new one. notifyDataSetChanged rebuilds the rows, and reloadRowsAtPositions
 * rebinds views already on screen. cells and fragment must be set before any view is requested.
 */
package org.eldevia.ihss;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.api.client.util.Sets;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This is used in menus to keep all the information about
 * what is shown on-screen in CellConfig objects.
 */
public class MenuListAdapter extends BaseAdapter {
    /**
     * Row configurations, indexed by row position. getCount reads its size, so it must be set
     * through setCellConfigs, or in ListView mode by notifyDataSetChanged, before the adapter is
     * first used.
     */
    List<CellConfig> cells;
    BaseMenuFragment fragment;
    MenuItemClickListener menuItemClickListener;
    /**
     * When non-null, notifyDataSetChanged and reloadRowsAtPositions work on this container's
     * children instead of the ListView, and child index i is row position i.
     */
    LinearLayout scrollContainer; // used when not in ListView

    /**
     * The watcher currently attached to each edit field. A recycled field has its old watcher
     * removed through this map, so it never saves into two entities at once. For the hours layout
     * the key is only the minutes-ones field.
     */
    Map<EditText,TextfieldWatcher> textWatcherMap = new HashMap<EditText,TextfieldWatcher>();

    /**
     * Every edit field bound so far, including the hours subfields. Nothing here removes entries,
     * so it can still hold fields from rows that are no longer shown.
     */
    Set<EditText> textfields = Sets.newHashSet();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CellConfig cell = cells.get(position);
        cell.setPosition(position); // try to keep track of the position per row

        int layoutId = cell.getLayoutId();

        View view = null;
        if (convertView != null) {
            if (convertView.getTag() != null) {
                // A reused view must carry a CellConfig tag, because the cast would fail on any
                // other tag type. A view with a different layout id is not reused, and a new one
                // is inflated.
                if (((CellConfig)convertView.getTag()).getLayoutId() == layoutId) {
                    view = convertView;
                }
            }
        }

        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(layoutId, parent, false);
        }
        // the position could change so we update the cell config object
        view.setTag(cell);

        TextView tv = (TextView) view.findViewById(R.id.textview1);
        if (tv != null) {
            int stringResourceId = cell.getStringResourceId();

            CharSequence labeltext = null;
            // A positive resource id takes priority. getText keeps styled (HTML) spans, while
            // getString returns plain text. For example, id 0 with label "Name" shows "Name". If
            // both are absent the text is left alone, so a recycled view keeps its previous text.
            if (stringResourceId > 0) {
                if (cell.isStringResourceIsHtml()) {
                    labeltext = fragment.getResources().getText(stringResourceId);
                } else {
                    labeltext = fragment.getResources().getString(stringResourceId);
                }
            }
            if (labeltext == null) {
                labeltext = cell.getLabelText();
            }

            if (labeltext != null) {
                tv.setText(labeltext);
            }
        }


        // tv now refers to the right-hand field. It is reused below for the field value and for
        // the totals colour in the right-detail hours layout.
        tv = (TextView)view.findViewById(R.id.textview2);

        // instanceof is false for null, so layouts without this view or with a plain TextView skip
        // the binding.
        if (tv instanceof EditText) {
            BaseEntity entity = cell.getSaveToObject();
            final String fieldname = cell.getSaveToFieldName();
            String fieldType = cell.getFieldType();

            if (fieldname != null && entity != null) {

                final EditText edittext = (EditText) tv;
                textfields.add(edittext);

                // A hint is set only when the layout declares none. The string resource is
                // preferred over the label text.
                if (edittext.getHint() == null) {
                    if (cell.getStringResourceId() > 0) {
                        edittext.setHint(cell.getStringResourceId());
                    } else {
                        if (cell.getLabelText() != null) {
                            edittext.setHint(cell.getLabelText());
                        }
                    }
                }

                TextfieldWatcher tw = null;
                // The watcher is created once per cell and stored on it, so binding the same cell
                // again reuses it instead of making a new one.
                if (cell.getFieldWatcher() != null) {
                    tw = (TextfieldWatcher) cell.getFieldWatcher();
                } else {
                    tw = new TextfieldWatcher();
                    if (fieldType != null) {
                        tw.setValueType(fieldType);
                    }
                    tw.setEntity(entity);
                    tw.setFieldname(fieldname);
                    cell.setFieldWatcher(tw);

                    tw.setListener(fragment);
                }


                // replace any watcher previously attached to this (recycled) field
                TextfieldWatcher oldtw = textWatcherMap.get(edittext);
                // The old watcher must be detached before setText below, or loading this row's
                // value would fire it and write into the previous row's entity.
                if (oldtw != null) {
                    edittext.removeTextChangedListener(oldtw);
                }

                // No watcher is attached while the entity value loads, so the loaded text is not
                // saved back. If getValue throws, the field keeps whatever text it had.
                try {
                    Object textObj = entity.getValue(fieldname);
                    if (textObj != null) {
                        edittext.setText(textObj.toString());
                    } else {
                        edittext.setText("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The watcher is attached only after the text is set, so only user edits reach the
                // entity.
                textWatcherMap.put(edittext, tw);
                edittext.addTextChangedListener(tw);
                Log.d("MLA", String.format("Assigning watcher(%s) (%s)", fieldname, tw.toString()));
            }
        }

        // A non-null field value overwrites the right-hand view, including an edit field that was
        // just filled from the entity.
        String rightLabelText = cell.getFieldValue();

        if (rightLabelText != null) {
            if (tv != null) {
                tv.setText(rightLabelText);
            }
        }

        View accessory = view.findViewById(R.id.accessoryindicator);
        if (accessory != null) {

            // The indicator is shown only when the row leads somewhere: a fragment class, a
            // non-empty web page URL or a non-empty phone number.
            if (
                    cell.getSegueEnhancedFragmentClass() != null ||
                            ((cell.getWebpageUrl() != null && cell.getWebpageUrl().length() > 0)) ||
                            ((cell.getPhoneNumber() != null && cell.getPhoneNumber().length() > 0)))
            {

                accessory.setVisibility(View.VISIBLE);

            } else {
                accessory.setVisibility(View.GONE);
            }
        }


        Button button = (Button) view.findViewById(R.id.button1);
        if (button != null) {

            // The first button takes its text from the same resource id as the row label.
            if (cell.getStringResourceId() != 0) {
                button.setText(fragment.getString(cell.getStringResourceId()));
            }
            if (cell.getButton1ClickHandler() != null) {

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cell.getButton1ClickHandler().onClick();

                    }

                });
            }
        }
        button = (Button) view.findViewById(R.id.button2);
        if (button != null) {

            // The second button uses its own resource id. A click listener is set only when the
            // cell has a handler.
            if (cell.getStringResourceId2() != 0) {
                button.setText(fragment.getString(cell.getStringResourceId2()));
            }
            if (cell.getButton2ClickHandler() != null) {

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cell.getButton2ClickHandler().onClick();

                    }

                });
            }
        }


        // A new watcher is built on every bind. The listener is cleared before the segments are
        // checked, so the setChecked calls below do not save back into the entity.
        if (layoutId == R.layout.cell_segmented_2) {

            try {
                SegmentedGroup segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmentedcontrol);

                final SegmentedControlWatcher tw = new SegmentedControlWatcher();
                final BaseEntity entity = cell.getSaveToObject();
                final String fieldname = cell.getSaveToFieldName();
                String [] labelsArray = cell.getLabelsArray();
                final Object[] valuesArray = cell.getValuesArray();
                tw.setEntity(entity);
                tw.setFieldname(fieldname);
                tw.setListener(fragment);

                tw.setControlValues(valuesArray);


                segmentedGroup.setOnCheckedChangeListener(null);

                Object objectValue = entity.getValue(fieldname);
                for (int i = 0; i < labelsArray.length; i++) {
                    // Segments are looked up by the resource name "segment" plus the index, so the
                    // layout needs at least as many segments as labelsArray has, and valuesArray
                    // needs the same length. A missing segment makes rb null, and the exception is
                    // caught below before the watcher is attached.
                    RadioButton rb = (RadioButton) segmentedGroup.findViewById(fragment.getActivity().getResources().getIdentifier("id/segment" + i, null, fragment.getActivity().getPackageName()));
                    rb.setText(labelsArray[i]);
                    // A non-null entity value checks the segment whose value equals it. A null
                    // entity value checks a segment whose value is null. For example, values
                    // {true, false} with a stored false check segment 1.
                    if (objectValue != null) {
                        if (valuesArray[i] != null) {
                            if (valuesArray[i].equals(objectValue)) {
                                rb.setChecked(true);
                            }
                        }
                    } else {
                        if (valuesArray[i] == null) {
                            rb.setChecked(true);
                        }
                    }
                }

                segmentedGroup.setOnCheckedChangeListener(tw);

            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (layoutId == R.layout.cell_hours_textfields) {

            EditText et = (EditText)view.findViewById(R.id.edittext_minutes_ones);
            // The hours watcher is found through the minutes-ones field alone.
            HoursMinsWatcher hmw = (HoursMinsWatcher)textWatcherMap.get(et);
            // The cached watcher is kept only when it belongs to this same cell. In that case the
            // subfields are neither set up nor reloaded again.
            if (hmw != null && hmw != cell.getFieldWatcher()) {
                // a recycled row: its fields still save to the cell it showed before
                for (EditText field : new EditText[]{hmw.textfield_hours_hundreds, hmw.textfield_hours_tens, hmw.textfield_hours_ones, hmw.textfield_mins_tens, hmw.textfield_mins_ones}) {
                    if (field != null) {
                        field.removeTextChangedListener(hmw);
                    }
                }
                hmw = null;
            }

            if (hmw == null) {

                hmw = new HoursMinsWatcher();
                hmw.setFragment(fragment);
                hmw.setEntity(cell.getSaveToObject());
                hmw.setFieldname(cell.getSaveToFieldName());

                // The fields returned by setupSubviews join textfields, so getTextfields covers
                // the hours digits too.
                Set<EditText> set = hmw.setupSubviews(view, cell.getNumminutes());
                textfields.addAll(set);

                hmw.setListener(fragment);

                textWatcherMap.put(et, hmw);
                cell.setFieldWatcher(hmw);
            }
            TextView tv2 = (TextView)view.findViewById(R.id.textview_name);
            int stringResourceId = cell.getStringResourceId();
            if (stringResourceId > 0) {
                tv2.setText(stringResourceId);
            } else {
                tv2.setText(cell.getLabelText());
            }
        }

        if (layoutId == R.layout.cell_plan_hours) {

            int numminutes = cell.getNumminutes();
            // A negative total is clamped to zero before it is split into digits.
            if (numminutes < 0) {
                numminutes = 0;
            }
            // Only indices 1 to 4 of the split are shown, as hours tens, hours ones, minutes tens
            // and minutes ones.
            int [] hoursminsparts = Day.hoursMinsParts(numminutes);
            int hours = hoursminsparts[1];
            int hours2 = hoursminsparts[2];
            int minutes = hoursminsparts[3];
            int minutes2 =hoursminsparts[4];
            TextView fieldTV;
            // digits stay light until the first non-zero digit
            boolean isDark = false;
            fieldTV = (TextView) view.findViewById(R.id.textview_hours_tens);
            if (fieldTV != null) {
                fieldTV.setText(String.format(Locale.US,"%d", hours));
                isDark = hours > 0;
                fieldTV.setTextColor(isDark ? Color.BLACK : Color.LTGRAY);
            }
            fieldTV = (TextView) view.findViewById(R.id.textview_hours_ones);
            if (fieldTV != null) {
                fieldTV.setText(String.format(Locale.US,"%d", hours2));
                isDark = isDark || hours2 > 0;
                fieldTV.setTextColor(isDark ? Color.BLACK : Color.LTGRAY);
            }
            fieldTV = (TextView) view.findViewById(R.id.textview_minutes_tens);
            if (fieldTV != null) {
                fieldTV.setText(String.format(Locale.US,"%d", minutes));
                isDark = isDark || minutes > 0;
                fieldTV.setTextColor(isDark ? Color.BLACK : Color.LTGRAY);
            }
            fieldTV = (TextView) view.findViewById(R.id.textview_minutes_ones);
            if (fieldTV != null) {
                fieldTV.setText(String.format(Locale.US,"%d", minutes2));
                isDark = isDark || minutes2 > 0;
                fieldTV.setTextColor(isDark ? Color.BLACK : Color.LTGRAY);
            }

        }

        if (layoutId == R.layout.cell_right_detail_hours) {
            TextView dayLabel = (TextView) view.findViewById(R.id.textviewsubtitle);

            // The subtitle row is hidden when the cell has no subtitle, so a recycled view does
            // not show stale text.
            if (cell.getSubtitle() != null) {
                dayLabel.setVisibility(View.VISIBLE);
                dayLabel.setText(cell.getSubtitle());
            } else {
                dayLabel.setVisibility(View.GONE);
            }

            // totals
            if (cell.getNumminutes() > 0) {
                // Colours the right-hand total black when the cell has a positive number of
                // minutes, and grey for zero or a negative value.
                tv.setTextColor(Color.BLACK);
            } else {
                tv.setTextColor(Color.GRAY);
            }
        }


        // Each bind of this row gives the fragment this row's flipper and pager views and its
        // index, then sets the carousel up again.
        if (layoutId == R.layout.cell_imageslider && fragment instanceof CarouselHelperFragment) {

            CarouselHelperFragment carouselFragment = (CarouselHelperFragment)fragment;

            carouselFragment.viewflipper_carousel = (ViewFlipper) view.findViewById(R.id.viewflipper_carousel);
            carouselFragment.carousel_pager = (LinearLayout) view.findViewById(R.id.carousel_pager);

            carouselFragment.viewflipper_cellindex = position;
            carouselFragment.setupCarousel();
        }

        return view;
    }



    /**
     * Rebinds rows in place without a full rebuild. This only updates the existing view while the
     * row keeps its layout id, because getView reuses only a view whose tag has a matching layout.
     */
    public void reloadRowsAtPositions(List<Integer> positions) {

        if (scrollContainer != null) {
            for (Integer position : positions) {
                View cellView = scrollContainer.getChildAt(position);
                getView(position, cellView, scrollContainer);
            }
        } else {
            ListView listView = fragment.getListView();

            int firstVisibleChild = listView.getFirstVisiblePosition();
            int lastVisibleChild = listView.getLastVisiblePosition();

            for (Integer position : positions) {

                // Only visible rows are rebound, and the rest are bound when scrolled into view.
                // The child index is relative: with the first visible row at 5, position 7 is
                // child 2.
                if (position >= firstVisibleChild && position <= lastVisibleChild) {
                    int childPosition = position - firstVisibleChild;
                    View cellView = listView.getChildAt(childPosition);
                    getView(position, cellView, listView);
                }
            }
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Both notifications lead to the same rebuild.
        notifyDataSetChanged();
    }


    @Override
    public void notifyDataSetChanged() {

        // Container mode re-adds rows from the current cells and does not call buildCellConfigs,
        // so new cells must be set with setCellConfigs beforehand.
        if (scrollContainer != null) {
            // don't need to do super because that's for ListView
            scrollContainer.removeAllViews();

            setupRows();

        } else {
            // for ListView
            cells = fragment.buildCellConfigs();
            super.notifyDataSetChanged();
        }

    }

    /**
     * Every row is inflated fresh, because convertView is null. Rows are added in order so that
     * child i is position i. Calling this without clearing the container first adds duplicate
     * rows.
     */
    public void setupRows() {

        for (int i = 0; i < getCount(); i++) {
            View cellView = this.getView(i, null, scrollContainer);

            cellView.setOnClickListener(menuItemClickListener);

            scrollContainer.addView(cellView);
        }

    }


    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids do not stay the same when rows are inserted or
        // removed.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return cells.get(i);
    }

    public List<CellConfig> getCellConfigs() {
        return cells;
    }

    public void setCellConfigs(List<CellConfig> cells) {
        this.cells = cells;
    }

    public BaseMenuFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    public LinearLayout getScrollContainer() {
        return scrollContainer;
    }

    public void setScrollContainer(LinearLayout scrollContainer) {
        this.scrollContainer = scrollContainer;
    }

    public MenuItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public Set<EditText> getTextfields() {
        return textfields;
    }
}
