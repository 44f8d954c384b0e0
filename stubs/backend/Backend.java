/*
 * Stand-in for the shop's PHP web back end, which can't be had here: one small HTTP server (JDK only) that keeps
 * users, carts, orders, points orders and wallets in memory, seeded with a small catalogue. It routes on the file
 * name of the path (login.php), answers form posts with the JSON ({"status":"true"|"false","cars":[...]}) or plain
 * text that the app reads, and serves a plain one-colour PNG for any /media/NAME.
 * Start: java stubs/backend/Backend.java 8080   (then run the app with -Dbackend.url=http://127.0.0.1:8080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class Backend {

    static final String[] ADDRESS = {"full_name", "pincode", "town", "state", "flat", "area", "landmark", "gst"};
    static final String SHIPPING = "40";

    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final List<Map<String, Object>> products = new ArrayList<>();
    final List<Map<String, Object>> cart = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> pointOrders = new ArrayList<>();
    int nextId = 1;
    String host;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Back end stand-in on http://127.0.0.1:" + port);
    }

    /** Starts a new stand-in with the seed catalogue on 127.0.0.1 (port 0: a free one). */
    public static HttpServer start(int port) throws IOException {
        Backend backend = new Backend();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    Backend() {
        // id, category, name, price, points, pay, second image, third image, video
        product(1, "Apple", 120, "10", "Cash", "apple2", "apple3", "null");
        product(1, "Banana", 40, "5", "Cash", "null", "null", "null");
        product(1, "Mango", 149.99, "15", "Cash", "mango2", "null", "http://videos.example/mango.mp4");
        product(2, "Rice", 60, "10", "Points", "null", "null", "null");
        product(2, "Honey", 300, "500", "Points", "honey2", "null", "null");
    }

    void product(int category, String name, double price, String points, String pay, String image1, String image2, String video) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", nextId++);
        p.put("cat_id", category);
        p.put("product_name", name);
        p.put("product_price", price);
        p.put("description", "Fresh " + name.toLowerCase() + ", delivered to your door.");
        p.put("points", points);
        p.put("pay", pay);
        p.put("admin_product_image", name.toLowerCase() + ".png");
        p.put("product_image", name.toLowerCase());
        p.put("android_image1", image1);
        p.put("android_image2", image2);
        p.put("video", video);
        products.add(p);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/media/")) {
            send(exchange, "image/png", png(path));
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        send(exchange, answer.startsWith("{") ? "application/json" : "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    String answer(String endpoint, Map<String, String> f) {
        Map<String, Object> user = users.get(f.getOrDefault("user_name", f.getOrDefault("phone", "")));
        String userName = f.get("user_name");
        switch (endpoint) {
            case "register_check.php":
                return status(users.containsKey(f.get("phone")));
            case "print_register.php": {
                String phone = f.getOrDefault("phone11", "");
                if (phone.isEmpty() || users.containsKey(phone)) {
                    return status(false);
                }
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("phone", phone);
                u.put("name", f.get("name"));
                u.put("email", f.get("email"));
                u.put("password", f.get("password"));
                u.put("points", 0);
                u.put("free", "NO");
                users.put(phone, u);
                return status(true);
            }
            case "login.php":
                if (user == null || !user.get("password").equals(f.get("password"))) {
                    return status(false);
                }
                Map<String, Object> login = new LinkedHashMap<>(user);
                login.remove("password");
                return cars(List.of(login));
            case "forgot.php":
                for (Map<String, Object> u : users.values()) {
                    if (u.get("phone").equals(f.get("user")) || u.get("email").equals(f.get("user"))) {
                        u.put("password", f.get("pwd"));
                        return "{\"status\":\"true\",\"insert\":\"true\"}";
                    }
                }
                return status(false);
            case "buy_check.php":
                return user == null ? status(false) : "{\"status\":\"true\",\"points\":" + user.get("points") + "}";
            case "spin.php": {
                List<Map<String, Object>> values = new ArrayList<>();
                for (int value : new int[]{10, 20, 50, 100}) {
                    values.add(row("id", values.size() + 1, "value", String.valueOf(value)));
                }
                return cars(values);
            }
            case "free_spin.php":
                if (user == null || !"NO".equals(user.get("free"))) {
                    return status(false);
                }
                user.put("free", "YES");
                user.put("points", (Integer) user.get("points") + Integer.parseInt(f.get("point")));
                return status(true);
            case "banner_display.php":
                return cars(List.of(row("image_url", host + "/media/banner1"), row("image_url", host + "/media/banner2")));
            case "product_display.php":
                return cars(List.of(row("id", 1, "cat_name", "Fruits"), row("id", 2, "cat_name", "Grocery")));
            case "product_display1.php":
                return cars(catalogue(p -> true));
            case "search_product.php": {
                String text = f.getOrDefault("id", "").toLowerCase();
                return cars(catalogue(p -> ((String) p.get("product_name")).toLowerCase().contains(text)));
            }
            case "point.php":
                return cars(catalogue(p -> "Points".equals(p.get("pay"))));
            case "cart_product_display.php":
                return cars(mine(cart, userName));
            case "add_to_cart.php": {
                if (user == null) {
                    return status(false);
                }
                int quantity = Integer.parseInt(f.get("quantity"));
                double price = Double.parseDouble(f.get("product_price"));
                cart.add(row("id", nextId++, "user_name", userName, "product_name", f.get("product_name"),
                        "product_image", f.get("product_image"), "admin_image", f.get("admin"), "points", f.get("points"),
                        "quantity", quantity, "product_price", price, "total", price * quantity));
                return status(true);
            }
            case "delete_cart_product.php":
                return status(cart.removeIf(c -> c.get("user_name").equals(userName) && String.valueOf(c.get("id")).equals(f.get("id"))));
            case "clear_cart_after_order_success.php":
                return status(cart.removeIf(c -> c.get("user_name").equals(userName)));
            case "getting_address.php": {
                List<Map<String, Object>> mine = mine(orders, userName);
                mine.addAll(mine(pointOrders, userName));
                mine.sort((a, b) -> (Integer) a.get("id") - (Integer) b.get("id"));
                return mine.isEmpty() ? status(false) : cars(List.of(mine.get(mine.size() - 1)));
            }
            case "shipping.php":
                return cars(List.of(row("id", 1, "charge", SHIPPING)));
            case "create_order.php": {
                if (user == null) {
                    return "error: unknown user";
                }
                List<Map<String, Object>> items = new ArrayList<>();
                if ("bundle".equals(f.get("value"))) {
                    items.add(row("product_name", f.get("product_name"), "product_image", f.get("product_image"),
                            "points", f.get("points"), "quantity", Integer.parseInt(f.get("product_quantity")),
                            "product_price", Double.parseDouble(f.get("product_price")),
                            "total", Double.parseDouble(f.get("product_total"))));
                } else {
                    items = mine(cart, userName);
                }
                if (items.isEmpty()) {
                    return "error: nothing to order";
                }
                for (Map<String, Object> item : items) {
                    orders.add(order(f, row("product_name", item.get("product_name"), "product_image", item.get("product_image"),
                            "product_qty", item.get("quantity"), "dispatched_qt", "0", "product_price", item.get("product_price"),
                            "total", item.get("total"), "points", String.valueOf(item.get("points")), "delivery_time", f.get("time"))));
                }
                return "ok";
            }
            case "view_orders.php":
                return cars(mine(orders, userName));
            case "cancel_orders.php":
                for (Map<String, Object> o : mine(orders, userName)) {
                    if (String.valueOf(o.get("id")).equals(f.get("id")) && ("Created".equals(o.get("status")) || "Accepted".equals(o.get("status")))) {
                        o.put("status", "Cancelled");
                        return status(true);
                    }
                }
                return status(false);
            case "redorder.php": {
                if (user == null) {
                    return "error: unknown user";
                }
                int quantity = Integer.parseInt(f.get("product_quantity"));
                int cost = Integer.parseInt(f.get("points")) * quantity;
                if ((Integer) user.get("points") < cost) {
                    return "error: not enough points in the wallet";
                }
                user.put("points", (Integer) user.get("points") - cost);
                pointOrders.add(order(f, row("product_name", f.get("product_name"), "admin_image", f.get("admin"),
                        "product_qty", quantity, "product_price", Double.parseDouble(f.get("product_price")), "points", String.valueOf(cost))));
                return "ok";
            }
            case "orderhis.php":
                return cars(mine(pointOrders, userName));
            default:
                return status(false);
        }
    }

    /** An order row: the given fields with the posted order number, user, date and address. */
    Map<String, Object> order(Map<String, String> f, Map<String, Object> fields) {
        Map<String, Object> o = row("id", nextId++, "order_no", f.get("order_id"), "user_name", f.get("user_name"),
                "create_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "status", "Created");
        o.putAll(fields);
        for (String key : ADDRESS) {
            o.put(key, f.getOrDefault(key, ""));
        }
        return o;
    }

    /** The products that match, with image fields turned into URLs on this host. */
    List<Map<String, Object>> catalogue(Predicate<Map<String, Object>> match) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : products) {
            if (match.test(p)) {
                Map<String, Object> copy = new LinkedHashMap<>(p);
                for (String key : new String[]{"product_image", "android_image1", "android_image2"}) {
                    if (!"null".equals(copy.get(key))) {
                        copy.put(key, host + "/media/" + copy.get(key));
                    }
                }
                found.add(copy);
            }
        }
        return found;
    }

    static List<Map<String, Object>> mine(List<Map<String, Object>> rows, String userName) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (r.get("user_name").equals(userName)) {
                found.add(r);
            }
        }
        return found;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static String status(boolean ok) {
        return "{\"status\":\"" + ok + "\"}";
    }

    /** {"status":"true","cars":[...]}, or status false when there are none. */
    static String cars(List<Map<String, Object>> rows) {
        if (rows.isEmpty()) {
            return status(false);
        }
        StringBuilder json = new StringBuilder("{\"status\":\"true\",\"cars\":[");
        for (Map<String, Object> r : rows) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            String separator = "";
            for (Map.Entry<String, Object> e : r.entrySet()) {
                json.append(separator).append(quote(e.getKey())).append(':');
                json.append(e.getValue() instanceof Number ? e.getValue().toString() : quote(String.valueOf(e.getValue())));
                separator = ",";
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < ' ') {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    /** A plain 64x64 PNG in one colour picked from the name, so that images tell apart. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
