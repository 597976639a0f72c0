/*
 * Runs a debug network check and keeps its history in the local database. A button tap calls
 * runAttempts, which leaves the UI thread, sends ATTEMPTS_PER_RUN worker-registration requests
 * through API one after another, saves a NetworkAttempt row for each and calls showAttempts after
 * each one. showAttempts goes back to the UI thread, reads every stored attempt, newest first, and
 * writes one line per attempt into the text view.
 */
package org.eldevia.ihss;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.api.client.util.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/** Debug screen: asks the server for a worker a few times in a row and lists every attempt made so far. */
@EFragment(R.layout.testnetworkfragment)
public class TestNetworkFragment extends BaseFragment {

    /**
     * Each tap makes five requests, saves five rows and refreshes the list five times.
     */
    static final int ATTEMPTS_PER_RUN = 5;

    @ViewById
    Button button_run_network_test;

    @ViewById
    TextView textview_network_attempts;

    /** One request to the server: when it started, whether it got an answer, how long it took and what went wrong. */
    @DatabaseTable
    public static class NetworkAttempt extends BaseEntity {
        @DatabaseField
        Date time;

        @DatabaseField
        boolean success;

        /**
         * Milliseconds from just before the request call to the moment its callback runs.
         */
        @DatabaseField
        long duration;

        /**
         * Stays null when the request got an HTTP answer, so the list shows no error text for that
         * attempt.
         */
        @DatabaseField
        String error;

        /**
         * ORMLite builds rows through this no-argument constructor when reading them back.
         */
        public NetworkAttempt() {
            // For ORMLite
        }
    }

    @AfterViews
    public void testNetworkSetupViews() {
        setFragmentTitle("Network Test");
        showAttempts();
    }

    @Click(R.id.button_run_network_test)
    public void touchedButtonRunNetworkTest() {
        runAttempts();
    }

    @Background
    public void runAttempts() {
        for (int i = 0; i < ATTEMPTS_PER_RUN; i++) {
            final NetworkAttempt attempt = new NetworkAttempt();
            attempt.time = new Date();
            final long start = System.currentTimeMillis();
            // Every query argument is null, so the call only shows whether the server answers, not
            // whether any worker is registered.
            new API().isWorkerRegistered(null, null, null, null, null, null, null, new API.WorkerRegisteredResponse() {
                @Override
                public void completed(boolean httpsuccessful, boolean isregistered, @Nullable Worker worker) {
                    attempt.duration = System.currentTimeMillis() - start;
                    attempt.success = httpsuccessful;
                    if (!httpsuccessful) {
                        attempt.error = "no answer from " + API.getBaseUrl();
                    }
                }
            });
            try {
                // A failed save is only printed; the loop goes on with the next attempt and the
                // list is still refreshed.
                attempt.save();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            showAttempts();
        }
    }

    @UiThread
    public void showAttempts() {
        // The view is null before the layout is bound and after the view is destroyed, so late
        // refreshes from a background run do nothing.
        if (textview_network_attempts == null) {
            return;
        }
        try {
            // Passing false to orderBy sorts by time descending, so the newest attempt comes
            // first.
            List<NetworkAttempt> attempts = DB.shared().getDBDao(NetworkAttempt.class).queryBuilder().orderBy("time", false).query();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            List<String> lines = Lists.newArrayList();
            for (NetworkAttempt attempt : attempts) {
                // A line reads as the timestamp, "ok" or "failed", then the duration, e.g. "... ok
                // 230 ms", with the error appended only when one was recorded.
                String line = format.format(attempt.time) + "  " + (attempt.success ? "ok" : "failed") + "  " + attempt.duration + " ms";
                if (attempt.error != null) {
                    line += "  " + attempt.error;
                }
                lines.add(line);
            }
            textview_network_attempts.setText(TextUtils.join("\n", lines));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
