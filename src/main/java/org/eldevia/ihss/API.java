/*
 * Wraps the server's HTTP endpoints for worker lookup, registration, account updates, county
 * contacts and tickets, and maps the JSON answers onto the app's Worker, County and Contact
 * records. Each public call builds its parameters, sends them through post or a GET made by
 * requestFactory against getBaseUrl, and parses the body only on status 200. The register, update
 * and ticket calls all build their parameters with workerParams. Because requestFactory turns off
 * exceptions for error statuses, non-200 answers come back as responses, which are then logged and
 * disconnected. Results reach callers as a return value, through a callback, or as records saved
 * through the database helpers.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.util.Maps;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the union's server: worker lookup, registration and updates, county contacts and tickets.
 * Every call blocks and answers on the calling thread, so callers run it in the background.
 * Requests are form-encoded, answers are JSON.
 */
public class API {

    /**
     * One transport is shared by all requests; requestFactory builds a new factory on top of it
     * for each call.
     */
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    /**
     * Used when no base url is stored under KEY_BASE_URL. Paths such as api/worker/lookup are
     * appended directly, so the value must end in a slash.
     */
    static final String DEFAULT_BASE_URL = "https://www.homecare-union.example/";
    static final String KEY_BASE_URL = "server_base_url";

    /**
     * The constant's name() is sent as the ticket's type parameter, so renaming a constant changes
     * what the server receives.
     */
    public enum TicketType {
        advocacy
    }

    /**
     * The constant's name() is sent as the ticket's role parameter.
     */
    public enum TicketRole {
        manager
    }

    /**
     * isWorkerRegistered calls this once on every path. On any error httpsuccessful is false.
     * worker is non-null only when isregistered is true and the worker object was parsed.
     */
    public interface WorkerRegisteredResponse {
        void completed(boolean httpsuccessful, boolean isregistered, @Nullable Worker worker);
    }

    /** The server's base url, ending in "/"; runs and tests may point it elsewhere through the shared prefs. */
    public static String getBaseUrl() {
        // The preference is read again on every call, so a changed base url applies to the next
        // request.
        SharedPreferences sp = AppController.shared().getContext().getSharedPreferences("UDW_Shared_Prefs", Context.MODE_PRIVATE);
        return sp.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    /**
     * Reads the whole body as text. The content can be read only once, so callers keep the
     * returned string.
     */
    public static String getStringFromHttpResponse(HttpResponse response) throws IOException {
        return response.parseAsString();
    }

    /** Asks the server whether a worker matching the last name and any of the other keys is registered. */
    public void isWorkerRegistered(String lastname, String workerid, String cmipsid, String cellphone, String homephone, String email, String joinudwuserid, WorkerRegisteredResponse response) {
        // These start as the failure answer. They are overwritten together only after the whole
        // 200 body has parsed, so an error partway through still gives the callback a plain
        // failure rather than a half-filled answer.
        boolean httpsuccessful = false;
        boolean isregistered = false;
        Worker worker = null;
        try {
            Map<String, Object> params = Maps.newHashMap();
            params.put("lastname", lastname);
            params.put("workerid", workerid);
            params.put("cmipsid", cmipsid);
            params.put("cellphone", cellphone);
            params.put("homephone", homephone);
            params.put("email", email);
            params.put("joinudwuserid", joinudwuserid);

            // Error statuses do not throw (see requestFactory), so the status has to be checked
            // here.
            HttpResponse httpresponse = post("api/worker/lookup", params);
            if (httpresponse.getStatusCode() == 200) {
                JSONObject json = new JSONObject(getStringFromHttpResponse(httpresponse));
                // getBoolean throws when "registered" is missing or not a boolean, and the catch
                // below then treats the lookup as failed.
                boolean registered = json.getBoolean("registered");
                Worker found = null;
                if (registered) {
                    // A registered answer must carry a worker object; without one, getJSONObject
                    // throws and the whole lookup counts as failed.
                    found = workerFromJson(json.getJSONObject("worker"));
                }
                isregistered = registered;
                worker = found;
                httpsuccessful = true;
            } else {
                Log.d("API", "worker lookup failed: " + httpresponse.getStatusCode() + " " + httpresponse.getStatusMessage());
                httpresponse.disconnect(); // its unread answer releases the connection
            }
        } catch (Exception e) {
            Log.d("API", "worker lookup failed", e);
        }
        // Runs on the calling thread once the request has finished, whether it succeeded or
        // failed.
        response.completed(httpsuccessful, isregistered, worker);
    }

    /** Creates the worker on the server and saves the worker id it assigns. */
    public void registerNewWorker(Worker worker) throws SQLException {
        // Stays null on any HTTP or JSON failure, which skips the save. The SQLException this
        // method declares can only come from worker.save().
        String workerid = null;
        try {
            HttpResponse httpresponse = post("api/worker/register", workerParams(worker));
            if (httpresponse.getStatusCode() == 200) {
                JSONObject json = new JSONObject(getStringFromHttpResponse(httpresponse));
                // Only the id the server assigns is taken from the answer; the worker's other
                // fields stay as the app already holds them.
                workerid = json.getJSONObject("worker").getString("workerid");
            } else {
                Log.d("API", "register failed: " + httpresponse.getStatusCode() + " " + httpresponse.getStatusMessage());
                httpresponse.disconnect(); // its unread answer releases the connection
            }
        } catch (IOException e) {
            Log.d("API", "register failed", e);
        } catch (JSONException e) {
            Log.d("API", "register failed", e);
        }
        if (workerid != null) {
            worker.workerid = workerid;
            worker.save();
        }
    }

    /** Sends the worker's account fields to the server; true when the server took them. */
    public boolean updateWorker(Worker worker) {
        try {
            HttpResponse httpresponse = post("api/worker/update", workerParams(worker));
            if (httpresponse.getStatusCode() == 200) {
                JSONObject json = new JSONObject(getStringFromHttpResponse(httpresponse));
                // A 200 answer whose body says ok is false still returns false.
                return json.getBoolean("ok");
            }
            Log.d("API", "update failed: " + httpresponse.getStatusCode() + " " + httpresponse.getStatusMessage());
            httpresponse.disconnect(); // its unread answer releases the connection
        } catch (IOException e) {
            Log.d("API", "update failed", e);
        } catch (JSONException e) {
            Log.d("API", "update failed", e);
        }
        // Reached for non-200 statuses and for network or JSON errors.
        return false;
    }

    /** Downloads a county's contacts and stores them for the worker, replacing the ones fetched before. */
    public void fetchCountyContactInfo(String countyname, Worker worker, ApiCompletionHandler handler) throws SQLException {
        // The county must already exist locally. If it does not, no request is made, nothing is
        // deleted, and only the handler runs.
        County county = DB.fetchFirstWhereFieldEquals(County.class, "name", countyname);
        JSONArray contacts = null;
        if (county != null) {
            try {
                // Unlike the other calls, this one is a GET, with the county name added as a query
                // parameter.
                GenericUrl url = new GenericUrl(getBaseUrl() + "api/county/contacts");
                url.put("county", countyname);
                HttpResponse httpresponse = requestFactory().buildGetRequest(url).execute();
                if (httpresponse.getStatusCode() == 200) {
                    contacts = new JSONObject(getStringFromHttpResponse(httpresponse)).getJSONArray("contacts");
                } else {
                    Log.d("API", "county contacts failed: " + httpresponse.getStatusCode() + " " + httpresponse.getStatusMessage());
                    httpresponse.disconnect(); // its unread answer releases the connection
                }
            } catch (IOException e) {
                Log.d("API", "county contacts failed", e);
            } catch (JSONException e) {
                Log.d("API", "county contacts failed", e);
            }
        }

        // Old contacts are deleted only after a successful download, so a failed request keeps the
        // ones stored earlier.
        if (contacts != null) {
            DeleteBuilder<Contact, Integer> deleteBuilder = DB.shared().getDBDao(Contact.class).deleteBuilder();
            // Deletes only the contacts that came from the server for this worker and county;
            // contacts the user added (wasaddedbyuser true) survive the refresh.
            deleteBuilder.where()
                    .eq("worker_id", worker.getId()).and()
                    .eq("county_id", county.getId()).and()
                    .eq("wasaddedbyuser", false);
            deleteBuilder.delete();

            for (int i = 0; i < contacts.length(); i++) {
                JSONObject obj = contacts.optJSONObject(i);
                Contact contact = new Contact();
                contact.label = stringOrNull(obj, "label");
                contact.contactdescription = stringOrNull(obj, "contactdescription");
                contact.phone = stringOrNull(obj, "phone");
                contact.email = stringOrNull(obj, "email");
                contact.wasaddedbyuser = false;
                contact.county = county;
                contact.worker = worker;
                contact.save();
            }
        }

        // handler may be null. It runs after both a successful and a failed download, so it cannot
        // tell the two apart. Database exceptions propagate before it is reached.
        if (handler != null) {
            handler.apiCompletion();
        }
    }

    /** Files a ticket for the worker; the handler gets the outcome, the server's answer and the body back. */
    public void submitTicket(TicketType type, String body, TicketRole role, Worker worker, TicketSubmissionCompletionHandler handler) {
        boolean result = false;
        Object details = null;
        try {
            // Starts from the full set of worker fields, so the ticket carries the worker's
            // details, and then adds the ticket's own type, role and body.
            Map<String, Object> params = workerParams(worker);
            params.put("type", type.name());
            params.put("role", role.name());
            params.put("body", body);

            HttpResponse httpresponse = post("api/ticket", params);
            // The body is read before the status check so that the error text can also go into
            // details.
            String responsestring = getStringFromHttpResponse(httpresponse);
            if (httpresponse.getStatusCode() == 200) {
                JSONObject json = new JSONObject(responsestring);
                result = json.getBoolean("ok");
                // On a 200, details is the ticket id, or null when the answer has none. On an HTTP
                // error it is the status line plus the body. On an exception it is the exception
                // text.
                details = json.opt("ticketid");
            } else {
                details = httpresponse.getStatusCode() + " " + httpresponse.getStatusMessage() + " " + responsestring;
            }
        } catch (Exception e) {
            Log.d("API", "ticket failed", e);
            details = e.toString();
        }
        // The handler is called on every path, with no null check. The body is passed back so the
        // caller still has the text it sent.
        handler.handleTicketSubmissionCompletion(result, details, body);
    }

    /**
     * Each call builds a new factory with 60-second connect and read timeouts (60 * 1000 ms). With
     * throwExceptionOnExecuteError turned off, error statuses come back as responses instead of
     * exceptions, which is why every caller checks getStatusCode.
     */
    private HttpRequestFactory requestFactory() {
        return HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) {
                request.setConnectTimeout(60 * 1000);
                request.setReadTimeout(60 * 1000);
                request.setThrowExceptionOnExecuteError(false);
            }
        });
    }

    /**
     * Form-encodes params as the body of a POST to the base url plus path; for example,
     * "api/ticket" is appended to the stored base url.
     */
    private HttpResponse post(String path, Map<String, Object> params) throws IOException {
        UrlEncodedContent content = new UrlEncodedContent(params);
        HttpRequest request = requestFactory().buildPostRequest(new GenericUrl(getBaseUrl() + path), content);
        return request.execute();
    }

    /**
     * Boolean fields are boxed into the map. The county name is added only when a work county is
     * set, so a worker without one sends no county key at all.
     */
    private Map<String, Object> workerParams(Worker worker) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("workerid", worker.workerid);
        params.put("firstname", worker.firstname);
        params.put("lastname", worker.lastname);
        params.put("email", worker.email);
        params.put("address", worker.address);
        params.put("city", worker.city);
        params.put("zip", worker.zip);
        params.put("cellphone", worker.cellphone);
        params.put("homephone", worker.homephone);
        params.put("isihssprovider", worker.isihssprovider);
        params.put("shouldreceivetextmessages", worker.shouldreceivetextmessages);
        params.put("joinudwuserid", worker.joinudwuserid);
        if (worker.workcounty != null) {
            params.put("county", worker.workcounty.name);
        }
        return params;
    }

    /** The worker the answer describes: the one the app already holds under its worker id, else a new one. */
    private Worker workerFromJson(JSONObject json) throws JSONException, SQLException {
        // If workerid is missing or JSON null, no local match is searched for and a new Worker is
        // filled instead.
        String workerid = stringOrNull(json, "workerid");
        Worker worker = workerid == null ? null : DB.fetchFirstWhereFieldEquals(Worker.class, "workerid", workerid);
        if (worker == null) {
            worker = new Worker();
        }
        // Every field is overwritten from the answer, so keys missing from the answer become null
        // or false even on a worker already stored locally.
        worker.firstname = stringOrNull(json, "firstname");
        worker.lastname = stringOrNull(json, "lastname");
        worker.email = stringOrNull(json, "email");
        worker.address = stringOrNull(json, "address");
        worker.city = stringOrNull(json, "city");
        worker.zip = stringOrNull(json, "zip");
        worker.cellphone = stringOrNull(json, "cellphone");
        worker.homephone = stringOrNull(json, "homephone");
        worker.workerid = workerid;
        worker.cmipsid = stringOrNull(json, "cmipsid");
        worker.joinudwuserid = stringOrNull(json, "joinudwuserid");
        // optBoolean gives false when the key is absent.
        worker.isihssprovider = json.optBoolean("isihssprovider");
        worker.ismember = json.optBoolean("ismember");
        worker.shouldreceivetextmessages = json.optBoolean("shouldreceivetextmessages");
        // A date that cannot be parsed is logged and leaves firstjoindate unchanged, instead of
        // failing the whole lookup.
        String joindate = stringOrNull(json, "firstjoindate");
        if (joindate != null) {
            try {
                worker.firstjoindate = BaseEntity.getServerDateFormatter().parse(joindate);
            } catch (ParseException e) {
                Log.d("API", "bad firstjoindate " + joindate, e);
            }
        }
        String countyname = stringOrNull(json, "county");
        if (countyname != null) {
            // Becomes null when no county with that name is stored locally.
            worker.workcounty = DB.fetchFirstWhereFieldEquals(County.class, "name", countyname);
        }
        // Returned without saving; persisting it is up to the caller.
        return worker;
    }

    /**
     * isNull is true for both a missing key and a JSON null, so both map to null rather than to
     * whatever string optString would produce.
     */
    private static String stringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
