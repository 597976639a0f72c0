package org.eldevia.ihss;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import org.eldevia.ihss.stub.UnionServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the union's stand-in server, points the app at it, and starts the app from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected UnionServer server;
    protected ActivityController<NavControllerActivity_> controller;
    protected NavControllerActivity_ activity;

    @Before
    public void startServer() throws Exception {
        // AppController.shared() lives for the whole JVM; clearing its context and logged-in
        // worker by reflection keeps one test's state out of the next.
        for (String name : new String[]{"context", "workerCurrentlyLoggedIn"}) {
            Field field = AppController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(AppController.shared(), null);
        }
        server = new UnionServer(0).start();
        Application app = RuntimeEnvironment.getApplication();
        // The app takes its API base URL from these preferences. commit writes synchronously, so
        // the URL is in place before any activity starts.
        app.getSharedPreferences("UDW_Shared_Prefs", Context.MODE_PRIVATE).edit()
                .putString(API.KEY_BASE_URL, server.getBaseUrl()).commit();
        // Granted up front so code that writes external storage runs without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected NavControllerActivity_ startApp() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(NavControllerActivity_.class).setup();
        activity = controller.get();
        // The stack is reset so the new launcher activity is its only and bottom entry.
        open.clear();
        open.push(controller);
        idle();
        return activity;
    }

    /** The activities the app has open, the launcher's at the bottom. */
    protected final Deque<ActivityController<NavControllerActivity_>> open = new ArrayDeque<>();

    /** Opens the screen the top activity asked for in a new activity, as the system would. */
    protected void openStarted() {
        ActivityController<NavControllerActivity_> from = open.peek();
        // getNextStartedActivity removes the intent it returns, so each start is opened once.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Same order as the system: the old activity pauses, the new one is created and resumed,
        // then the old one stops.
        from.pause();
        ActivityController<NavControllerActivity_> next = Robolectric.buildActivity(NavControllerActivity_.class, intent).setup();
        from.stop();
        open.push(next);
        activity = next.get();
        idle();
    }

    /** The top activity has finished: close it and go back to the one below. */
    protected void closeTop() {
        ActivityController<NavControllerActivity_> top = open.pop();
        // Fails unless the app itself finished the screen.
        assertTrue("the screen did not close", top.get().isFinishing());
        top.pause().stop().destroy();
        // The activity below goes through restart, start and resume, as when it returns to the
        // front.
        open.peek().restart().start().resume();
        activity = open.peek().get();
        idle();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now; delayed ones wait until idleFor moves the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second wall-clock limit; each pass runs the looper, then sleeps 20 ms so background
        // threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
            Thread.sleep(20);
        }
        // A last idle runs anything that the finished background work posted.
        idle();
    }

    protected Fragment topFragment() {
        return activity.getFragmentManager().findFragmentById(R.id.navrootlayout);
    }

    /** Types the last name and worker id into the login screen and taps Log In. */
    protected void logIn(String lastname, String workerid) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a person takes a moment: the screen's focus scroll runs
        ((EditText) activity.findViewById(R.id.textfieldlastname)).setText(lastname);
        ((EditText) activity.findViewById(R.id.textfieldworkerid)).setText(workerid);
        idle();
        activity.findViewById(R.id.button_login).performClick();
        idle();
    }

    /** Starts the activity that the app asked to start (a modal screen in its own navigation activity). */
    protected NavControllerActivity_ openStartedActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unlike openStarted, this neither pauses the source nor pushes onto open, so closeTop
        // does not know this activity.
        NavControllerActivity_ next = Robolectric.buildActivity(NavControllerActivity_.class, intent).setup().get();
        idle();
        return next;
    }

    /** Taps the row of the top screen that shows the given text, as a finger would. */
    protected void clickRow(String text) {
        idle();
        View view = findText(topFragment().getView(), text);
        // List rows exist only once laid out, so only list fragments are scrolled through.
        if (view == null && topFragment() instanceof ListFragment) {
            // scroll the list until the row is laid out
            ListView list = ((ListFragment) topFragment()).getListView();
            for (int i = 0; view == null && i < list.getCount(); i++) {
                // Selecting row i and laying the list out again at its own size creates that row's
                // views for findText.
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                view = findText(list, text);
            }
        }
        if (view == null) {
            fail("no row shows " + text + " in " + visibleTexts(topFragment().getView()));
        }
        // Climbs from the matched text to the row: a direct child of a ListView or of the
        // scrollContainer LinearLayout. The text must sit inside one of these.
        while (!(view.getParent() instanceof ListView) && !(view.getParent() instanceof LinearLayout
                && ((View) view.getParent()).getId() == R.id.scrollContainer)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            // performItemClick reaches the list's OnItemClickListener, which a performClick on the
            // row would not.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    /** The first shown text view below the given view whose text is the given text. */
    protected static TextView findText(View view, String text) {
        // A GONE or INVISIBLE view hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches as well as a String; the whole
        // text must match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views below the given view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the list.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
