/*
 * Stand-in for the sites that the app reads, which can't be reached here: one small in-process
 * server on 127.0.0.1:443 (HTTPS) and :80 that answers each request from a small data set, in the
 * shape that the app's parsers read, and serves placeholder images for the data's picture
 * addresses. stubs/hosts points the code's host names here (-Djdk.net.hosts.file), and the
 * keystore that build/aar.groovy makes with keytool gives it a certificate the JVM trusts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteStandIn implements HttpHandler {

    static final int PAGE = 36;
    static final Map<String, User> USERS = new LinkedHashMap<>();

    /** A user of the data set and their posts, newest first. */
    static class User {
        final String name, id, fullName, bio;
        final boolean isPrivate, verified;
        final List<Post> posts = new ArrayList<>();

        User(String name, String id, String fullName, String bio, boolean isPrivate, boolean verified) {
            this.name = name;
            this.id = id;
            this.fullName = fullName;
            this.bio = bio;
            this.isPrivate = isPrivate;
            this.verified = verified;
        }

        String picture() {
            return "https://media.example.com/" + name + "/avatar.jpg";
        }
    }

    static class Post {
        final String shortcode, caption;
        final boolean video;
        final int likes, comments;

        Post(String shortcode, String caption, boolean video, int likes, int comments) {
            this.shortcode = shortcode;
            this.caption = caption;
            this.video = video;
            this.likes = likes;
            this.comments = comments;
        }

        String picture(User owner) {
            return "https://media.example.com/" + owner.name + "/" + shortcode + ".jpg";
        }
    }

    static {
        user("ada.travels", "1001", "Ada Traveller", "Trains and maps", false, true, 5);
        user("ben.acts", "1002", "Ben Actor", "On stage most nights", false, false, 3);
        user("cleo.stage", "1003", "Cleo Stage", "Dancer", true, false, 4);
        user("dan.sings", "1004", "Dan Singer", "New song out", false, false, 2);
        user("eve.paints", "1005", "Eve Painter", "A painting a day", false, true, 40);
        user("fay.runs", "1006", "Fay Runner", "Marathons", false, false, 1);
        user("gus.shop", "1007", "Gus Shop", "Hand-made goods", false, true, 6);
    }

    private static void user(String name, String id, String fullName, String bio, boolean isPrivate, boolean verified, int posts) {
        User user = new User(name, id, fullName, bio, isPrivate, verified);
        String[] friends = {"ada.travels", "eve.paints", "ben.acts"};
        String[] tags = {"travel", "art", "music"};
        for (int i = posts; i >= 1; i--) {
            String caption = "Post " + i + " of " + fullName + " with @" + friends[i % 3] + " #" + tags[i % 3];
            user.posts.add(new Post(name.replace(".", "") + i, caption, i % 4 == 0, 10 * i + 3, i % 5));
        }
        USERS.put(name, user);
    }

    private static HttpsServer https;
    private static HttpServer http;

    /** Starts the stand-in once per process, on 443 with the keystore and on 80. */
    public static synchronized void start() throws Exception {
        // Robolectric loads this class once per sandbox; a system property is seen by them all.
        if (System.getProperty("standin.started") != null) return;
        SiteStandIn handler = new SiteStandIn();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        context.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", handler);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        System.setProperty("standin.started", "yes");
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object answer = answer(host, path, query);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else {
                send(exchange, 200, answer instanceof JSONObject ? "application/json" : "text/html",
                        answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    Object answer(String host, String path, Map<String, String> query) throws Exception {
        if (host.equals("media.example.com")) return placeholder(path.replaceFirst("^/s\\d+x\\d+/", "/"));
        if (host.endsWith("instagram.com")) {
            if (path.startsWith("/graphql/query")) {
                return query.containsKey("variables") ? comments(new JSONObject(query.get("variables")).getString("shortcode")) : timeline(query);
            }
            if (path.startsWith("/web/search/topsearch")) return topsearch(query.get("query"));
            String[] parts = path.split("/");
            if (parts.length == 3 && parts[1].equals("p")) return post(parts[2]);
            if (parts.length == 4 && parts[1].equals("explore") && parts[2].equals("tags")) return tag(parts[3], query.get("max_id"));
            if (parts.length == 5 && parts[1].equals("p") && parts[3].equals("media")) return placeholder("/" + parts[2]);
            if (parts.length == 2 && query.containsKey("__a")) return profile(USERS.get(parts[1]));
        }
        return null;
    }

    static JSONObject node(User owner, Post post) throws Exception {
        JSONObject node = new JSONObject();
        node.put("is_video", post.video);
        node.put("shortcode", post.shortcode);
        node.put("display_url", post.picture(owner));
        node.put("thumbnail_src", post.picture(owner));
        JSONArray thumbnails = new JSONArray();
        for (int size : new int[]{150, 240, 320, 480, 640}) {
            thumbnails.put(new JSONObject().put("src", post.picture(owner).replace(".com/", ".com/s" + size + "x" + size + "/")));
        }
        node.put("thumbnail_resources", thumbnails);
        node.put("edge_media_to_caption", new JSONObject().put("edges",
                new JSONArray().put(new JSONObject().put("node", new JSONObject().put("text", post.caption)))));
        node.put("edge_media_to_comment", new JSONObject().put("count", post.comments));
        node.put("edge_media_preview_like", new JSONObject().put("count", post.likes));
        node.put("dimensions", new JSONObject().put("width", 1080).put("height", 1080));
        return node;
    }

    /** One page of a user's posts from the cursor on: the edges and the page info. */
    static JSONObject media(User user, int from, int count) throws Exception {
        JSONArray edges = new JSONArray();
        int to = user.isPrivate ? from : Math.min(user.posts.size(), from + count);
        for (int i = from; i < to; i++) edges.put(new JSONObject().put("node", node(user, user.posts.get(i))));
        return new JSONObject().put("count", user.posts.size()).put("edges", edges)
                .put("page_info", new JSONObject().put("has_next_page", to < user.posts.size() && !user.isPrivate)
                        .put("end_cursor", String.valueOf(to)));
    }

    static JSONObject profile(User user) throws Exception {
        if (user == null) return null;
        JSONObject graph = new JSONObject()
                .put("username", user.name).put("id", user.id).put("full_name", user.fullName)
                .put("biography", user.bio).put("profile_pic_url", user.picture()).put("profile_pic_url_hd", user.picture())
                .put("is_private", user.isPrivate).put("is_verified", user.verified)
                .put("external_url", "https://media.example.com/" + user.name + "/about")
                .put("edge_followed_by", new JSONObject().put("count", 1200 + user.posts.size()))
                .put("edge_follow", new JSONObject().put("count", 150))
                .put("edge_owner_to_timeline_media", media(user, 0, 12));
        JSONArray nodes = new JSONArray();
        for (int i = 0; i < Math.min(12, user.isPrivate ? 0 : user.posts.size()); i++) {
            Post post = user.posts.get(i);
            nodes.put(new JSONObject().put("display_src", post.picture(user)).put("date", 1700000000 - i * 86400)
                    .put("caption", post.caption).put("likes", new JSONObject().put("count", post.likes))
                    .put("comments", new JSONObject().put("count", post.comments)).put("code", post.shortcode)
                    .put("is_video", post.video));
        }
        JSONObject old = new JSONObject().put("username", user.name).put("id", user.id).put("full_name", user.fullName)
                .put("profile_pic_url_hd", user.picture()).put("media", new JSONObject().put("nodes", nodes));
        return new JSONObject().put("graphql", new JSONObject().put("user", graph)).put("user", old);
    }

    static JSONObject timeline(Map<String, String> query) throws Exception {
        User user = null;
        for (User candidate : USERS.values()) {
            if (candidate.id.equals(query.get("id"))) user = candidate;
        }
        if (user == null) return null;
        int from = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
        int first = query.containsKey("first") ? Integer.parseInt(query.get("first")) : PAGE;
        return new JSONObject().put("data", new JSONObject().put("user",
                new JSONObject().put("edge_owner_to_timeline_media", media(user, from, first))));
    }

    static JSONObject post(String shortcode) throws Exception {
        for (User user : USERS.values()) {
            for (Post post : user.posts) {
                if (!post.shortcode.equals(shortcode)) continue;
                JSONObject media = node(user, post);
                media.put("owner", new JSONObject().put("id", user.id).put("username", user.name)
                        .put("full_name", user.fullName).put("profile_pic_url", user.picture()));
                if (post.video) media.put("video_url", "https://media.example.com/" + user.name + "/" + shortcode + ".mp4");
                return new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media));
            }
        }
        return null;
    }

    /** The comments of a post: one from each of the post's first commenters in the data. */
    static JSONObject comments(String shortcode) throws Exception {
        JSONObject post = post(shortcode);
        if (post == null) return null;
        int count = post.getJSONObject("graphql").getJSONObject("shortcode_media").getJSONObject("edge_media_to_comment").getInt("count");
        JSONArray edges = new JSONArray();
        List<User> users = new ArrayList<>(USERS.values());
        for (int i = 0; i < count; i++) {
            User author = users.get(i % users.size());
            edges.put(new JSONObject().put("node", new JSONObject().put("id", shortcode + "c" + i)
                    .put("text", "Comment " + (i + 1) + " by " + author.fullName)
                    .put("owner", new JSONObject().put("id", author.id).put("username", author.name).put("profile_pic_url", author.picture()))));
        }
        return new JSONObject().put("data", new JSONObject().put("shortcode_media", new JSONObject().put("edge_media_to_comment",
                new JSONObject().put("count", count).put("edges", edges)
                        .put("page_info", new JSONObject().put("has_next_page", false).put("end_cursor", JSONObject.NULL)))));
    }

    /** The posts whose caption holds #tag, 54 a page from the cursor on, and the nine most liked. */
    static JSONObject tag(String tag, String cursor) throws Exception {
        List<JSONObject> nodes = new ArrayList<>();
        for (User user : USERS.values()) {
            if (user.isPrivate) continue;
            for (Post post : user.posts) {
                if (!post.caption.endsWith("#" + tag)) continue;
                JSONObject node = node(user, post);
                node.put("edge_liked_by", new JSONObject().put("count", post.likes));
                node.put("owner", new JSONObject().put("id", user.id).put("thumbnail_src", user.picture()));
                nodes.add(node);
            }
        }
        if (nodes.isEmpty()) return null;
        int from = cursor == null ? 0 : Integer.parseInt(cursor);
        int to = Math.min(nodes.size(), from + 54);
        JSONArray edges = new JSONArray();
        for (int i = from; i < to; i++) edges.put(new JSONObject().put("node", nodes.get(i)));
        List<JSONObject> top = new ArrayList<>(nodes);
        top.sort((a, b) -> b.optJSONObject("edge_liked_by").optInt("count") - a.optJSONObject("edge_liked_by").optInt("count"));
        JSONArray topEdges = new JSONArray();
        for (int i = 0; i < Math.min(9, top.size()); i++) topEdges.put(new JSONObject().put("node", top.get(i)));
        return new JSONObject().put("graphql", new JSONObject().put("hashtag", new JSONObject().put("name", tag)
                .put("edge_hashtag_to_media", new JSONObject().put("count", nodes.size()).put("edges", edges)
                        .put("page_info", new JSONObject().put("has_next_page", to < nodes.size()).put("end_cursor", String.valueOf(to))))
                .put("edge_hashtag_to_top_posts", new JSONObject().put("edges", topEdges))));
    }

    /** The users whose name or full name holds the query. */
    static JSONObject topsearch(String text) throws Exception {
        JSONArray users = new JSONArray();
        for (User user : USERS.values()) {
            if (text == null || !(user.name + " " + user.fullName).toLowerCase().contains(text.toLowerCase())) continue;
            users.put(new JSONObject().put("user", new JSONObject().put("full_name", user.fullName).put("username", user.name)
                    .put("pk", user.id).put("profile_pic_url", user.picture()).put("byline", (1200 + user.posts.size()) + " followers")
                    .put("is_verified", user.verified).put("is_private", user.isPrivate)));
        }
        return new JSONObject().put("users", users);
    }

    /** A 64x64 PNG of one solid colour that follows from the picture's path. */
    static byte[] placeholder(String path) throws Exception {
        int hash = path.hashCode();
        byte[] row = new byte[1 + 64 * 3];
        for (int x = 0; x < 64; x++) {
            row[1 + x * 3] = (byte) (0x40 | (hash & 0xBF));
            row[2 + x * 3] = (byte) (0x40 | ((hash >> 8) & 0xBF));
            row[3 + x * 3] = (byte) (0x40 | ((hash >> 16) & 0xBF));
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) raw.write(row);
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            values.put(URLDecoder.decode(key, "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
