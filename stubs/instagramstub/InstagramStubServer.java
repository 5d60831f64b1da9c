// Stand-in for Instagram's web host (https://www.instagram.com/) and API host
// (https://i.instagram.com/), which cannot be reached here. Point the app at it with the system
// property instagram.baseUrl (see com.task.utils.download.InstagramHosts).
//
// Everything it answers is computed from a data folder:
//   posts/<code>/post.txt         first line: the user name; the following lines: the caption
//   posts/<code>/<media files>    .jpg .jpeg .png .webp (image) or .mp4 (video), in name order;
//                                 one file is a single post, more are a carousel. An image named
//                                 like a video (clip.jpg beside clip.mp4) is that video's cover.
//   stories/<user>/<pk>.<ext>     optional: the user's current stories, <pk> the story id
//   highlights/<id>/<media files> optional: the items of highlight <id>
// A user's id is computed from the name (userId below).
//
// Requests (the ones the app makes):
//   GET /{p|reel|tv}/<code>/?__a=1&__d=1       {"items":[item],"num_results":1,"status":"ok"}
//   GET /{p|reel|tv}/<code>/                    the post's HTML page
//   GET /stories/<user>/<pk>/, /stories/highlights/<id>/   HTML pages
//   GET /api/v1/media/<mediaId>/info/           as ?__a=1 (mediaId: the code read in base 64)
//   GET /api/v1/users/<userId>/info/            {"user":{...},"status":"ok"}
//   GET /api/v1/feed/user/<userId>/reel_media   {"id":..,"items":[story items],"user":{...},"status":"ok"}
//   GET /api/v1/feed/reels_media/?reel_ids=highlight:<id>   {"reels":{"highlight:<id>":[items]},"status":"ok"}
//   GET /media/<path in the folder>             the file itself (HEAD and "Range: bytes=N-" too)
// Unknown posts, media and users answer 404 with {"message":...,"status":"fail"}.
//
// Start: java -cp <classes> instagramstub.InstagramStubServer <port> <folder>
// In-process: InstagramStubServer server = InstagramStubServer.start(port, folder); ... server.stop();
package instagramstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InstagramStubServer {
  private static final String SHORTCODE_ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

  private static final Pattern POST_PATH = Pattern.compile("^/(p|reel|tv)/([A-Za-z0-9_-]+)/?$");
  private static final Pattern STORY_PATH = Pattern.compile("^/stories/([^/]+)/([^/]+)/?$");
  private static final Pattern MEDIA_INFO_PATH = Pattern.compile("^/api/v1/media/(\\d+)/info/?$");
  private static final Pattern USER_INFO_PATH = Pattern.compile("^/api/v1/users/(\\d+)/info/?$");
  private static final Pattern USER_STORIES_PATH =
      Pattern.compile("^/api/v1/feed/user/(\\d+)/reel_media/?$");
  private static final Pattern REELS_MEDIA_PATH = Pattern.compile("^/api/v1/feed/reels_media/?$");

  private final File folder;
  private final HttpServer server;
  private final ExecutorService executor;

  private InstagramStubServer(int port, File folder) throws IOException {
    this.folder = folder.getCanonicalFile();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    executor = Executors.newCachedThreadPool(runnable -> {
      Thread thread = new Thread(runnable, "instagram-stub");
      thread.setDaemon(true);
      return thread;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
  }

  /** Starts a server on 127.0.0.1:port (0 picks a free port) answering from folder. */
  public static InstagramStubServer start(int port, File folder) throws IOException {
    if (!folder.isDirectory()) throw new IOException("Not a folder: " + folder);
    InstagramStubServer stub = new InstagramStubServer(port, folder);
    stub.server.start();
    return stub;
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  /** The value for the app's instagram.baseUrl setting, e.g. http://127.0.0.1:8089/ */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: java instagramstub.InstagramStubServer <port> <folder>");
      System.exit(2);
    }
    InstagramStubServer stub = start(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("Instagram stand-in on " + stub.getBaseUrl() + " serving " + stub.folder);
    // The executor's threads are daemons: keep the JVM alive until it is killed.
    try {
      Thread.currentThread().join();
    } catch (InterruptedException e) {
      stub.stop();
    }
  }

  /** The numeric media id of a shortcode: each character is a base-64 digit. */
  public static long toMediaId(String code) {
    long id = 0;
    for (char c : code.toCharArray()) id = id * 64 + SHORTCODE_ALPHABET.indexOf(c);
    return id;
  }

  /** The numeric id of a user, computed from the name. */
  public static long userId(String userName) {
    // Instagram assigns user ids, but here the id is the name's String.hashCode read as an
    // unsigned 32-bit number, so it changes with the name. Two names can share one id: "Aa" and
    // "BB" both give 2112. In that case userById returns whichever it meets first, post authors
    // before story folders.
    return userName.hashCode() & 0xffffffffL;
  }

  // ---- requests ----

  private void handle(HttpExchange exchange) throws IOException {
    // No cookie, session or header is checked before answering, whereas Instagram shows stories
    // only to a logged-in session.
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
      String host = selfHost(exchange);
      Matcher m;
      // Media bytes come from this same host under /media/, while Instagram serves them from
      // separate CDN hosts under signed URLs.
      if (path.startsWith("/media/")) {
        sendFile(exchange, path.substring("/media/".length()));
      } else if ((m = POST_PATH.matcher(path)).matches()) {
        File post = postFolder(m.group(2));
        if (query.containsKey("__a")) {
          if (post == null) sendJson(exchange, 404, fail("Page not found"));
          else sendJson(exchange, 200, itemsResponse(post, host));
        } else if (post == null) {
          sendHtml(exchange, 404, "<p>Sorry, this page isn't available.</p>");
        } else {
          sendHtml(exchange, 200, postPage(post, host));
        }
      } else if ((m = STORY_PATH.matcher(path)).matches()) {
        List<File> files = "highlights".equals(m.group(1))
            ? mediaFiles(new File(folder, "highlights/" + m.group(2)))
            : storyFiles(m.group(1), m.group(2));
        if (files.isEmpty()) sendHtml(exchange, 404, "<p>Sorry, this page isn't available.</p>");
        else sendHtml(exchange, 200, mediaHtml(files, host));
      } else if ((m = MEDIA_INFO_PATH.matcher(path)).matches()) {
        File post = postByMediaId(Long.parseLong(m.group(1)));
        Map<String, Object> story = post == null ? storyByPk(m.group(1), host) : null;
        if (post != null) sendJson(exchange, 200, itemsResponse(post, host));
        else if (story != null) sendJson(exchange, 200, map("items", List.of(story), "num_results", 1, "status", "ok"));
        else sendJson(exchange, 404, fail("Media not found or unavailable"));
      } else if ((m = USER_INFO_PATH.matcher(path)).matches()) {
        String user = userById(Long.parseLong(m.group(1)));
        if (user == null) sendJson(exchange, 404, fail("User not found"));
        else sendJson(exchange, 200, map("user", userJson(user, true, host), "status", "ok"));
      } else if ((m = USER_STORIES_PATH.matcher(path)).matches()) {
        String user = userById(Long.parseLong(m.group(1)));
        if (user == null) sendJson(exchange, 404, fail("User not found"));
        else sendJson(exchange, 200, userStories(user, host));
      } else if (REELS_MEDIA_PATH.matcher(path).matches()) {
        sendJson(exchange, 200, reelsMedia(query.getOrDefault("reel_ids", List.of()), host));
      } else {
        sendJson(exchange, 404, fail("Page not found"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      sendJson(exchange, 500, fail(String.valueOf(e)));
    } finally {
      exchange.close();
    }
  }

  private Map<String, Object> itemsResponse(File post, String host) throws IOException {
    return map("items", List.of(postItem(post, host)), "num_results", 1, "status", "ok");
  }

  private Map<String, Object> userStories(String user, String host) {
    List<Object> items = new ArrayList<>();
    for (File file : mediaFiles(new File(folder, "stories/" + user))) {
      items.add(storyItem(user, file, host));
    }
    return map("id", userId(user), "items", items, "user", userJson(user, false, host),
        "media_count", items.size(), "status", "ok");
  }

  /** One story of a user: its id is "<pk>_<user id>", pk the file's base name. */
  private Map<String, Object> storyItem(String user, File file, String host) {
    // taken_at is the file's modification time in seconds, not a posting time as on Instagram, so
    // touching the file changes it.
    Map<String, Object> item = map("id", baseName(file) + "_" + userId(user), "pk", baseName(file),
        "taken_at", file.lastModified() / 1000, "user", userJson(user, false, host));
    item.putAll(mediaItem(file, host, listSorted(file.getParentFile())));
    return item;
  }

  private Map<String, Object> storyByPk(String pk, String host) {
    for (File dir : listSorted(new File(folder, "stories"))) {
      for (File file : storyFiles(dir.getName(), pk)) return storyItem(dir.getName(), file, host);
    }
    return null;
  }

  private Map<String, Object> reelsMedia(List<String> reelIds, String host) {
    Map<String, Object> reels = new LinkedHashMap<>();
    for (String reelId : reelIds) {
      if (!reelId.startsWith("highlight:")) continue;
      String id = reelId.substring("highlight:".length());
      File dir = new File(folder, "highlights/" + id);
      List<File> files = inside(dir) ? mediaFiles(dir) : List.of();
      if (files.isEmpty()) continue;
      List<Object> items = new ArrayList<>();
      for (File file : files) {
        Map<String, Object> item = mediaItem(file, host, listSorted(dir));
        item.put("id", id + "_" + baseName(file));
        item.put("taken_at", file.lastModified() / 1000);
        items.add(item);
      }
      reels.put(reelId, items);
    }
    return map("reels", reels, "status", "ok");
  }

  // ---- the folder ----

  private File postFolder(String code) {
    File dir = new File(folder, "posts/" + code);
    if (!inside(dir) || !new File(dir, "post.txt").isFile() || mediaFiles(dir).isEmpty()) return null;
    return dir;
  }

  private File postByMediaId(long mediaId) {
    for (File dir : listSorted(new File(folder, "posts"))) {
      if (toMediaId(dir.getName()) == mediaId) return postFolder(dir.getName());
    }
    return null;
  }

  /** Users are the authors of the posts and the owners of story folders. */
  private String userById(long id) throws IOException {
    List<String> users = new ArrayList<>();
    for (File dir : listSorted(new File(folder, "posts"))) {
      File text = new File(dir, "post.txt");
      if (text.isFile()) users.add(readPost(dir)[0]);
    }
    for (File dir : listSorted(new File(folder, "stories"))) users.add(dir.getName());
    for (String user : users) if (!user.isEmpty() && userId(user) == id) return user;
    return null;
  }

  /** { user name, caption } from post.txt. */
  private static String[] readPost(File post) throws IOException {
    String text = new String(Files.readAllBytes(new File(post, "post.txt").toPath()),
        StandardCharsets.UTF_8).replace("\r\n", "\n");
    int newline = text.indexOf('\n');
    if (newline < 0) return new String[] {text.trim(), ""};
    return new String[] {text.substring(0, newline).trim(), text.substring(newline + 1).trim()};
  }

  private List<File> storyFiles(String user, String pk) {
    List<File> found = new ArrayList<>();
    for (File file : mediaFiles(new File(folder, "stories/" + user))) {
      if (baseName(file).equals(pk)) found.add(file);
    }
    return found;
  }

  /** The media of a folder in name order, leaving out images that are a video's cover. */
  private List<File> mediaFiles(File dir) {
    List<File> media = new ArrayList<>();
    if (!inside(dir)) return media;
    List<File> all = listSorted(dir);
    for (File file : all) {
      if (isVideo(file) || (isImage(file) && cover(file, all) == null)) media.add(file);
    }
    return media;
  }

  /** For an image: the video it is the cover of; for a video: its cover image. Else null. */
  private static File cover(File file, List<File> all) {
    for (File other : all) {
      if (other != file && baseName(other).equals(baseName(file))
          && (isVideo(file) ? isImage(other) : isVideo(other) && isImage(file))) return other;
    }
    return null;
  }

  private static List<File> listSorted(File dir) {
    File[] files = dir.listFiles();
    if (files == null) return new ArrayList<>();
    Arrays.sort(files);
    return new ArrayList<>(Arrays.asList(files));
  }

  private boolean inside(File file) {
    try {
      String path = file.getCanonicalPath();
      return path.startsWith(folder.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  private static boolean isVideo(File file) {
    return file.isFile() && file.getName().toLowerCase().endsWith(".mp4");
  }

  private static boolean isImage(File file) {
    String name = file.getName().toLowerCase();
    return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
        || name.endsWith(".png") || name.endsWith(".webp"));
  }

  private static String baseName(File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  // ---- JSON shapes ----

  /** A post as one item of the API's items list (media_type 1 image, 2 video, 8 carousel). */
  private Map<String, Object> postItem(File post, String host) throws IOException {
    String[] userAndCaption = readPost(post);
    String code = post.getName();
    long mediaId = toMediaId(code);
    long userId = userId(userAndCaption[0]);
    List<File> files = mediaFiles(post);
    Map<String, Object> item;
    if (files.size() == 1) {
      item = mediaItem(files.get(0), host, listSorted(post));
    } else {
      List<Object> children = new ArrayList<>();
      for (int i = 0; i < files.size(); i++) {
        Map<String, Object> child = mediaItem(files.get(i), host, listSorted(post));
        child.put("id", mediaId + i + 1 + "_" + userId);
        children.add(child);
      }
      item = new LinkedHashMap<>();
      item.put("media_type", 8);
      item.put("carousel_media_count", children.size());
      item.put("carousel_media", children);
    }
    Map<String, Object> full = map("id", mediaId + "_" + userId, "pk", mediaId, "code", code,
        "taken_at", post.lastModified() / 1000,
        "user", userJson(userAndCaption[0], false, host),
        "caption", userAndCaption[1].isEmpty() ? null : map("text", userAndCaption[1]));
    full.putAll(item);
    return full;
  }

  /** One image or video: its candidates (the cover for a video) and, for a video, its versions. */
  private Map<String, Object> mediaItem(File file, String host, List<File> siblings) {
    String url = mediaUrl(file, host);
    Map<String, Object> item = new LinkedHashMap<>();
    if (isVideo(file)) {
      File cover = cover(file, siblings);
      item.put("media_type", 2);
      // There is one candidate and one version, and each carries only a URL (the version also type
      // 101), whereas Instagram's entries also give width and height and usually offer several
      // sizes.
      item.put("image_versions2", map("candidates",
          List.of(map("url", cover == null ? url : mediaUrl(cover, host)))));
      item.put("video_versions", List.of(map("type", 101, "url", url)));
    } else {
      item.put("media_type", 1);
      item.put("image_versions2", map("candidates", List.of(map("url", url))));
    }
    return item;
  }

  private Map<String, Object> userJson(String user, boolean full, String host) {
    // Every user here is public and has the user name as full name, while on Instagram accounts
    // can be private and the full name is set separately.
    Map<String, Object> json = map("pk", userId(user), "username", user, "full_name", user,
        "is_private", false);
    if (full) {
      int count = 0;
      for (File dir : listSorted(new File(folder, "posts"))) {
        try {
          if (postFolder(dir.getName()) != null && readPost(dir)[0].equals(user)) count++;
        } catch (IOException ignored) {
          // an unreadable post is not counted
        }
      }
      json.put("media_count", count);
    }
    return json;
  }

  private String mediaUrl(File file, String host) {
    String relative = folder.toPath().relativize(file.toPath()).toString()
        .replace(File.separatorChar, '/');
    StringBuilder url = new StringBuilder("http://").append(host).append("/media");
    for (String part : relative.split("/")) {
      url.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
    }
    return url.toString();
  }

  /** host:port of this server as the client reached it (the Host header may name Instagram). */
  private String selfHost(HttpExchange exchange) {
    InetAddress address = exchange.getLocalAddress().getAddress();
    String name = address.getHostAddress();
    if (address instanceof Inet6Address) name = "[" + name + "]";
    return name + ":" + getPort();
  }

  private static Map<String, Object> fail(String message) {
    return map("message", message, "status", "fail");
  }

  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  static String toJson(Object value) {
    StringBuilder out = new StringBuilder();
    writeJson(out, value);
    return out.toString();
  }

  private static void writeJson(StringBuilder out, Object value) {
    if (value == null) {
      out.append("null");
    } else if (value instanceof Map) {
      out.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        if (!first) out.append(',');
        first = false;
        writeJson(out, String.valueOf(entry.getKey()));
        out.append(':');
        writeJson(out, entry.getValue());
      }
      out.append('}');
    } else if (value instanceof List) {
      out.append('[');
      boolean first = true;
      for (Object element : (List<?>) value) {
        if (!first) out.append(',');
        first = false;
        writeJson(out, element);
      }
      out.append(']');
    } else if (value instanceof Number || value instanceof Boolean) {
      out.append(value);
    } else {
      out.append('"');
      for (char c : value.toString().toCharArray()) {
        switch (c) {
          case '"': out.append("\\\""); break;
          case '\\': out.append("\\\\"); break;
          case '\n': out.append("\\n"); break;
          case '\r': out.append("\\r"); break;
          case '\t': out.append("\\t"); break;
          default:
            if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
      }
      out.append('"');
    }
  }

  // ---- HTML pages ----

  private String postPage(File post, String host) throws IOException {
    String[] userAndCaption = readPost(post);
    return "<title>" + escape("@" + userAndCaption[0] + " on Instagram: \"" + userAndCaption[1] + "\"")
        + "</title><p>" + escape(userAndCaption[1]) + "</p>" + mediaHtml(mediaFiles(post), host);
  }

  private String mediaHtml(List<File> files, String host) {
    StringBuilder html = new StringBuilder();
    for (File file : files) {
      String url = escape(mediaUrl(file, host));
      html.append(isVideo(file) ? "<video controls src=\"" + url + "\"></video>"
          : "<img src=\"" + url + "\">");
    }
    return html.toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }

  // ---- sending ----

  private static Map<String, List<String>> parseQuery(String rawQuery) {
    Map<String, List<String>> query = new LinkedHashMap<>();
    if (rawQuery == null || rawQuery.isEmpty()) return query;
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
    return query;
  }

  private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
    send(exchange, status, "application/json; charset=utf-8", toJson(body));
  }

  private static void sendHtml(HttpExchange exchange, int status, String body) throws IOException {
    send(exchange, status, "text/html; charset=utf-8",
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
  }

  private static void send(HttpExchange exchange, int status, String type, String body)
      throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    boolean head = "HEAD".equals(exchange.getRequestMethod());
    exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
    if (!head) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }

  /** A media file, whole or from the offset of a "Range: bytes=N-" header. */
  private void sendFile(HttpExchange exchange, String rawRelative) throws IOException {
    File file = new File(folder, rawRelative);
    if (!inside(file) || !file.isFile() || !(isImage(file) || isVideo(file))) {
      sendJson(exchange, 404, fail("File not found"));
      return;
    }
    long length = file.length();
    long start = 0;
    String range = exchange.getRequestHeaders().getFirst("Range");
    if (range != null) {
      // Only the open-ended form bytes=N- is honoured. A bounded or suffix range such as
      // bytes=0-99 does not match, so start stays 0 and the whole file comes back with 200, where
      // a server honouring that range sends 206 with just those bytes.
      Matcher m = Pattern.compile("^bytes=(\\d+)-$").matcher(range.trim());
      if (m.matches()) start = Math.min(Long.parseLong(m.group(1)), length);
    }
    String name = file.getName().toLowerCase();
    exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4"
        : name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : "image/jpeg");
    exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
    int status = 200;
    if (range != null && start >= length && length > 0) {
      exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
      exchange.sendResponseHeaders(416, -1);
      return;
    }
    // A range starting at 0, as in bytes=0-, is answered with a plain 200 and no Content-Range,
    // where a server honouring the range answers 206.
    if (range != null && start > 0) {
      status = 206;
      exchange.getResponseHeaders().set("Content-Range",
          "bytes " + start + "-" + (length - 1) + "/" + length);
    }
    boolean head = "HEAD".equals(exchange.getRequestMethod());
    long count = length - start;
    if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
    exchange.sendResponseHeaders(status, head ? -1 : (count == 0 ? -1 : count));
    if (head || count == 0) return;
    try (RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream out = exchange.getResponseBody()) {
      in.seek(start);
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
    }
  }
}
