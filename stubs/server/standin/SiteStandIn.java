/*
 * Stand-in for the sites that the app reads, which can't be reached here: one small in-process
 * server on 127.0.0.1:443 (HTTPS) and :80 that answers each request from a small data set, in the
 * shape that the app's parsers read (JSON or HTML pages), and serves placeholder images and a tiny
 * video file for the data's addresses. stubs/hosts points the code's host names here
 * (-Djdk.net.hosts.file), and the keystore that build/aar.groovy makes with keytool gives it a
 * certificate the JVM trusts.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

/**
 * Every answer comes from the fixed data set built once in the static block and kept in memory, so
 * the same request gives the same content on every run (apart from the popular pages, whose
 * position moves on with each request), where the real sites serve live content that changes.
 */
public class SiteStandIn {

    static final int PAGE = 36;
    public static final Map<String, User> USERS = new LinkedHashMap<>();

    /** A user of the data set and their posts, newest first. */
    public static class User {
        public final String name, id, fullName, bio;
        public final boolean isPrivate, verified;
        public final List<Post> posts = new ArrayList<>();

        User(String name, String id, String fullName, String bio, boolean isPrivate, boolean verified) {
            this.name = name;
            this.id = id;
            this.fullName = fullName;
            this.bio = bio;
            this.isPrivate = isPrivate;
            this.verified = verified;
        }

        public String picture() {
            return "https://media.example.com/" + name + "/avatar.jpg";
        }
    }

    public static class Post {
        public final String shortcode, caption;
        public final boolean video;
        public final int likes, comments;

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

        /** The one #tag of the caption, without its sign. */
        String tag() {
            return caption.replaceAll(".*#(\\w+).*", "$1");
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
        user("hal.daily", "1008", "Hal Daily", "A photo every day", false, false, 500);
        user("kim", "1009", "Kim Lee", "Short name", false, false, 3);
    }

    private static void user(String name, String id, String fullName, String bio, boolean isPrivate, boolean verified, int posts) {
        User user = new User(name, id, fullName, bio, isPrivate, verified);
        String[] friends = {"kim", "eve.paints", "ben.acts"};
        String[] tags = {"travel", "art", "music"};
        for (int i = posts; i >= 1; i--) {
            String caption = "Post " + i + " of " + fullName + " with @" + friends[i % 3] + " #" + tags[i % 3] + " today";
            user.posts.add(new Post(name.replace(".", "") + i, caption, i % 4 == 0, 10 * i + 3, i % 5));
        }
        USERS.put(name, user);
    }

    /**
     * Starts the stand-in once per process, on 443 with the keystore and on 80. It reads the
     * request line itself, since the app sends some JSON in its addresses unencoded.
     */
    public static synchronized void start() throws Exception {
        // Robolectric loads this class once per sandbox; a system property is seen by them all.
        if (System.getProperty("standin.started") != null) return;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        context.init(keys.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        serve(context.getServerSocketFactory().createServerSocket(443, 50, local));
        serve(new ServerSocket(80, 50, local));
        System.setProperty("standin.started", "yes");
    }

    private static void serve(final ServerSocket server) {
        Thread accepter = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    new Thread(() -> new SiteStandIn().exchange(socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accepter.setDaemon(true);
        accepter.start();
    }

    /** Answers one request on its connection and closes it. */
    void exchange(Socket socket) {
        try (Socket connection = socket) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] request = line(in).split(" ");
            String host = "", header;
            int length = 0;
            while (!(header = line(in)).isEmpty()) {
                String name = header.substring(0, Math.max(0, header.indexOf(':'))).trim().toLowerCase();
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (name.equals("host")) host = value.replaceAll(":\\d+$", "");
                if (name.equals("content-length")) length = Integer.parseInt(value);
            }
            // Only a Content-Length body is skipped here: a chunked request body, which an
            // HTTP/1.1 server must be able to read, is not handled. Each connection also carries
            // just one request and is closed after the answer, with no keep-alive.
            for (int i = 0; i < length; i++) in.read();
            String target = request[1].replaceFirst("^https?://[^/]+", "");
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> query = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
            Object answer;
            try {
                answer = answer(host, path, query);
            } catch (Exception e) {
                answer = e;
            }
            OutputStream out = connection.getOutputStream();
            if (answer == null || answer instanceof Exception) {
                send(out, answer == null ? "404 Not Found" : "500 Server Error", "text/plain", String.valueOf(answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(out, "200 OK", path.endsWith(".mp4") ? "video/mp4" : "image/png", (byte[]) answer);
            } else {
                send(out, "200 OK", answer instanceof JSONObject ? "application/json" : "text/html", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
        }
    }

    private static String line(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    Object answer(String host, String path, Map<String, String> query) throws Exception {
        if (host.equals("media.example.com")) {
            return path.endsWith(".mp4") ? video() : placeholder(path.replaceFirst("^/s\\d+x\\d+/", "/"));
        }
        String[] parts = path.split("/");
        switch (host) {
            case "storiesig.com":
                return parts.length == 3 && parts[1].equals("stories") ? stories(USERS.get(parts[2])) : null;
            case "piknu.com":
                if (parts.length == 4 && parts[1].equals("u") && parts[3].equals("similar")) return similar(USERS.get(parts[2]));
                return path.equals("/") ? popular(host, 22) : null;
            case "pikdo.com":
                return parts.length == 3 && parts[1].equals("search") ? pikdo(URLDecoder.decode(parts[2], "UTF-8")) : null;
            case "photagram.net":
            case "web.stagram.com":
                return path.equals("/search") ? userCards(host, query.containsKey("q") ? query.get("q") : query.get("query")) : null;
            case "yotagram.com":
                return path.equals("/search/") ? yotagram(query.get("q")) : null;
            case "inkphy.com":
                return path.equals("/featured/editors") ? popular(host, 20) : null;
            case "www.instabut.com":
                return path.equals("/popular") ? popular(host, 15) : null;
        }
        if (host.endsWith("instagram.com")) {
            if (path.startsWith("/graphql/query")) {
                return query.containsKey("variables") ? comments(new JSONObject(query.get("variables")).getString("shortcode")) : timeline(query);
            }
            if (path.startsWith("/web/search/topsearch")) return topsearch(query.get("query"));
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
                if (!post.tag().equals(tag)) continue;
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
            if (!matches(user, text)) continue;
            users.put(new JSONObject().put("user", new JSONObject().put("full_name", user.fullName).put("username", user.name)
                    .put("pk", user.id).put("profile_pic_url", user.picture()).put("byline", (1200 + user.posts.size()) + " followers")
                    .put("is_verified", user.verified).put("is_private", user.isPrivate)));
        }
        return new JSONObject().put("users", users);
    }

    static boolean matches(User user, String text) {
        return text != null && (user.name + " " + user.fullName).toLowerCase().contains(text.toLowerCase());
    }

    /** The tags of the public posts that hold the query, with their number of posts. */
    static Map<String, Integer> tags(String text) {
        Map<String, Integer> tags = new LinkedHashMap<>();
        for (User user : USERS.values()) {
            for (Post post : user.posts) {
                String tag = post.tag();
                if (!user.isPrivate && text != null && tag.contains(text.toLowerCase().replace("#", ""))) tags.merge(tag, 1, Integer::sum);
            }
        }
        return tags;
    }

    /** A user's stories page: the header, then one article per story item (every third a video). */
    static String stories(User user) {
        if (user == null) return null;
        StringBuilder html = new StringBuilder("<html><body><header><img src=\"" + user.picture() + "\"><h2>" + user.name + "</h2></header>");
        for (int i = 1; i <= (user.isPrivate ? 0 : Math.min(3, user.posts.size())); i++) {
            String item = "https://media.example.com/" + user.name + "/story" + i;
            html.append("<article><div><div>").append(i % 3 == 0 ? "<video src=\"" + item + ".mp4\"></video>" : "<img src=\"" + item + ".jpg\">")
                    .append("</div></div></article>");
        }
        return html.append("</body></html>").toString();
    }

    /** The users similar to one: every other user of the data, starting after them. */
    static String similar(User user) {
        if (user == null) return null;
        List<User> users = new ArrayList<>(USERS.values());
        StringBuilder html = new StringBuilder("<html><body><div class=\"container clearfix\">");
        for (int i = 1; i < users.size(); i++) {
            User other = users.get((users.indexOf(user) + i) % users.size());
            html.append("<div class=\"followx\"><a class=\"photo\" href=\"/u/").append(other.name).append("\"><img src=\"").append(other.picture())
                    .append("\"></a><a class=\"name\">").append(other.name).append("</a><a class=\"fullname\">").append(other.fullName).append("</a></div>");
        }
        return html.append("</div></body></html>").toString();
    }

    /** The search page that lists both the users and the tags that hold the query. */
    static String pikdo(String text) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"container\"><div class=\"searchResult\"><ul class=\"searchUsers\">");
        for (User user : USERS.values()) {
            if (!matches(user, text)) continue;
            html.append("<li><a href=\"/u/").append(user.name).append("\"><img src=\"").append(user.picture()).append("\"><strong class=\"usrName\">")
                    .append(user.name).append("</strong><span class=\"usrFullName\">").append(user.fullName).append("</span></a></li>");
        }
        html.append("</ul><ul class=\"searchTags\">");
        for (Map.Entry<String, Integer> tag : tags(text).entrySet()) {
            html.append("<li><a href=\"/tag/").append(tag.getKey()).append("\"><strong>#").append(tag.getKey()).append("</strong><i class=\"tagMediaCout\">")
                    .append(tag.getValue()).append(" posts</i></a></li>");
        }
        return html.append("</ul></div></div></body></html>").toString();
    }

    /** The two user-search pages that show one card per user: photagram's and web.stagram's. */
    static String userCards(String host, String text) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (User user : USERS.values()) {
            if (!matches(user, text)) continue;
            if (host.equals("photagram.net")) {
                html.append("<div class=\"col-lg-3 col-md-4 col-sm-6 col-xs-12\"><img src=\"").append(user.picture())
                        .append("\"><div class=\"caption-2\">@").append(user.name).append(" ").append(user.fullName).append("</div></div>");
            } else {
                html.append("<div class=\"col-6 col-xs-12 col-sm-6 col-md-4 col-lg-3 mb-4\"><img src=\"").append(user.picture())
                        .append("\"><h4>").append(user.name).append("</h4><p>").append(user.fullName).append("</p></div>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** The tag search page: one row per tag that holds the query, with its number of posts. */
    static String yotagram(String text) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"container\"><div class=\"search-container\">");
        for (Map.Entry<String, Integer> tag : tags(text).entrySet()) {
            html.append("<div class=\"comments-row clearfix\"><div class=\"wrap\"><a href=\"/tag/").append(tag.getKey()).append("\">#")
                    .append(tag.getKey()).append("</a></div><div>").append(tag.getValue()).append(" posts</div></div>");
        }
        return html.append("</div></div></body></html>").toString();
    }

    public static final Map<String, Integer> POPULAR_CURSORS = new LinkedHashMap<>();

    /**
     * A popular page of the given site: the public posts, each user's most liked in turn, the next
     * count of them on each request (these pages have no cursor in their address), starting over
     * after the last.
     */
    static synchronized String popular(String host, int count) {
        List<Object[]> posts = new ArrayList<>();
        int most = 0;
        for (User user : USERS.values()) most = Math.max(most, user.posts.size());
        for (int rank = 0; rank < most; rank++) {
            for (User user : USERS.values()) {
                if (!user.isPrivate && rank < user.posts.size()) posts.add(new Object[]{user, user.posts.get(rank)});
            }
        }
        int from = POPULAR_CURSORS.getOrDefault(host, 0);
        POPULAR_CURSORS.put(host, (from + count) % posts.size());
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = from; i < from + count; i++) {
            User user = (User) posts.get(i % posts.size())[0];
            Post post = (Post) posts.get(i % posts.size())[1];
            String time = (1 + i % 23) + "h";
            if (host.equals("inkphy.com")) {
                html.append("<div class=\"media\"><a href=\"/p/").append(post.shortcode).append("/\" style=\"background-image:url(")
                        .append(post.picture(user)).append(");\">").append(post.video ? "<img class=\"isVideo\" src=\"/video.png\">" : "")
                        .append("</a><div class=\"detail\"><p class=\"caption\">").append(post.caption).append("</p><p><span class=\"comments\">")
                        .append(post.comments).append("</span><span class=\"likes\">").append(post.likes).append("</span><a href=\"/p/")
                        .append(post.shortcode).append("/\"><span class=\"created_time\">").append(time).append("</span></a></p></div>")
                        .append("<div class=\"user clearfix\"><a href=\"/user/").append(user.name).append("/\"><img src=\"").append(user.picture())
                        .append("\"></a><a href=\"/user/").append(user.name).append("/\">").append(user.name).append("</a></div></div>");
            } else if (host.equals("www.instabut.com")) {
                html.append("<div class=\"box-photo\"><div class=\"photo\"><a href=\"p/").append(post.shortcode).append("\"><img src=\"")
                        .append(post.picture(user)).append("\"></a>").append(post.video ? "<div class=\"video-icon\"></div>" : "")
                        .append("</div><div class=\"photo-info\"><div class=\"user-ava\"><a href=\"u/").append(user.name).append("\"><img src=\"")
                        .append(user.picture()).append("\"></a></div><div class=\"username\"><a href=\"u/").append(user.name).append("\">@")
                        .append(user.name).append("</a></div><div class=\"upload-time\">").append(time).append("</div><div class=\"photo-description\">")
                        .append(post.caption).append("</div><span class=\"icon-chat\">").append(post.comments)
                        .append("</span><span class=\"icon-thumbs-up-alt\">").append(post.likes).append("</span></div></div>");
            } else {
                html.append("<div class=\"photo\"><div class=\"overlay\"><a class=\"avatar\" href=\"u/").append(user.name).append("\"><img src=\"")
                        .append(user.picture()).append("\"></a><a class=\"username\" href=\"u/").append(user.name).append("\">@").append(user.name)
                        .append("</a><span class=\"likes\">").append(post.likes).append("</span><span class=\"comments\">").append(post.comments)
                        .append("</span><time>").append(time).append("</time><p class=\"caption\">").append(post.caption).append("</p></div><a href=\"p/")
                        .append(post.shortcode).append("\"><img src=\"").append(post.picture(user)).append("\"></a></div>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** The smallest MP4 file: its type box and a movie header of one second with no tracks. */
    static byte[] video() throws Exception {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(mvhd);
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt(1000);
        out.writeInt(0x00010000);
        out.writeShort(0x0100);
        out.write(new byte[10]);
        for (int value : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) out.writeInt(value);
        out.write(new byte[24]);
        out.writeInt(2);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        out = new java.io.DataOutputStream(file);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + mvhd.size());
        out.writeBytes("moov");
        out.write(mvhd.toByteArray());
        return file.toByteArray();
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

    private static void send(OutputStream out, String status, String type, byte[] body) throws Exception {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
