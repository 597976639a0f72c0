package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests of the IHSS hours and contacts screens. */
public abstract class HoursAreaTestSupport extends AppTestSupport {

    /**
     * Opens the shared database before the first save, which needs it. The worker is saved logged
     * in and a member; tests that need another id change it and save again.
     */
    static Worker saveMember() throws Exception {
        DB.shared(RuntimeEnvironment.getApplication());
        Worker worker = new Worker();
        worker.firstname = "Ana";
        worker.lastname = "Lopez";
        worker.workerid = "1001";
        worker.isloggedin = true;
        worker.ismember = true;
        worker.save();
        return worker;
    }

    /**
     * monthlyallowedmins counts minutes: 100 * 60 is 100 hours a month, and 129 is 2:09.
     */
    static Client saveClient(Worker worker, String name, int monthlyallowedmins) throws Exception {
        Client client = new Client();
        client.name = name;
        client.monthlyallowedmins = monthlyallowedmins;
        client.worker = worker;
        client.save();
        return client;
    }

    String s(int id, Object... args) {
        return activity.getString(id, args);
    }

    /** Taps a button of a plain (non-menu) screen. */
    void tap(String text) {
        // Idles first so pending fragment changes have landed and topFragment is the screen in
        // view, then again so the click's effects run.
        idle();
        findText(topFragment().getView(), text).performClick();
        idle();
    }

    String dialed() {
        // Takes the next started activity off the queue, so each call checks a different start.
        // For data tel:5550109999 it returns 5550109999.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().getSchemeSpecificPart();
    }

    void back() {
        // Back pops the top screen (under Robolectric, Activity.onBackPressed finished the activity here instead)
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    /** Taps the toolbar item with the given title. */
    void menuItem(String title) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, hence contentEquals; the first matching item is invoked as
            // a toolbar tap would.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((android.support.v7.view.menu.MenuItemImpl) menu.getItem(i)).invoke();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** The top menu's row that shows the given text, as its adapter draws it. */
    View row(String text) {
        // A null convertView asks the adapter for a new view per row, so rows out of view are
        // found too.
        ListView list = ((BaseListFragment) topFragment()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of all the top list's rows, as its adapter draws them. */
    List<String> listed() {
        ListView list = ((BaseListFragment) topFragment()).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The value a menu row shows next to its label. */
    String shown(String label) {
        return ((TextView) row(label).findViewById(R.id.textview2)).getText().toString();
    }

    /** Types into the field of the top screen's row with the given label. */
    void enter(String label, String text) {
        enter(label, 0, text);
    }

    /** Types into the field of the top screen's (skip+1)th row with the given label. */
    void enter(String label, int skip, String text) {
        List<View> rows = new ArrayList<>();
        // Screens laid out in a scrollContainer hold their rows as its children; the others are
        // BaseListFragments whose rows come from the adapter.
        if (topFragment().getView().findViewById(R.id.scrollContainer) == null) {
            ListView list = ((BaseListFragment) topFragment()).getListView();
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (findText(row, label) != null) {
                    rows.add(row);
                }
            }
        } else {
            ViewGroup container = topFragment().getView().findViewById(R.id.scrollContainer);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (findText(container.getChildAt(i), label) != null) {
                    rows.add(container.getChildAt(i));
                }
            }
        }
        // skip counts only rows with the label, 0 being the first; a skip past the last match
        // throws IndexOutOfBoundsException.
        EditText field = rows.get(skip).findViewById(R.id.textview2);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    String title() {
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    void startMember() throws Exception {
        // a fresh app process: the help screens' back-step recorder is registered anew
        IHSSHoursBaseMenuFragment.backStackChangedListener = null;
        startApp();
    }
}
