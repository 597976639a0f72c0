/*
 * Hosts a stack of fragments in navrootlayout under a toolbar. onCreate picks the root fragment,
 * either an instance of the class passed as an extra with its bundle or the main menu or login
 * screen depending on login state, and adds it only on a fresh start. pushFragment adds fragments
 * onto the back stack, popFragment pops one, and replaceStackWithFragment clears the stack first.
 * The launch methods start another instance one layer deeper, and the finish variants report a
 * result to AppController before closing. Writing to external storage is gated on a permission
 * request whose result is sent to listeners held through weak references.
 */
package org.eldevia.ihss;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * This class is used to present the "root view controller" for a container-like fragment.
 */
@EActivity
public class NavControllerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        PermissionsListener {

    private Toolbar toolbar;

    /**
     * Shared by every instance because it is static. onStart adds one and onStop subtracts one
     * without going below zero, so zero means no instance is started.
     */
    private static int sessionDepth = 0; // how many activities deep we are in a session before going into the background

    /**
     * Runs after the extras are injected, and only logs the root class.
     */
    @AfterExtras
    public void navSetupViews() {
        Log.d("Nav", "rootFragmentEnhancedBuilderClass: " + rootFragmentEnhancedBuilderClass);
    }

    @ViewById(R.id.navrootlayout)
    FrameLayout navrootlayout;

    /**
     * onCreate instantiates this with newInstance, so it needs an accessible no-argument
     * constructor. When it is null, onCreate chooses the main menu or the login screen instead.
     */
    @Extra
    Class rootFragmentEnhancedBuilderClass;
    /**
     * Holds the class of the last fragment passed to replaceStackWithFragment.
     */
    private Class mostRecentFragmentClassReplacement;

    @Extra
    Bundle bundleForFragment;

    /**
     * Nesting depth, which each launch passes on plus one. It appears in the lifecycle log lines.
     */
    @Extra
    int numNavControllerLayers = 0;

    @UiThread
    public void replaceStackWithFragment(Fragment fragment) {
        mostRecentFragmentClassReplacement = fragment.getClass();
        FragmentManager fragmentManager = getFragmentManager();

        int backStackEntries = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntries; i++) {
            fragmentManager.popBackStackImmediate();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(
                R.animator.slide_in_from_right,
                R.animator.slide_out_to_the_left,
                R.animator.slide_in_from_the_left,
                R.animator.slide_out_to_the_right
        );

        fragmentTransaction.replace(R.id.navrootlayout, fragment).commit();

        invalidateOptionsMenu();

    }
    @UiThread
    public void pushFragment(Fragment fragment) {

        // The position is the back stack count after this push. For example, with no entries the
        // pushed fragment gets 1, and after the commit the count is 1, so
        // positionIsTopOfNavStack(1) holds while it is on top.
        if (fragment instanceof NavigationStackable) {
            NavigationStackable stackable = (NavigationStackable)fragment;
            int stackPosition = getFragmentManager().getBackStackEntryCount() + 1;

            stackable.setNavStackPosition(stackPosition);
        }
        Log.d("NAV", "pushFragment " + fragment.getClass().getSimpleName());
        FragmentManager fragmentManager = getFragmentManager();


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(
                R.animator.slide_in_from_right,
                R.animator.slide_out_to_the_left,
                R.animator.slide_in_from_the_left,
                R.animator.slide_out_to_the_right
         );

        // add keeps the fragment below it in the container, and addToBackStack lets popFragment or
        // Back undo the push.
        fragmentTransaction.add(R.id.navrootlayout, fragment).addToBackStack(null).commit();

        invalidateOptionsMenu();

    }


    @UiThread
    public void popFragment() {
        // Unlike the immediate pops in replaceStackWithFragment, this pop is queued and runs
        // later.
        getFragmentManager().popBackStack();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            savedState = savedInstanceState;

            DB.shared(this);

            AppController controller = AppController.shared();

            // A context already set by an earlier instance is kept.
            if (controller.getContext() == null) {
                controller.setContext(this);
            }

            setContentView(R.layout.draweractivity);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Pads the toolbar down by the status bar height, then returns the insets with the top
            // set to zero so no other view pads for it again.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    // Inset the toolbar down by the status bar height
                    int topInset = insets.getSystemWindowInsetTop();
                Log.d("NAV", "inset top: " + topInset);
                toolbar.setPadding(0,topInset,0,0);


                // Consume the top inset
                return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0,
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            }
            });


            // Only a hardware-accelerated container gets a hardware layer.
            if (navrootlayout.isHardwareAccelerated()) {
                navrootlayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            Fragment rootFragment;

            if (rootFragmentEnhancedBuilderClass == null) {
                if (controller.isLoggedIn()) {
                    Log.d("NAV", "CREATING MAIN MENU");
                    rootFragment = MainMenuFragment_.builder().build();
                } else {
                    rootFragment =  LoginScreenFragment_.builder().build();
                }

            } else {

                // Any failure here, or anywhere in setup, goes to the catch below. There the error
                // is reported through AppController, and the activity stays open without a root
                // fragment.
                rootFragment = (Fragment) rootFragmentEnhancedBuilderClass.newInstance();

                if (bundleForFragment != null) {
                    for (String key : bundleForFragment.keySet()) {
                        Log.d("NAV", "new nav, bundle[" + key + "]: " + bundleForFragment.get(key));
                    }
                    rootFragment.setArguments(bundleForFragment);
                }

            }

            if (savedInstanceState == null) { // a recreated activity gets its fragments back
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.navrootlayout, rootFragment).commit();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppController.shared().notifyException(ex, this);
        }
    }

    private Bundle savedState;




    ////////////////////////////////////////  LIFECYCLE  //////////////////////////////////////////

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("NAV", "(" + numNavControllerLayers + ") onStart: sessionDepth: " + sessionDepth);

        // The counter goes up after logging, so the log shows the value before this start.
        sessionDepth++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("NAV", "(" + numNavControllerLayers + ") onStop: sessionDepth: " + sessionDepth);
        if (sessionDepth > 0) {
            sessionDepth--;
            Log.d("NAV", "(" + numNavControllerLayers + ") onStop: sessionDepth =- 1 = " + sessionDepth);

        }
        if (sessionDepth == 0) {
            Log.d("NAV", "(" + numNavControllerLayers + ") onStop: sessionDepth app went into the background");
        }
    }


    @UiThread
    public void uiNotifyException(Exception ex) {
        AppController.shared().notifyException(ex);
    }

    @Override
    public void setTitle(CharSequence title) {

        // The title is written to the toolbar set up in onCreate, so calling this before onCreate
        // would fail.
        toolbar.setTitle(title);

        Log.d("Nav", "setting title: " + title);
    }

    @Override
    public void setTitle(int titleId) {

        toolbar.setTitle(titleId);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false reports every drawer selection as not handled.
        return false;
    }

    @Override
    public void finish() {
        // A plain finish, including one through Back on the root, always reports a cancel with a
        // null target. The other finish variants call super.finish so they do not also report a
        // cancel.
        finishAndNotifyWorkerDidCancel((BaseFragment)null);
    }

    public void finishAndNotifyWorkerDidChooseObject(BaseListFragment target, Object object) {

        AppController.shared().workerDidChooseObject(target, object);
        super.finish();

    }
    public void finishAndNotifyWorkerDidComplete(BaseFragment target) {

        AppController.shared().workerDidComplete(target);
        super.finish();

    }
    public void finishAndNotifyWorkerDidComplete(BaseListFragment target) {

        AppController.shared().workerDidComplete(target);
        super.finish();

    }
    public void finishAndNotifyWorkerDidCancel(BaseFragment target) {

        AppController.shared().workerDidCancel(target);
        super.finish();

    }
    public void finishAndNotifyWorkerDidCancel(BaseListFragment target) {

        AppController.shared().workerDidCancel(target);
        super.finish();

    }

    public Bundle getBundleForFragment() {
        return bundleForFragment;
    }

    public void setBundleForFragment(Bundle bundleForFragment) {
        this.bundleForFragment = bundleForFragment;
    }

    public boolean positionIsTopOfNavStack(int position) {
        // The root is not on the back stack, so its position is 0. After two pushes the count is
        // 2, and only position 2 is on top.
        return position == getFragmentManager().getBackStackEntryCount();
    }

    public void launch(BaseListFragment fragment, Bundle bundleForFragment, Class rootFragmentClass) {

        // The calling fragment is registered first, so it hears the result when the new activity
        // finishes through one of the finish variants.
        AppController.shared().addWorkerCompletionListener(fragment);

        NavControllerActivity_.intent(fragment).
                rootFragmentEnhancedBuilderClass(rootFragmentClass).
                bundleForFragment(bundleForFragment).
                numNavControllerLayers(numNavControllerLayers + 1).start();
    }

    public void launch(BaseFragment fragment, Bundle bundleForFragment, Class rootFragmentClass) {

        // Same as the list-fragment variant: registers the caller, then starts a new instance one
        // layer deeper.
        AppController.shared().addWorkerCompletionListener(fragment);

        NavControllerActivity_.intent(fragment).
                rootFragmentEnhancedBuilderClass(rootFragmentClass).
                bundleForFragment(bundleForFragment).
                numNavControllerLayers(numNavControllerLayers + 1).start();
    }

    public void launchWithoutWorkerCompletionListener(Activity activity, Bundle bundleForFragment, Class rootFragmentClass) {

        // Starts the new layer from an activity, and no one is registered to hear its result.
        NavControllerActivity_.intent(activity).
                rootFragmentEnhancedBuilderClass(rootFragmentClass).
                bundleForFragment(bundleForFragment).
                numNavControllerLayers(numNavControllerLayers + 1).start();
    }

    private Runnable runnableAfterWritePermissionGranted;

    /**
     * With permission already granted, the runnable starts at once on a new thread. Otherwise it
     * is stored, and only one is kept at a time, so a second call before the result replaces it.
     * The activity then registers itself and requests the permission.
     */
    public void ensurePermissionToWriteToExternalStorageAndRunInBackground(Runnable runnable) {

        boolean canWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (canWrite) {
            Thread thread = new Thread(
                    runnable
            );

            thread.start();
        } else {
            runnableAfterWritePermissionGranted = runnable;
            Log.d("NAV",  "NO WRITE PERMISSION");
            if (permissionsListeners != null) {
                removePermissionsListener(this); // asked before: listen once
            }
            addPermissionsListener(this);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getPermissionId());
        }

    }

    @Override
    public void permissionGranted() {
        // The stored runnable also runs on a new thread, never on the main thread.
        if (runnableAfterWritePermissionGranted != null) {
            Thread thread = new Thread(
                    runnableAfterWritePermissionGranted
            );

            thread.start();
        }
    }

    @Override
    public void permissionNotGranted() {
        // On denial the runnable is dropped, so it never runs.
        runnableAfterWritePermissionGranted = null;
    }

    /**
     * Request code for the write permission. A listener receives a result only when its
     * getPermissionId matches the code.
     */
    static final int WRITE_PERMISSION_ID = 1234;

    /**
     * Only the first grant result is checked, and an empty array counts as not granted. Listeners
     * whose reference has been cleared are collected and removed after the loop, because removing
     * them inside the for-each would throw ConcurrentModificationException.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        Log.i("RequestPermissions", ""+requestCode);

        // listeners whose weak reference has been cleared
        Set<WeakReference<PermissionsListener>> toRemove = null;

        for (WeakReference<PermissionsListener> ref : permissionsListeners) {
            PermissionsListener w = ref.get();

            if (w != null) {
                if (w.getPermissionId() == requestCode) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        w.permissionGranted();
                    } else {
                        w.permissionNotGranted();
                    }
                }
            } else {
                if (toRemove == null) {
                    toRemove = new HashSet<>();
                }
                toRemove.add(ref);
            }
        }

        if (toRemove != null) {
            for (WeakReference<PermissionsListener> r : toRemove) {
                permissionsListeners.remove(r);
            }
        }

    }

    /**
     * Weak references, so registered listeners are not kept alive by this activity. The list is
     * created on the first add.
     */
    private List<WeakReference<PermissionsListener>> permissionsListeners;

    public void addPermissionsListener(PermissionsListener permissionsListener) {
        if (permissionsListeners == null) {
            permissionsListeners = new LinkedList<>();
        }
        permissionsListeners.add(new WeakReference<PermissionsListener>(permissionsListener));
    }

    /**
     * Listeners are matched by identity, and only the first matching reference is removed. The
     * list must already exist.
     */
    public void removePermissionsListener(PermissionsListener permissionsListener) {

        WeakReference<PermissionsListener> removal = null;

        for (WeakReference<PermissionsListener> ref : permissionsListeners) {
            PermissionsListener w = ref.get();
            if (permissionsListener == w) {

                removal = ref;
                break;
            }
        }

        if (removal != null) {
            permissionsListeners.remove(removal);
        }
    }

    /**
     * This activity listens for the write-permission request code.
     */
    @Override
    public int getPermissionId() {
        return WRITE_PERMISSION_ID;
    }

}
