/*
 * Stand-in for the site's ProspectorService REST API, which can't be had here. It serves the
 * endpoints the app calls under /api/Services/ProspectorService.svc/, keeping its records in
 * memory: loaded from a data file and changed by the calls the app makes. The same server is
 * the stand-in for the site's chat hub (/chathub, see ChatHub) and for the directions service
 * (/maps/api/directions/xml, see Directions).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLServerSocketFactory;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

public class ProspectorServer extends NanoWSD {

    public static final String BASE = "/api/Services/ProspectorService.svc/";

    /**
     * One endpoint: returns a Gson tree, a String sent as is, a byte[] sent as a file, or any
     * object Gson writes.
     */
    public interface Endpoint {
        Object call(Request request) throws Exception;
    }

    /**
     * The parameters of a call, from the query string and a JSON or form body; path holds the
     * segments after the endpoint name (DownloadAssetsByID/<id>/...); site is the site URL the
     * app called.
     */
    public static final class Request {
        public final String name;
        public final String method;
        public final JsonObject params;
        public final List<String> path;
        public final String site;

        Request(String name, String method, JsonObject params) {
            this(name, method, params, Collections.emptyList(), "");
        }

        Request(String name, String method, JsonObject params, List<String> path, String site) {
            this.name = name;
            this.method = method;
            this.params = params;
            this.path = path;
            this.site = site;
        }

        /** The parameter's value; the app spells some names in several cases (RecordId/RecordID). */
        public String get(String key) {
            JsonElement e = params.get(key);
            if (e == null) {
                for (Map.Entry<String, JsonElement> en : params.entrySet()) {
                    if (en.getKey().equalsIgnoreCase(key)) {
                        e = en.getValue();
                        break;
                    }
                }
            }
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String path(int index) {
            return index < path.size() ? path.get(index) : "";
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    public final ChatHub hub;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public ProspectorServer(int port, Store store) {
        super("127.0.0.1", port);
        this.store = store;
        this.hub = new ChatHub(this);
        Accounts.register(this);
        Business.register(this);
        Tasks.register(this);
        Checklists.register(this);
        Jobs.register(this);
        HistoryWall.register(this);
        Projects.register(this);
        Sync.register(this);
        ChatHub.register(this);
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name.toLowerCase(), endpoint);
    }

    /** Starts serving https (and wss for the chat hub) with the certificate of {@link #tls()}. */
    public ProspectorServer begin() throws IOException {
        makeSecure(tls(), null);
        start(0, true);
        return this;
    }

    /**
     * The certificate for 127.0.0.1 the build makes with keytool (stubs/server/pom.xml): the
     * PKCS12 keystore named by the system property stubs.keystore (default
     * stubs/server/target/stubs-server.p12), password stubs.keystore.password.
     */
    private static SSLServerSocketFactory tls() throws IOException {
        Path file = Paths.get(System.getProperty("stubs.keystore", "stubs/server/target/stubs-server.p12"));
        char[] password = System.getProperty("stubs.keystore.password", "stubs-server").toCharArray();
        try (InputStream in = Files.newInputStream(file)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            return makeSSLSocketFactory(keys, managers);
        } catch (GeneralSecurityException e) {
            throw new IOException("keystore " + file + ": " + e, e);
        }
    }

    /** The site URL the app signs in to. */
    public String url() {
        return "https://127.0.0.1:" + getListeningPort();
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return hub.open(handshake);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        Response.Status status = Response.Status.OK;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = session.getUri();
            String name = "";
            List<String> segments = new ArrayList<>();
            Endpoint endpoint = null;
            if (path.startsWith(BASE)) {
                // "svc//Name/a/b" and "svc/Name/a/b": the name, then the path segments.
                for (String segment : path.substring(BASE.length()).split("/")) {
                    if (!segment.isEmpty()) {
                        segments.add(segment);
                    }
                }
                name = segments.isEmpty() ? "" : segments.remove(0);
                endpoint = endpoints.get(name.toLowerCase());
            } else if (path.equals(ChatHub.PATH + "/negotiate")) {
                name = "negotiate";
                endpoint = hub::negotiate;
            } else if (path.equals(Directions.PATH)) {
                name = "directions";
                endpoint = Directions::route;
                type = "application/xml; charset=utf-8";
            }
            // The body is read first, also for an unknown endpoint: left unread on the kept-alive
            // connection it would be taken for the next request.
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            if (endpoint == null) {
                status = Response.Status.NOT_FOUND;
                body = "Endpoint not found";
            } else {
                JsonObject params = new JsonObject();
                session.getParms().forEach(params::addProperty);
                String raw = files.getOrDefault("postData", "").trim();
                if (raw.startsWith("{")) {
                    JsonParser.parseString(raw).getAsJsonObject().entrySet().forEach(en -> params.add(en.getKey(), en.getValue()));
                } else if (raw.startsWith("[")) {
                    params.add("body", JsonParser.parseString(raw));
                }
                String host = session.getHeaders().getOrDefault("host", "127.0.0.1:" + getListeningPort());
                Object result;
                // One call at a time: the endpoints read and change the records in place.
                synchronized (store) {
                    result = endpoint.call(new Request(name, session.getMethod().name(), params, segments, "https://" + host));
                }
                if (result == null) {
                    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
                }
                if (result instanceof byte[]) {
                    byte[] bytes = (byte[]) result;
                    return NanoHTTPD.newFixedLengthResponse(status, "application/octet-stream", new ByteArrayInputStream(bytes), bytes.length);
                }
                body = result instanceof String ? (String) result : GSON.toJson(result);
            }
        } catch (Exception e) {
            status = Response.Status.INTERNAL_ERROR;
            body = String.valueOf(e);
        }
        return NanoHTTPD.newFixedLengthResponse(status, type, body);
    }

    /**
     * Starts the stand-in: [port (8080)] [data file (stubs/server/data.json)], over https with the
     * keystore of the system property stubs.keystore (default stubs/server/target/stubs-server.p12).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        ProspectorServer server = new ProspectorServer(port, Store.load(data)).begin();
        System.out.println("ProspectorService stand-in on " + server.url());
        System.out.println("Chat hub on " + server.url() + ChatHub.PATH + ", directions on " + server.url() + Directions.PATH);
        Thread.currentThread().join();
    }
}
