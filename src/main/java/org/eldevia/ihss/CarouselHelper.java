/*
 * Drives a rotating image carousel for a fragment. A JSON array of post entries, kept in shared
 * preferences, is turned into Item objects, and each item's featured image is found through a
 * stored file map or downloaded. When no item of a build is still pending, the sorted completed
 * items become the displayed list and the fragment rebuilds its flipper. If nothing is stored yet,
 * default entries and bundled images are first set up on a background thread. One timer asks the
 * fragment to advance every five seconds, and a one-shot timer fetches fresh entries after five
 * seconds; building and completion are synchronized because completions arrive from several
 * threads.
 */
package org.eldevia.ihss;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.UrlEncodedContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselHelper {

    /**
     * Preference keys: the first holds the entries array as text, the second a JSON object mapping
     * each image URL string to a local file Uri string.
     */
    final String jsonkey = "ImageCarouselTableViewCell.JSON.Key";
    final String imagefilemapkey = "ImageCarouselTableViewCell.ImageMap.Key";

    /**
     * Keyed by image URL string, so two entries sharing an image collapse to one key, and
     * completing either one removes it.
     */
    Map<String, Item> pendingItems;
    /**
     * completedItems fills up during a build; items is what the fragment reads, and it is replaced
     * as a whole rather than edited in place.
     */
    List<Item> completedItems;
    List<Item> items;

    CarouselHelperFragment fragment;
    ViewFlipper viewflipper_carousel;
    LinearLayout carousel_pager;

    Timer timer = null;

    String jsonString = null;



    /**
     * buildItems stops adding entries once this is true.
     */
    boolean appwasclosed = false;

    public CarouselHelper (CarouselHelperFragment fragment) {
        initItems();
        this.fragment = fragment;

        // Copies the stored array into this.jsonString, which buildItems parses. The fragment must
        // already be set here, because preferences come from its activity.
        String jsonStringForCurrentSetup = loadJsonString(true);

        try {
            // Missing or empty stored text is treated as an empty array, which sends construction
            // down the first-time path.
            if (jsonStringForCurrentSetup == null || jsonStringForCurrentSetup.isEmpty() ) {
                jsonStringForCurrentSetup = "[]";
            }

            JSONArray arr = new JSONArray(jsonStringForCurrentSetup);
            if (arr.length() == 0) {
                // Action: Copy default JSON array and populate all initial images in filesystem
                final CarouselHelper sc = this;
                // Setup copies files and writes preferences, so it runs off the calling thread.
                // buildItems runs in the same runnable, after setup has set jsonString.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        sc.firsttimesetup();
                        sc.buildItems();
                    }
                });

            }
            else {
                // Action: build the objects from the currently stored json
                buildItems();
            }
        } catch (JSONException e) {
            // Malformed stored JSON only logs, so the placeholder item stays the only entry, and
            // both timers still start below.
            e.printStackTrace();
        }

        resetTimer();


        Timer t = new Timer();
        Log.d("CH", "Delaying briefly before fetching new items");
        // After a short delay (5 seconds), check the network
        // for updates.

        final CarouselHelper sc = this;
        // The timer thread only hands the fetch to the AsyncTask executor, so the network call
        // runs there once per construction.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        sc.asyncFetchNewItems();
                    }
                });
            }
        }, 5000);



    }

    ///
    /// Timer management
    ///
    public void resetTimer() {

        // startPeriodicImageChangeTimer also stops any running timer, so this call amounts to a
        // restart.
        stopPeriodicImageChangetimer();
        startPeriodicImageChangeTimer();
    }

    public void stopPeriodicImageChangetimer() {
        // A cancelled java.util.Timer cannot accept new tasks, so the field is cleared and start
        // always builds a fresh one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void startPeriodicImageChangeTimer() {
        stopPeriodicImageChangetimer();
        timer = new Timer();

        final CarouselHelper sc = this;
        // The first advance comes after 5000 ms and then every 5000 ms, on the Timer's own thread
        // rather than the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sc.scrolltonextitem();
            }
        }, 5000, 5000);

    }


    void scrolltonextitem() {
        fragment.scrolltonextitem();
    }

    ///
    /// Item object model
    ///

    void initItems() {
        // The placeholder at index 0 has no URLs, so the fragment has one entry to show before any
        // build completes; its view gets empty text and no image.
        items = new LinkedList<>();

        Item itemPlaceHolder = new Item(this);
        itemPlaceHolder.index = 0;
        items.add(itemPlaceHolder);

        pendingItems = new HashMap<>();
        completedItems = new LinkedList<>();

    }

    /**
     * One carousel entry. index is its position in the JSON array and is used to restore order
     * after completions arrive out of order.
     */
    class Item {

        CarouselHelper parent;

        int index = 0;
        String title = "";
        String shorttitle = "";
        URL posturl;
        URL imageurl;
        File imagedata;

        public Item(CarouselHelper parent) {
            this.parent = parent;
        }

        void loadImage() {
            if (imageurl != null) {

                // 1. Check if we have the file
                Map<String, Object> filemap = parent.loadImageFileMap();
                // Values in the map are Uris as parsed by loadImageFileMap.
                Uri fileuri = (Uri) filemap.get(imageurl.toString());
                if (fileuri != null) {
                    // 2. We have filename, check if file exists with that name
                    try {
                        // Only the last path segment of the stored value is used, joined to the
                        // current files directory: a stored ".../files/a.jpg" resolves to
                        // "<filesdir>/a.jpg".
                        String lpstr = fileuri.getLastPathSegment();
                        Uri file = Uri.parse(getFilesDirectory() + "/" + lpstr);
                        File thefile = new File(file.toString());
                        if (!thefile.exists()) {
                            // A missing file jumps to the catch block, which drops the map entry
                            // and downloads the image again.
                            throw new RuntimeException("image file is missing");
                        } else {
                            imagedata = thefile;
                            // A cache hit completes synchronously on the calling thread, inside
                            // buildItems' lock.
                            parent.itemCompleted(this);
                        }

                    } catch (Exception e) {
                        // error checking for file, retrieve async
                        filemap.remove(imageurl.toString());
                        parent.saveImageFileMap(filemap);
                        asyncFetchImage();
                    }

                } else {
                    // 3. We do not have file
                    asyncFetchImage();
                }
            }
        }

        /**
         * Downloads on the executor. A 200 response is saved and recorded in the file map, any
         * other status completes the item without an image, an IOException still completes it, and
         * a NullPointerException only logs, which leaves the item pending.
         */
        void asyncFetchImage() {
            final Item self = this;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("CH.I", "asyncFetchImage for " + imageurl.toString());
                    File filesdir = getFilesDirectory();
                    URL urltoloadfrom = imageurl;

                    try {
                        HttpRequestFactory requestFactory = API.HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
                            @Override
                            public void initialize(HttpRequest request) {
                                // 60 * 6 * 1000 = 360000 ms, i.e. six minutes, for both the
                                // connect and the read timeout.
                                request.setConnectTimeout(60 * 6 * 1000);
                                request.setReadTimeout(60 * 6 * 1000);
                            }
                        });
                        HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(urltoloadfrom));


                        HttpResponse response = request.execute();
                        try {
                            if (response != null && response.getStatusCode() == 200) {
                                // Pull filename from url
                                Uri imageurluri = Uri.parse(imageurl.toString());

                                // The file is named by the URL's last segment, so two image URLs
                                // ending in the same name share one file, and the later download
                                // overwrites it.
                                String lpstr = imageurluri.getLastPathSegment();
                                File pathtosave = new File(filesdir, lpstr);
                                self.writeInputStreamToFile(response.getContent(), pathtosave);
                                Map<String, Object> filemap = parent.loadImageFileMap();
                                Uri fileuri = Uri.fromFile(pathtosave);
                                filemap.put(imageurl.toString(), fileuri);
                                parent.saveImageFileMap(filemap);
                            }
                        } finally {
                            response.disconnect(); // closes its content too
                        }
                        // Reached for every status code, so a failed download does not hold back
                        // the rest of the build.
                        parent.itemCompleted(self);


                    } catch (IOException e) {
                        e.printStackTrace();
                        parent.itemCompleted(self); // shown without its image
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }


            });
        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1. FileOutputStream truncates
         * an existing file, and the caller closes the input through disconnect.
         */
        private void writeInputStreamToFile(InputStream responseinput, File file) throws IOException {

            try {

                String filename = file.getAbsolutePath();

                File f = new File(filename);
                if (!f.exists()) {
                    f.createNewFile();
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = responseinput.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len1);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw e; // the caller records no image
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    void reloadItem(int index) {
    }

    /**
     * Needs the fragment to be attached to an activity.
     */
    File getFilesDirectory() {
        return fragment.getActivity().getFilesDir();

    }

    /**
     * Parses each stored string back into a Uri. If no map is stored yet, an empty one is written
     * so later reads find it; a JSON error returns whatever entries were read before it.
     */
    private Map<String, Object> loadImageFileMap() {
        Map<String, Object> map = new HashMap<>();
        SharedPreferences prefs = getSharedPrefs();
        String json = prefs.getString(imagefilemapkey, null);
        if (json != null ) {
           try {

               JSONObject obj = new JSONObject(json);
               JSONArray arr = obj.names();
               if (arr != null) {
                   for (int i = 0; i < arr.length(); i++) {
                       String k = arr.getString(i);
                       Uri u = Uri.parse(obj.getString(k));
                       map.put(k, u);
                   }
               }

           } catch (JSONException e) {
               e.printStackTrace();
           }

        } else {
            saveImageFileMap(map);
        }
        return map;
    }

    /**
     * Values are stored through toString, so both Uris and the plain path strings from
     * firsttimesetup persist as text. apply updates the in-memory preferences at once and writes
     * to disk later.
     */
    void saveImageFileMap (Map<String, Object> map) {
        SharedPreferences prefs = getSharedPrefs();

        Map<String, String> ss = new HashMap<>();
        Iterator<String> i = map.keySet().iterator();
        while (i.hasNext()) {
            String k = i.next();
            ss.put(k, map.get(k).toString());
        }

        JSONObject jobj = new JSONObject(ss);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(imagefilemapkey, jobj.toString());
        editor.apply();
    }

    public void setupCarousel() {
        fragment.setupCarousel();
    }

    ///
    /// RUNTIME
    ///

    public View getConfiguredCarouselItemView(Item item) {
        // The view is inflated with the flipper as parent so it gets layout params, but it is not
        // attached; the caller adds it.
        Map<String, Object> filemap = loadImageFileMap();

        View v;

        LayoutInflater factory = LayoutInflater.from(getFragment().getActivity());
        v = factory.inflate(R.layout.carousel_item, viewflipper_carousel, false);

        TextView blurbView = (TextView) v.findViewById(R.id.textview_carouselitem_blurb);
        // Falls back to the full title when the short title is empty; the text is rendered as
        // HTML, so entities such as &#8211; display as characters.
        String blurbText = item.shorttitle;
        if (blurbText == null || blurbText.isEmpty()) {
            blurbText = item.title;
        }
        // Html.fromHtml with flags is only available from Android N
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            blurbView.setText(Html.fromHtml(blurbText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            blurbView.setText(Html.fromHtml(blurbText));
        }



        try {

            // A null image URL or a missing map entry throws here, and the catch returns the view
            // with text only: no image and no click listener.
            String imgpathstr =  filemap.get(item.imageurl.toString()).toString();
            final String posturl = item.posturl.toString();


            ImageView imgv = (ImageView) v.findViewById(R.id.imageview_carouselitem_image);
            Button fullbutton = (Button) v.findViewById(R.id.full_carouselitem_button);

            Fragment f = getFragment();

            Uri fileuri = Uri.parse(imgpathstr);
            String pathseg = fileuri.getPath();
            File imagefile = new File(pathseg);
            imgv.setImageURI(fileuri);

            fullbutton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // posturl already carries mobile=1, appended in buildItems.
                    AppController.shared().navigateToUrl(posturl, f);
                }
            });



        } catch (Exception e) {
            // no image yet (the placeholder item): the item shows without it
            return v;
        }

        return v;
    }




    // Fetches the current item list from the endpoint, stores it and rebuilds the items

    void asyncFetchNewItems() {

        // POSTs an empty form body to the base URL plus "mobile-endpoint/". Only a 200 replaces
        // the stored JSON, but the rebuild runs for any status, from whatever text is current; an
        // IOException skips the rebuild.
        try {
            HttpRequestFactory requestFactory = API.HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) {
                    request.setConnectTimeout(60 * 6 * 1000);
                    request.setReadTimeout(60 * 6 * 1000);

                }
            });

            UrlEncodedContent content = new UrlEncodedContent("");

            HttpRequest request = requestFactory.buildPostRequest(new GenericUrl(API.getBaseUrl() + "mobile-endpoint/"), content);
            HttpResponse response = request.execute();
            if (response != null && response.getStatusCode() == 200) {
                setJsonString(API.getStringFromHttpResponse(response));
            }

            processNewItems();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void processNewItems() {
        // A new completed list keeps items from an earlier build out of this one; pendingItems is
        // not cleared here.
        completedItems = new LinkedList<>();
        buildItems();
    }

    // build all items (items complete under the same lock, on the main thread and in the background)
    synchronized void buildItems() {

        // Any exception in the first loop skips the load loop below, so no entry of that build
        // loads its image.
        Item item;
        List<Item> built = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONArray(getJsonString());
            for (int i = 0; i < jsonArray.length(); i++ ) {

                if (appwasclosed) {
                    break;
                }

                JSONObject obj = (JSONObject) jsonArray.get(i);

                Map<String, String> props = new HashMap<>();
                JSONArray keys = obj.names();
                // Every value is read with getString, so numbers and booleans become their text.
                for (int j = 0; j < keys.length(); j++) {
                    String k = keys.getString(j);
                    String v = obj.getString(k);
                    props.put(k, v);
                }

                item = new Item(this);
                item.index = i;
                String urlstr = props.get(KEY_URL);
                // For example, a url "post/" becomes "post/?mobile=1", and "post?id=3" becomes
                // "post?id=3&mobile=1"; a url that already contains mobile=1 is left unchanged.
                if (!urlstr.contains("?")) {
                    urlstr += "?";
                }
                if (!urlstr.contains("mobile=1")) {
                    // separate from an existing query parameter
                    if (!urlstr.endsWith("?")) {
                        urlstr += "&";
                    }
                    urlstr += "mobile=1";
                }

                item.posturl = new URL(urlstr);
                if (props.containsKey(KEY_TITLE) && !props.get(KEY_TITLE).isEmpty()) {
                    item.title = props.get(KEY_TITLE);
                } else {
                    item.title = "";
                }

                if (props.containsKey(KEY_SHORT_TITLE) && !props.get(KEY_SHORT_TITLE).isEmpty()) {
                    item.shorttitle = props.get(KEY_SHORT_TITLE);
                } else {
                    item.shorttitle = "";
                }

                item.imageurl = new URL(props.get(KEY_FEATURED_IMAGE));

                // When two entries share an image URL, the later one replaces the earlier one in
                // the map.
                pendingItems.put(item.imageurl.toString(), item);
                built.add(item);
            }

            // once all are pending:
            // if stored, loads image from local if its available and it in itemCompleted
            // if it is not available loads asynchronously and calls itemComplete
            for (Item builtitem : built) {
                // Loading starts only after every item is pending. Otherwise a synchronous cache
                // hit could find the pending map empty and publish a partial list; the lock is
                // reentrant, so itemCompleted can run here on the same thread.
                builtitem.loadImage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON field names read from each entry.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHORT_TITLE = "short_title";
    public static final String KEY_FEATURED_IMAGE = "featured_image";

    // Called whenever an image becomes available for an item
    // - removes from pending list
    // - if pending list zero, all items are present, do cleanup
    synchronized void itemCompleted(Item item) {
        // The item is added to completed even if its key was already removed, for example by
        // another item with the same image.
        pendingItems.remove(item.imageurl.toString());
        completedItems.add(item);

        // The list is published only when nothing is pending. Sorting by index turns completions
        // that arrived as 2, 0, 1 back into 0, 1, 2.
        if (pendingItems.keySet().size() == 0) {

            Comparator<Item> comp = new Comparator<Item>() {
                @Override
                public int compare(Item o1, Item o2) {
                    return Integer.valueOf(o1.index).compareTo(o2.index);
                }
            };

            // handles out of order image response and cache load
            Collections.sort(completedItems, comp);

            items = new LinkedList<>(completedItems); // a copy the screen reads while later items complete

            // Runs on whichever thread finished last, which may be a background thread.
            fragment.repopulateViewFlipper();

        }
    }

    void firsttimesetup() {

        // Reads the stored text without overwriting this.jsonString. Only an empty stored value
        // triggers seeding with the three default entries and their images.
        SharedPreferences sp = getSharedPrefs();

        String jsonStringForCurrentSetup = loadJsonString(false);
        if (jsonStringForCurrentSetup.isEmpty()) {

            jsonStringForCurrentSetup = "[\n" +
                    "{\n" +
                    "url: \"http://www.homecare-union.example/2018/04/evv-what-you-need-to-know-april-2018/\",\n" +
                    "title: \"UPDATE: What you need to know right now about Electronic Visit Verification (EVV)\",\n" +
                    "short_title: \"Electronic Visit Verification\",\n" +
                    "featured_image: \"http://www.homecare-union.example/wp-content/uploads/2018/04/Woman-V-neck-using-gray-iphone-6.jpeg\"\n" +
                    "},\n" +
                    "{\n" +
                    "url: \"http://www.homecare-union.example/2018/03/legislative-update/\",\n" +
                    "title: \"Protecting IHSS and our loved ones in 2018\",\n" +
                    "short_title: \"Protecting the IHSS Program\",\n" +
                    "featured_image: \"http://www.homecare-union.example/wp-content/uploads/2018/03/567465036_d34fe76c7c_o.jpg\"\n" +
                    "},\n" +
                    "{\n" +
                    "url: \"http://www.homecare-union.example/2017/10/won-195-hours-son-21000/\",\n" +
                    "title: \"We won 195 more hours for my son &#8211; and $21,000\",\n" +
                    "short_title: \"We Won More IHSS Hours\",\n" +
                    "featured_image: \"http://www.homecare-union.example/wp-content/uploads/2017/10/IMG_1212-1.jpg\"\n" +
                    "}\n" +
                    "]";

            // copy the three default images out of the bundle into the filesystem and fix up this
            // filemap on firstrun
            Map<String, Object> filemap = loadImageFileMap();
            try {

                File docsdir = fragment.getActivity().getFilesDir();
                Log.d("PDF", "docdir: " + docsdir);
                JSONArray arr = new JSONArray(jsonStringForCurrentSetup);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = (JSONObject) arr.get(i);
                    String imgstr = obj.getString(KEY_FEATURED_IMAGE);

                    Uri uri = Uri.parse(imgstr);
                    String lpstr = uri.getLastPathSegment();
                    File dest = new File(docsdir, lpstr);

                    // The drawable carousel_default_image_<i> is paired with entry i, so the order
                    // of the bundled images must match the order of the entries.
                    String bundleimgstr = "carousel_default_image_" + i;
                    int resid = fragment.getResources().getIdentifier(bundleimgstr, "drawable", fragment.getActivity().getPackageName());

                    copyDrawableToDestination(resid, dest);
                    // Stores the absolute path as a string; loadImage only uses its last segment.
                    filemap.put(uri.toString(), dest.getAbsolutePath());


                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Saved even after an exception, so images copied before the failure stay recorded.
            saveImageFileMap(filemap);

        }

        // Writes both the field and preferences, so the buildItems call that follows parses this
        // text.
        if (!getJsonString().equals(jsonStringForCurrentSetup)) {
            setJsonString(jsonStringForCurrentSetup);
        }
    }

    private SharedPreferences getSharedPrefs() {
        SharedPreferences sp = null;
        // Returns null when the fragment or its activity is missing; setJsonString skips saving in
        // that case.
        if (fragment != null && fragment.getActivity() != null) {
            sp = fragment.getActivity().getSharedPreferences("UDW_Shared_Prefs", Context.MODE_PRIVATE);
        }
        return  sp;
    }

    /**
     * Copies a raw resource into dest. The loop ends when read returns 0 or less, and both streams
     * are closed in finally blocks, the output first.
     */
    public void copyDrawableToDestination(int bundleresid, File dest) throws IOException {
        InputStream in = fragment.getResources().openRawResource(bundleresid);
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }

            OutputStream out = new FileOutputStream(dest);
            try {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }


    public CarouselHelperFragment getFragment() {
        return fragment;
    }

    public void setFragment(CarouselHelperFragment fragment) {
        this.fragment = fragment;
    }


    public ViewFlipper getViewflipper_carousel() {
        return viewflipper_carousel;
    }

    public void setViewflipper_carousel(ViewFlipper viewflipper_carousel) {
        this.viewflipper_carousel = viewflipper_carousel;
    }

    public LinearLayout getCarousel_pager() {
        return carousel_pager;
    }

    public void setCarousel_pager(LinearLayout carousel_pager) {
        this.carousel_pager = carousel_pager;
    }


    /**
     * Returns "" when nothing is stored. With loadIntoObject true, the field is replaced as well.
     */
    public String loadJsonString(boolean loadIntoObject) {

        SharedPreferences sp = getSharedPrefs();

        String jsonString = sp.getString(jsonkey, "");
        if (loadIntoObject) {
            this.jsonString = jsonString;

        }
        return jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        // The field is set before preferences are written, so a rebuild right after this call
        // reads the new text even if the preferences are missing.
        this.jsonString = jsonString;

        SharedPreferences sp = getSharedPrefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(jsonkey, this.jsonString);
            editor.apply();
        }
    }
}
