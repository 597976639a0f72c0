/*
 * Process-wide singleton, reached through shared(), that holds the app Context, the cached
 * logged-in worker, a list of hours-screen titles, and a stack of completion listeners. setContext
 * must run before any method that reads context, such as preferences, connectivity, theme color or
 * email. Completion callbacks go to the most recently added listener, which is popped from the
 * stack unless a choice explicitly keeps it. The rest are helpers for login state, the device id,
 * exception dialogs and launching browser, dialer and email intents.
 */
package org.eldevia.ihss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.api.client.util.Lists;

import java.io.File;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class AppController implements WorkerCompletionListener {
    public static final String KEY_UUID = "uuid";
    /**
     * Stays "" until setContext fills it.
     */
    public static String appversionstring = "";

    public static final String statewidephone = "555-010-0100";
    private static final AppController instance = new AppController();
    public static final String itsupportemailaddresses[] = {"itsupport@mail.example"};

    /**
     * Null until setContext; getSharedPrefs, both network checks and sendEmail dereference it.
     */
    private Context context;

    protected AppController() { }

    public static AppController shared() { return instance; }

    private Timer syncTimer;
    /**
     * Cache for retreiveLoggedInWorker; null means not yet loaded or cleared by logout.
     */
    private Worker workerCurrentlyLoggedIn;

    /**
     * Null until resetIHSSHoursPath, so addIHSSHoursPathItem requires a reset first, while
     * ihssPathString treats null as empty.
     */
    private List<String> ihsshourspath;

    public void resetIHSSHoursPath() { ihsshourspath = new LinkedList<String>(); }

    public void addIHSSHoursPathItem(String titleLabel) {
        ihsshourspath.add(titleLabel);
    }

    public String ihssPathString() {
        if (ihsshourspath == null) { return ""; }
        // Items are joined in insertion order, one per line: ["A", "B"] gives "A\nB".
        return TextUtils.join("\n", ihsshourspath);
    }

    public File getDocumentStorageDir() {
        // Get the directory for the public download directory.
        File pdfDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        // Make sure the path directory exists.
        if(!pdfDir.mkdirs()) { Log.e("PDF", "Directory not created: "+pdfDir.toString()); }
        // mkdirs also returns false when the folder already exists, so only exists() shows a real
        // failure. In that case each ancestor is logged with its existence, for diagnosis.
        if (!pdfDir.exists()){
            File logPath = pdfDir;
            while(logPath != null) {
                Log.d("PDF", "directory: "+logPath.toString()+" exists: "+logPath.exists());
                logPath = logPath.getParentFile();
            }
        }
        // Returned even if it could not be created, so callers must check it themselves.
        return pdfDir;
    }

    public String uuid() {
        SharedPreferences sharedPrefs = getSharedPrefs();
        String uuid = sharedPrefs.getString(KEY_UUID, null);

        // The first call creates a random id and saves it; later calls read the stored value, so
        // the id stays the same across launches until the app's preferences are cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            sharedPrefsEditor.putString(KEY_UUID, uuid);
            sharedPrefsEditor.apply();
        }

        return uuid;
    }
    /**
     * Created when the singleton is built, so it posts to the looper of the thread that first
     * initializes AppController.
     */
    private Handler handler = new Handler();

    public void notifyException(final Exception ex) {
        // Post to the handler's thread before notifying the user about the problem.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // getContext is read when the Runnable runs, not when it is posted.
                notifyException(ex, getContext());
            }
        });
    }

    public void notifyException(Exception ex, Context context) {
        if (context != null) {
            // The dialog's single button only dismisses it; with a null context, the exception is
            // logged at debug level instead.
            new AlertDialog.Builder(context)
                    .setTitle("Exception")
                    .setMessage(ex.getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            ex.printStackTrace();
        } else {
            Log.d("AC", "UNABLE TO NOTIFY EXCEPTION BECAUSE CONTEXT WAS NULL", ex);
        }
    }

    public boolean isLoggedIn() {
        try {
            // A database error is treated the same as having no worker, so the result is false.
            if (retreiveLoggedInWorker() != null) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Worker retreiveLoggedInWorker() throws SQLException {
        if (workerCurrentlyLoggedIn == null) {
            // Queries the first worker whose isloggedin is true and caches it. If none exists, the
            // cache stays null and the next call queries again.
            workerCurrentlyLoggedIn = DB.fetchFirstWhereFieldEquals(Worker.class, "isloggedin", true);
        }
        return workerCurrentlyLoggedIn;
    }

    public void logout() {
        try {

            // Clears the flag on every flagged worker, not just the cached one; the cache is
            // cleared only if all saves succeed.
            List<Worker> workersLoggedInList = DB.fetchWhereFieldEquals(Worker.class, "isloggedin", true);
            for (Worker w : workersLoggedInList) {
                w.isloggedin = false;
                w.save();
            }

            workerCurrentlyLoggedIn = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences getSharedPrefs() {
        // The preferences file is named after the runtime class and is private to the app.
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public boolean networkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Also true while the network is still connecting.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        PackageInfo pInfo = null;
        try {
            pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // For example, versionName "1.2" with versionCode 5 gives "v1.2 (5)"; if the package
            // lookup fails, it is "??".
            AppController.appversionstring = String.format("v%s (%s)", pInfo.versionName, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            AppController.appversionstring = "??";
            e.printStackTrace();
        }
    }

    /**
     * Used as a stack: add pushes onto the end, and pop takes from the end.
     */
    private List<WorkerCompletionListener> workerCompletionListeners = Lists.newArrayList();

    public void addWorkerCompletionListener(WorkerCompletionListener l) { workerCompletionListeners.add(l); }

    public WorkerCompletionListener popWorkerCompletionListener() {
        WorkerCompletionListener ret;
        if (workerCompletionListeners.size() > 0) {
            // The most recently added listener is returned and removed; an empty stack gives null.
            ret = workerCompletionListeners.get(workerCompletionListeners.size() - 1);
            workerCompletionListeners.remove(ret);
        } else {
            ret = null;
        }
        return ret;
    }

    @Override public void workerDidComplete(BaseFragment fragment) {
        // Pop the listener first so it is removed before being notified.
        WorkerCompletionListener wcl = popWorkerCompletionListener();
        if (wcl != null) {
            wcl.workerDidComplete(fragment);
        }
    }

    @Override
    public void workerDidComplete(BaseListFragment listFragment) {
        // Each completion callback consumes exactly one listener from the stack.
        WorkerCompletionListener wcl = popWorkerCompletionListener();
        if (wcl != null) {
            wcl.workerDidComplete(listFragment);
        }
    }

    @Override
    public void workerDidCancel(Fragment fragment) {
        WorkerCompletionListener wcl = popWorkerCompletionListener();
        if (wcl != null) {
            wcl.workerDidCancel(fragment);
        }
    }

    @Override
    public void workerDidChooseObject(BaseListFragment fragment, Object obj) {
        // The two-argument form always pops the listener after it is notified of the choice.
        workerDidChooseObject(fragment, obj, true);
    }

    @Override
    public void workerDidChooseObject(BaseListFragment fragment, Object obj, boolean shouldPopAfterwards) {
        WorkerCompletionListener wcl;
        if (shouldPopAfterwards) {
            wcl = popWorkerCompletionListener();
        } else {
            // Peeks without removing, so the same listener also receives later choices.
            wcl = workerCompletionListeners.isEmpty() ? null : workerCompletionListeners.get(workerCompletionListeners.size()-1);
        }
        if (wcl != null) {
            wcl.workerDidChooseObject(fragment, obj);
        }
    }

    public int brandColor() {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = this.getContext().getTheme();
        // Resolves colorPrimary from the current context's theme; the data field holds the packed
        // ARGB value when the attribute is a color.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public boolean isLoggedInWorkerAMember() {
        boolean ret = false;
        try {
            Worker w = AppController.shared().retreiveLoggedInWorker();
            // False when no worker is logged in or the query fails.
            ret = w != null && w.ismember;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void navigateToUrl(String url, Fragment fragment) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            fragment.startActivity(browserIntent);
        } catch (Exception ex) {
            Log.d("AC", "Tried to navigate to url '" + url + "', but could not.  Exception: " + ex.getLocalizedMessage());
        }
    }

    public void makePhoneCall(Activity activity, String number) {
        Intent dialActivity = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // nothing here catches a missing dialer.
        dialActivity.setData(Uri.parse("tel:" + number));
        activity.startActivity(dialActivity);
    }

    public void sendEmail(String recipient[], String title, String body) {
        sendEmail(recipient, title, body, null);
    }
    public void sendEmail(String recipient[], String title, String body, AfterEmailHandler handler) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer email apps; the recipients array goes in
        // EXTRA_EMAIL.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block runs the handler right after the chooser is started or the toast
            // is shown, not after any mail is actually sent.
            if (handler != null) {
                handler.performAfterEmailAction();
            }
        }
    }
}
