/*
 * Checks the first screen the app opens: the login screen when no saved worker is logged in, the
 * main menu when one is.
 */
package org.eldevia.ihss;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void startsAtLoginWhenNoWorkerIsLoggedIn() {
        startApp();
        assertTrue(topFragment() instanceof LoginScreenFragment);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void startsAtMainMenuWhenAWorkerIsLoggedIn() throws Exception {
        // The database must be open before save, so the worker is stored before startApp runs.
        DB.shared(RuntimeEnvironment.getApplication());
        Worker worker = new Worker();
        worker.firstname = "Ana";
        worker.lastname = "Lopez";
        worker.workerid = "1001";
        // This flag on the stored worker is what the test expects to skip the login screen.
        worker.isloggedin = true;
        worker.save();

        startApp();
        assertTrue(topFragment() instanceof MainMenuFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
