// Stand-in for the app's backend server (the JDK's HTTP server on this machine): every answer is
// computed from the request and the data file stubs/backend-data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class BackendServer {
  private final Gson gson = new Gson();
  private final JsonObject data;
  private final HttpServer server;
  /** The reports received, each as its query's fields. */
  public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
  /** The streams opened, each as its path, query and the request's headers. */
  public final List<Map<String, String>> streams = new CopyOnWriteArrayList<>();
  /** How many requests have come in. */
  public volatile int requests;

  public BackendServer(Path dataFile) throws IOException {
    data = gson.fromJson(Files.readString(dataFile), JsonObject.class);
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The server's address, as the app's setting backend.url takes it. */
  public String url() {
    return "http://localhost:" + server.getAddress().getPort() + "/";
  }

  /** The app config, its update file's address on this server. */
  public JsonObject config() {
    JsonObject config = data.getAsJsonObject("config").deepCopy();
    JsonObject appInfo = config.getAsJsonObject("appInfo");
    appInfo.addProperty("downloadUrl", url() + appInfo.get("downloadUrl").getAsString());
    return config;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    requests++;
    Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
    if ("POST".equals(exchange.getRequestMethod())) {
      query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    }
    String path = exchange.getRequestURI().getPath().substring(1);
    Object answer;
    if (path.startsWith("live/")) {
      Map<String, String> stream = new HashMap<>();
      exchange.getRequestHeaders().forEach((name, values) -> stream.put(name, values.get(0)));
      stream.put("path", path);
      stream.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()));
      streams.add(stream);
      send(exchange, 200, "#EXTM3U");
      return;
    }
    if (path.equals(data.getAsJsonObject("config").getAsJsonObject("appInfo").get("downloadUrl").getAsString())) {
      send(exchange, 200, Files.readAllBytes(Path.of(data.get("updateFile").getAsString())));
      return;
    }
    switch (path) {
      case "config": answer = Map.of("data", config()); break;
      case "rows": answer = rows(data.getAsJsonObject("tabs").get(query.get("tab")).getAsString()); break;
      case "categories": answer = data.get("categories"); break;
      case "countries": answer = data.get("countries"); break;
      case "channels": answer = channels(channel -> query.containsKey("category")
          ? channel.get("category").getAsString().equals(query.get("category"))
          : channel.get("country").getAsString().equals(query.get("country"))); break;
      case "search": answer = channels(channel -> channel.get("title").getAsString().toLowerCase(Locale.ROOT)
          .contains(query.getOrDefault("q", "").toLowerCase(Locale.ROOT))); break;
      case "resolve": answer = resolve(query.get("id"), query.get("quality")); break;
      case "stream": answer = "signed-" + query.get("ch") + "-" + exchange.getRequestHeaders().getFirst("X-Key"); break;
      case "secure": answer = secure(query); break;
      case "report": reports.add(query); answer = Map.of("status", "ok"); break;
      default: send(exchange, 404, "not found"); return;
    }
    send(exchange, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
  }

  private List<Map<String, Object>> rows(String type) {
    List<Map<String, Object>> rows = new ArrayList<>();
    rows.add(Map.of("id", 0, "type", 4, "text", data.get("titleRow").getAsString(), "children", List.of()));
    rows.add(Map.of("id", 0, "type", 2, "text", "Categories", "children", data.get("categories")));
    for (JsonElement category : data.getAsJsonArray("categories")) {
      String id = category.getAsJsonObject().get("id").getAsString();
      JsonArray children = channels(channel -> channel.get("type").getAsString().equals(type)
          && channel.get("category").getAsString().equals(id));
      if (children.size() > 0) {
        rows.add(Map.of("id", Long.parseLong(id), "type", 3,
            "text", category.getAsJsonObject().get("title").getAsString(), "children", children));
      }
    }
    return rows;
  }

  private JsonArray channels(Predicate<JsonObject> filter) {
    JsonArray result = new JsonArray();
    for (JsonElement channel : data.getAsJsonArray("channels")) {
      if (filter.test(channel.getAsJsonObject())) result.add(channel);
    }
    return result;
  }

  /** A resolve answer for the channel's kind; tokens and heads travel as reversed Base64. */
  private Map<String, Object> resolve(String id, String quality) {
    JsonArray found = channels(channel -> channel.get("id").getAsString().equals(id));
    if (found.size() == 0) return Map.of("status", "not found");
    JsonObject channel = found.get(0).getAsJsonObject();
    String kind = channel.get("kind").getAsString();
    String stream = url() + "live/" + id + "/" + quality + ".m3u8";
    Map<String, Object> details = new HashMap<>();
    details.put("title", channel.get("title").getAsString());
    details.put("type", kind);
    details.put("userAgent", data.get("userAgent").getAsString());
    details.put("referer", url());
    details.put("head", encode(gson.toJson(Map.of("X-Channel", id))));
    details.put("key", "key-" + id);
    details.put("link", stream);
    details.put("token", null);
    if (kind.equals("self")) {
      details.put("link", encode(url() + "stream," + id));
      details.put("token", encode(gson.toJson(List.of("secure",
          encode(gson.toJson(Map.of("X-Key", "key-" + id))), "1", encode("ch=" + id)))));
    } else if (kind.equals("wms") || kind.equals("hd")) {
      details.put("token", encode(gson.toJson(List.of("token-" + id, quality))));
    }
    return Map.of("status", "ok", "details", details);
  }

  /** The second step of a "self" stream: a link once the signed data matches its source. */
  private Map<String, Object> secure(Map<String, String> query) {
    String[] source = query.getOrDefault("source", "").split(",");
    String id = source.length > 1 ? source[1] : "";
    boolean signed = ("signed-" + id + "-key-" + id).equals(query.get("data"));
    return Map.of("link", signed ? url() + "live/" + id + "/secure.m3u8" : "");
  }

  private static String encode(String text) {
    String base64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    return new StringBuilder(base64).reverse().toString();
  }

  private static Map<String, String> parse(String query) {
    Map<String, String> values = new HashMap<>();
    if (query == null || query.isEmpty()) return values;
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  private static void send(HttpExchange exchange, int status, String body) throws IOException {
    send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
