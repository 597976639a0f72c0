package org.eldevia.ihss.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the union's server that the app's API class talks to, for tests and local runs.
 * It keeps workers, county contacts, news items and submitted tickets in memory, seeded from
 * stubs/server/seed.json (read relative to the working directory), and answers the app's
 * form-encoded requests with JSON:
 * <pre>
 * POST /api/worker/lookup     lastname + any of workerid, cmipsid, cellphone, homephone, email, joinudwuserid
 *                             -> {"registered":bool,"worker":{...}}
 * POST /api/worker/register   worker fields -> {"ok":true,"worker":{...,"workerid":"new id"}}
 * POST /api/worker/update     worker fields with workerid -> {"ok":true,"worker":{...}}, 404 for an unknown id
 * GET  /api/county/contacts?county=NAME -> {"county":NAME,"contacts":[{label,contactdescription,phone,email}]}
 * POST /api/ticket            type, role, body and worker fields -> {"ok":true,"ticketid":n}
 * POST /mobile-endpoint/      news feed: [{url,featured_image,title,short_title}]
 * GET  /media/NAME.png        the image a news item names (404 for an item with no colour)
 * </pre>
 * Listens on 127.0.0.1 only.
 */
public class UnionServer {

    static final String SEED_FILE = "stubs/server/seed.json";
    static final String[] WORKER_FIELDS = {"workerid", "firstname", "lastname", "email", "address", "city", "zip",
            "cellphone", "homephone", "county", "joinudwuserid"};
    static final String[] WORKER_FLAGS = {"isihssprovider", "shouldreceivetextmessages"};

    private final HttpServer server;
    private final List<JSONObject> workers = new ArrayList<>();
    private final Map<String, JSONArray> countycontacts = new HashMap<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<JSONObject> tickets = new ArrayList<>();

    public UnionServer(int port) throws IOException {
        try {
            JSONObject seed = new JSONObject(new String(readAll(new FileInputStream(new File(SEED_FILE))), "UTF-8"));
            JSONArray seedworkers = seed.getJSONArray("workers");
            for (int i = 0; i < seedworkers.length(); i++) {
                workers.add(seedworkers.getJSONObject(i));
            }
            JSONObject counties = seed.getJSONObject("counties");
            Iterator<String> names = counties.keys();
            while (names.hasNext()) {
                String name = names.next();
                countycontacts.put(name, counties.getJSONArray(name));
            }
            JSONArray seednews = seed.getJSONArray("news");
            for (int i = 0; i < seednews.length(); i++) {
                news.add(seednews.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + SEED_FILE, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public UnionServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The workers the server knows, seeded and registered (live objects). */
    public synchronized List<JSONObject> getWorkers() {
        return new ArrayList<>(workers);
    }

    /** The tickets submitted so far, oldest first. */
    public synchronized List<JSONObject> getTickets() {
        return new ArrayList<>(tickets);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8")));

        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        synchronized (this) {
            try {
                Object answer = null;
                if (path.equals("/api/worker/lookup")) {
                    JSONObject worker = findWorker(params);
                    answer = new JSONObject().put("registered", worker != null).putOpt("worker", worker);
                } else if (path.equals("/api/worker/register")) {
                    if (isEmpty(params.get("lastname"))) {
                        status = 400;
                        answer = error("lastname is required");
                    } else {
                        JSONObject worker = new JSONObject();
                        copyWorkerFields(params, worker);
                        worker.put("workerid", nextWorkerId());
                        worker.put("ismember", false);
                        workers.add(worker);
                        answer = new JSONObject().put("ok", true).put("worker", worker);
                    }
                } else if (path.equals("/api/worker/update")) {
                    JSONObject worker = workerWithId(params.get("workerid"));
                    if (worker == null) {
                        status = 404;
                        answer = error("no worker with id " + params.get("workerid"));
                    } else {
                        copyWorkerFields(params, worker);
                        answer = new JSONObject().put("ok", true).put("worker", worker);
                    }
                } else if (path.equals("/api/county/contacts")) {
                    String county = params.get("county");
                    JSONArray contacts = county == null ? null : countycontacts.get(county);
                    if (contacts == null) {
                        status = 404;
                        answer = error("no county named " + county);
                    } else {
                        answer = new JSONObject().put("county", county).put("contacts", contacts);
                    }
                } else if (path.equals("/api/ticket")) {
                    if (isEmpty(params.get("type")) || isEmpty(params.get("role")) || isEmpty(params.get("body"))) {
                        status = 400;
                        answer = error("type, role and body are required");
                    } else {
                        JSONObject ticket = new JSONObject();
                        ticket.put("ticketid", tickets.size() + 1);
                        ticket.put("time", serverDateFormat().format(new Date()));
                        for (String key : new String[]{"type", "role", "body", "workerid", "firstname", "lastname", "email", "cellphone", "county"}) {
                            ticket.putOpt(key, params.get(key));
                        }
                        tickets.add(ticket);
                        answer = new JSONObject().put("ok", true).put("ticketid", ticket.getInt("ticketid"));
                    }
                } else if (path.equals("/mobile-endpoint/")) {
                    JSONArray feed = new JSONArray();
                    for (JSONObject item : news) {
                        feed.put(new JSONObject()
                                .put("url", getBaseUrl() + item.getString("path"))
                                .put("featured_image", getBaseUrl() + "media/" + item.getString("image"))
                                .put("title", item.getString("title"))
                                .put("short_title", item.getString("short_title")));
                    }
                    answer = feed;
                } else if (path.startsWith("/media/") && newsItemWithImage(path.substring("/media/".length())) != null) {
                    type = "image/png";
                    body = image(newsItemWithImage(path.substring("/media/".length())).getString("color"));
                } else {
                    status = 404;
                    answer = error("not found: " + path);
                }

                if (answer != null) {
                    body = answer.toString().getBytes("UTF-8");
                }
            } catch (JSONException e) {
                status = 500;
                body = ("{\"ok\":false,\"error\":\"" + e.getMessage() + "\"}").getBytes("UTF-8");
            }
        }

        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A worker whose last name matches and who shares at least one of the other keys sent; empty keys are ignored. */
    private JSONObject findWorker(Map<String, String> params) {
        String lastname = params.get("lastname");
        if (isEmpty(lastname)) {
            return null;
        }
        for (JSONObject worker : workers) {
            if (!lastname.trim().equalsIgnoreCase(worker.optString("lastname"))) {
                continue;
            }
            for (String key : new String[]{"workerid", "cmipsid", "email", "joinudwuserid"}) {
                String value = params.get(key);
                if (!isEmpty(value) && value.trim().equalsIgnoreCase(worker.optString(key))) {
                    return worker;
                }
            }
            for (String key : new String[]{"cellphone", "homephone"}) {
                String phone = digits(params.get(key));
                if (!phone.isEmpty() && (phone.equals(digits(worker.optString("cellphone"))) || phone.equals(digits(worker.optString("homephone"))))) {
                    return worker;
                }
            }
        }
        return null;
    }

    private JSONObject workerWithId(String workerid) {
        for (JSONObject worker : workers) {
            if (!isEmpty(workerid) && workerid.equals(worker.optString("workerid"))) {
                return worker;
            }
        }
        return null;
    }

    private String nextWorkerId() {
        long max = 100000;
        for (JSONObject worker : workers) {
            try {
                max = Math.max(max, Long.parseLong(worker.optString("workerid")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private void copyWorkerFields(Map<String, String> params, JSONObject worker) throws JSONException {
        for (String key : WORKER_FIELDS) {
            if (params.containsKey(key) && !key.equals("workerid")) {
                worker.put(key, params.get(key));
            }
        }
        for (String key : WORKER_FLAGS) {
            if (params.containsKey(key)) {
                worker.put(key, Boolean.parseBoolean(params.get(key)));
            }
        }
    }

    private JSONObject newsItemWithImage(String name) {
        for (JSONObject item : news) {
            if (item.optString("image").equals(name) && item.has("color")) {
                return item;
            }
        }
        return null;
    }

    /** A small PNG filled with the item's colour. */
    private static byte[] image(String color) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("ok", false).put("error", message);
    }

    private static SimpleDateFormat serverDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        return format;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Starts the server on the given port (default 8080) and prints its base url. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        UnionServer server = new UnionServer(port).start();
        System.out.println(server.getBaseUrl());
    }
}
