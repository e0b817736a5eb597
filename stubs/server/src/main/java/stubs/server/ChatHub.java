/*
 * Stand-in for the site's chat hub, which can't be had here: an ASP.NET Core SignalR hub at
 * /chathub speaking the JSON hub protocol over WebSockets (negotiate, handshake, invocations,
 * pings), as the app's SignalR client (service/SignalRService) uses it. Each connection belongs
 * to the user named by its UserID query value. Hub methods are relayed to the connections of the
 * users they concern and kept in the stand-in's chat records; GetAllChatUsersStatus reports who
 * is connected. Part of the ProspectorService stand-in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

public final class ChatHub {

    public static final String PATH = "/chathub";
    /** The record separator that ends every message of the SignalR JSON protocol. */
    private static final char RS = '\u001e';
    private static final int INVOCATION = 1, COMPLETION = 3, PING = 6, CLOSE = 7;

    private final ProspectorServer server;
    /** Negotiated connection tokens and the user each was negotiated for. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    ChatHub(ProspectorServer server) {
        this.server = server;
        ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "chathub-ping");
            t.setDaemon(true);
            return t;
        });
        // The client closes a connection it has heard nothing on for 30 seconds.
        pinger.scheduleAtFixedRate(() -> {
            JsonObject ping = new JsonObject();
            ping.addProperty("type", PING);
            connections.forEach(c -> c.write(ping));
        }, 10, 10, TimeUnit.SECONDS);
    }

    static void register(ProspectorServer server) {
        Store store = server.store;
        // GetAllChatUsersStatus: UserID, OSType, DevId. Every user, online while connected to the
        // chat hub.
        server.on("GetAllChatUsersStatus", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject u : store.where("Users", u -> !Common.deleted(u) && !Common.is(u, "UserID", r.get("UserID")))) {
                JsonObject o = new JsonObject();
                o.addProperty("UserID", Store.str(u, "UserID"));
                o.addProperty("IsOnline", server.hub.isOnline(Store.str(u, "UserID")) ? "1" : "0");
                result.add(o);
            }
            return result;
        });
    }

    boolean isOnline(String userId) {
        return connections.stream().anyMatch(c -> c.userId.equalsIgnoreCase(userId));
    }

    /** POST /chathub/negotiate?UserID=...&negotiateVersion=1 */
    Object negotiate(ProspectorServer.Request r) {
        String token = Common.newId();
        tokens.put(token, r.get("UserID"));
        JsonObject transport = new JsonObject();
        transport.addProperty("transport", "WebSockets");
        JsonArray formats = new JsonArray();
        formats.add("Text");
        formats.add("Binary");
        transport.add("transferFormats", formats);
        JsonArray transports = new JsonArray();
        transports.add(transport);
        JsonObject result = new JsonObject();
        result.addProperty("connectionId", Common.newId());
        result.addProperty("connectionToken", token);
        result.addProperty("negotiateVersion", 1);
        result.add("availableTransports", transports);
        return result;
    }

    /** GET /chathub?UserID=...&id=<token> with the WebSocket upgrade. */
    WebSocket open(IHTTPSession handshake) {
        Map<String, String> params = handshake.getParms();
        String userId = params.getOrDefault("UserID", "");
        String known = tokens.remove(params.getOrDefault("id", ""));
        // An id token that was never issued, or was already used, still opens a connection in this
        // stub as long as a UserID is given, and a refused one is upgraded and only then closed
        // from onOpen. ASP.NET Core SignalR instead answers an unknown connection id with 404 and
        // never upgrades the request.
        return new Connection(handshake, known != null && !known.isEmpty() ? known : userId,
                handshake.getUri().equals(PATH) && (known != null || !userId.isEmpty()));
    }

    /** One client connection. */
    private final class Connection extends WebSocket {
        final String userId;
        private final boolean accepted;
        private final StringBuilder buffer = new StringBuilder();
        private boolean handshaken;

        Connection(IHTTPSession handshake, String userId, boolean accepted) {
            super(handshake);
            this.userId = userId;
            this.accepted = accepted;
        }

        @Override
        protected void onOpen() {
            if (!accepted) {
                try {
                    close(WebSocketFrame.CloseCode.PolicyViolation, "Unknown connection", false);
                } catch (IOException ignored) {
                    // already gone
                }
                return;
            }
            connections.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            connections.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            buffer.append(frame.getTextPayload());
            int end;
            while ((end = buffer.indexOf(String.valueOf(RS))) >= 0) {
                String record = buffer.substring(0, end);
                buffer.delete(0, end + 1);
                receive(record);
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
            // WebSocket-level pong; the hub protocol has its own pings
        }

        @Override
        protected void onException(IOException exception) {
            connections.remove(this);
        }

        private void receive(String record) {
            JsonObject message = JsonParser.parseString(record).getAsJsonObject();
            if (!handshaken) {
                // {"protocol":"json","version":1} is answered with an empty object, or an error.
                handshaken = true;
                JsonObject answer = new JsonObject();
                if (!"json".equals(Store.str(message, "protocol"))) {
                    answer.addProperty("error", "Only the json protocol is served.");
                }
                write(answer);
                return;
            }
            // A message with no type, or a type other than close or invocation, is silently
            // ignored in this stub. The JSON hub protocol of ASP.NET Core SignalR rejects a
            // missing type as invalid data and closes the connection. It also handles stream
            // invocation and cancel messages, which get no answer here.
            int type = message.has("type") ? message.get("type").getAsInt() : 0;
            if (type == CLOSE) {
                connections.remove(this);
                try {
                    close(WebSocketFrame.CloseCode.NormalClosure, "", false);
                } catch (IOException ignored) {
                    // already gone
                }
            } else if (type == INVOCATION) {
                JsonArray args = message.has("arguments") ? message.getAsJsonArray("arguments") : new JsonArray();
                String error = null;
                try {
                    synchronized (server.store) {
                        invoke(this, Store.str(message, "target"), args);
                    }
                } catch (RuntimeException e) {
                    error = "Failed to invoke '" + Store.str(message, "target") + "': " + e;
                }
                if (message.has("invocationId")) {
                    JsonObject completion = new JsonObject();
                    completion.addProperty("type", COMPLETION);
                    completion.addProperty("invocationId", Store.str(message, "invocationId"));
                    if (error != null) {
                        completion.addProperty("error", error);
                    } else {
                        completion.add("result", JsonNull.INSTANCE);
                    }
                    write(completion);
                }
            }
        }

        void write(JsonObject message) {
            if (!handshaken || !isOpen()) {
                return;
            }
            try {
                send(message.toString() + RS);
            } catch (IOException e) {
                connections.remove(this);
            }
        }
    }

    /** Sends an invocation of target to every connection of the users, except the caller's. */
    private void relay(Connection from, Set<String> users, String target, JsonArray args) {
        JsonObject message = new JsonObject();
        message.addProperty("type", INVOCATION);
        message.addProperty("target", target);
        message.add("arguments", args);
        for (Connection c : connections) {
            if (c != from && users.stream().anyMatch(u -> u.equalsIgnoreCase(c.userId))) {
                c.write(message);
            }
        }
    }

    private static String arg(JsonArray args, int index) {
        return index < args.size() ? Common.text(args.get(index)) : "";
    }

    private void invoke(Connection from, String target, JsonArray args) {
        Store store = server.store;
        switch (target) {
            case "SendMessage": {
                // userid, sender, message (the message as JSON, or its text), the project or the
                // user left out, sent date
                JsonObject item = item(arg(args, 2));
                String projectId = Store.str(item, "ProjectID");
                if (projectId.isEmpty() && store.find("Projects", "ProjectID", arg(args, 3)) != null) {
                    projectId = arg(args, 3);
                }
                Set<String> users = new LinkedHashSet<>();
                if (!projectId.isEmpty()) {
                    users.addAll(Projects.memberIds(store, projectId));
                    storeProjectMessage(store, projectId, arg(args, 0), item, arg(args, 4));
                } else {
                    connections.forEach(c -> users.add(c.userId));
                    users.remove(arg(args, 3));
                }
                relay(from, users, "ReceiveMessage", args);
                break;
            }
            case "SendMessageToUser": {
                // userid, sender, message, the user it goes to, sent date
                storeDirectMessage(store, arg(args, 0), arg(args, 3), item(arg(args, 2)), arg(args, 4));
                relay(from, Collections.singleton(arg(args, 3)), "ReceiveMessageToUser", args);
                break;
            }
            case "SendProjectFile": {
                // SenderId, ReceiverId (the project), ID, FileName, FileType, FileSize, FileUrl, ThumbURL
                String projectId = arg(args, 1);
                JsonObject file = new JsonObject();
                file.addProperty("ProjectChatFileID", arg(args, 2));
                file.addProperty("ProjectID", projectId);
                file.addProperty("FileName", arg(args, 3));
                file.addProperty("FileURL", arg(args, 6));
                file.addProperty("FilePreviewURL", arg(args, 7));
                file.addProperty("UploadedBy", arg(args, 0));
                file.addProperty("UserName", Common.userName(store, arg(args, 0)));
                file.addProperty("CreatedBy", arg(args, 0));
                file.addProperty("CreatedDate", Common.now());
                file.addProperty("ModifiedBy", arg(args, 0));
                file.addProperty("ModifiedDate", Common.now());
                file.addProperty("FolderID", "");
                file.addProperty("LibraryID", "");
                file.addProperty("LibraryName", "");
                file.addProperty("IsDeleted", "0");
                if (store.find("ChatFileProjects", "ProjectChatFileID", arg(args, 2)) == null) {
                    store.insert("ChatFileProjects", file);
                }
                JsonObject item = new JsonObject();
                item.addProperty("ChatID", arg(args, 2));
                item.addProperty("ChatFileID", arg(args, 2));
                item.addProperty("MessageType", arg(args, 4));
                item.addProperty("Message", arg(args, 6));
                storeProjectMessage(store, projectId, arg(args, 0), item, Common.now());
                relay(from, new LinkedHashSet<>(Projects.memberIds(store, projectId)), "ReceiveProjectFile", args);
                break;
            }
            case "EditMessage": {
                // senderId, messageId, message, date
                JsonObject chat = chat(store, arg(args, 1));
                if (chat != null) {
                    chat.addProperty("ChatContentDescription", arg(args, 2));
                    chat.addProperty("IsEdited", "1");
                    chat.addProperty("LastEditedBy", arg(args, 0));
                    chat.addProperty("LastEditedDate", dateOf(arg(args, 3)));
                    chat.addProperty("ModifiedDate", Common.now());
                }
                relay(from, audience(store, chat), "ReceiveEditMessage", args);
                break;
            }
            case "DeleteMessage": {
                // userId, messageId
                JsonObject chat = chat(store, arg(args, 1));
                if (chat != null) {
                    chat.addProperty("IsStrikeThrough", "1");
                    chat.addProperty("ModifiedBy", arg(args, 0));
                    chat.addProperty("ModifiedDate", Common.now());
                }
                relay(from, audience(store, chat), "ReceiveDeleteMessage", args);
                break;
            }
            case "FlagMessage":
            case "UnFlagMessage": {
                // receiverId, senderId (who flags), messageId, date
                boolean flag = target.equals("FlagMessage");
                JsonObject chat = chat(store, arg(args, 2));
                if (chat != null) {
                    chat.addProperty("IsFlagged", flag ? "1" : "0");
                    chat.addProperty(flag ? "FlaggedBy" : "UnFlaggedBy", arg(args, 1));
                    chat.addProperty(flag ? "FlaggedDate" : "UnFlaggedDate", dateOf(arg(args, 3)));
                    chat.addProperty("ModifiedDate", Common.now());
                }
                Set<String> users = audience(store, chat);
                users.add(arg(args, 0));
                relay(from, users, flag ? "ReceiveFlagMessage" : "ReceiveUnFlagMessage", args);
                break;
            }
            case "LogoutUser": {
                // userId: the user's other sessions end too
                JsonArray out = new JsonArray();
                out.add(arg(args, 0));
                relay(from, Collections.singleton(arg(args, 0)), "LogoutUser", out);
                break;
            }
            case "CreateChatTask": {
                // companyId, task (the app's TaskClass), its shares, its categories
                if (args.size() > 1 && args.get(1).isJsonObject()) {
                    JsonObject task = Sync.upsert(store, "Tasks", "TaskID", args.get(1).getAsJsonObject(), Collections.emptyMap());
                    task.addProperty("ModifiedOn", Common.now());
                    if (Store.str(task, "IsDeleted").isEmpty()) {
                        task.addProperty("IsDeleted", "0");
                    }
                }
                if (args.size() > 2 && args.get(2).isJsonArray()) {
                    for (JsonElement s : args.get(2).getAsJsonArray()) {
                        Sync.upsert(store, "TaskShares", "TShare", s.getAsJsonObject(), Collections.emptyMap());
                    }
                }
                if (args.size() > 3 && args.get(3).isJsonArray()) {
                    for (JsonElement c : args.get(3).getAsJsonArray()) {
                        JsonObject link = new JsonObject();
                        link.addProperty("TaskID", Store.str(c.getAsJsonObject(), "TaskId"));
                        link.addProperty("CategoryID", Store.str(c.getAsJsonObject(), "CategoryId"));
                        link.addProperty("CreatedBy", Store.str(c.getAsJsonObject(), "CreatedBy"));
                        link.addProperty("CreatedDate", Common.now());
                        store.insert("TaskCategoryLinks", link);
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown hub method " + target);
        }
    }

    /** The message as the app's ItemMessage JSON; plain text becomes its Message. */
    private static JsonObject item(String message) {
        try {
            JsonElement e = JsonParser.parseString(message);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the text itself
        }
        JsonObject o = new JsonObject();
        o.add("Message", new JsonPrimitive(message));
        return o;
    }

    private static String dateOf(String sent) {
        String date = Common.toDate(sent);
        return date.isEmpty() ? Common.now() : date;
    }

    private static void storeProjectMessage(Store store, String projectId, String fromUserId, JsonObject item, String sent) {
        String chatId = Store.str(item, "ChatID").isEmpty() ? Common.newId() : Store.str(item, "ChatID");
        if (store.find("ChatHistoryProjects", "ProjectChatHistoryID", chatId) != null) {
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("ProjectChatHistoryID", chatId);
        c.addProperty("ProjectID", projectId);
        c.addProperty("FromUserID", fromUserId);
        c.addProperty("ChatContentDescription", Store.str(item, "Message"));
        c.addProperty("ChatContentTypeID", Store.str(item, "MessageType").isEmpty() ? "1" : Store.str(item, "MessageType"));
        c.addProperty("ProjectChatFileID", Store.str(item, "ChatFileID"));
        addChatFlags(c, fromUserId, dateOf(sent));
        store.insert("ChatHistoryProjects", c);
    }

    private static void storeDirectMessage(Store store, String fromUserId, String toUserId, JsonObject item, String sent) {
        String chatId = Store.str(item, "ChatID").isEmpty() ? Common.newId() : Store.str(item, "ChatID");
        if (store.find("ChatHistoryIndividuals", "IndividualChatHistoryID", chatId) != null) {
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("IndividualChatHistoryID", chatId);
        c.addProperty("SentBy", fromUserId);
        c.addProperty("SentTo", toUserId);
        c.addProperty("ChatContentDescription", Store.str(item, "Message"));
        c.addProperty("ChatContentTypeID", Store.str(item, "MessageType").isEmpty() ? "1" : Store.str(item, "MessageType"));
        c.addProperty("IndividualChatFileID", Store.str(item, "ChatFileID"));
        c.addProperty("IsChild", "0");
        c.addProperty("ParentID", "");
        addChatFlags(c, fromUserId, dateOf(sent));
        store.insert("ChatHistoryIndividuals", c);
    }

    private static void addChatFlags(JsonObject c, String userId, String date) {
        for (String f : new String[]{"IsDeleted", "IsEdited", "IsFlagged", "IsRead", "IsStrikeThrough", "IsUpdated"}) {
            c.addProperty(f, "0");
        }
        for (String f : new String[]{"FlaggedBy", "FlaggedDate", "UnFlaggedBy", "UnFlaggedDate", "LastEditedBy", "LastEditedDate"}) {
            c.addProperty(f, "");
        }
        c.addProperty("CreatedBy", userId);
        c.addProperty("CreatedDate", date);
        c.addProperty("ModifiedBy", userId);
        c.addProperty("ModifiedDate", date);
    }

    private static JsonObject chat(Store store, String messageId) {
        JsonObject c = store.find("ChatHistoryProjects", "ProjectChatHistoryID", messageId);
        return c != null ? c : store.find("ChatHistoryIndividuals", "IndividualChatHistoryID", messageId);
    }

    /** Who sees a message: the project's members, or the two users of a direct message. */
    private static Set<String> audience(Store store, JsonObject chat) {
        Set<String> users = new LinkedHashSet<>();
        if (chat == null) {
            return users;
        }
        if (chat.has("ProjectID")) {
            users.addAll(Projects.memberIds(store, Store.str(chat, "ProjectID")));
        } else {
            users.add(Store.str(chat, "SentBy"));
            users.add(Store.str(chat, "SentTo"));
        }
        return users;
    }
}
