// Stand-in for the app's backend (not the real server): a tiny in-memory HTTP/JSON
// server for local runs and tests. It serves draft orders (tax and shipping rates),
// the signed-in user's profile, saved cards and payment. All state lives in memory.
package com.obvomex.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

/**
 * Every request goes through handle, which trims one trailing slash, splits the path and runs the
 * matching action while holding the object's lock, so the drafts, the id counters and the seeded
 * user object change only one request at a time. Actions throw Fail to turn a failed check into an
 * error status with a JSON body, and any other runtime exception becomes a 500. A draft must first
 * be created and then given a shipping rate by its handle before pay accepts it. Pay also needs
 * the card id stored under the user's card field, which adding a card replaces and deleting a card
 * sets to JSON null.
 */
public class BackendStub {
    private static final BigDecimal TAX_RATE = new BigDecimal("0.08");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<Long, Draft> drafts = new HashMap<>();
    private final JsonObject user;
    private long nextDraftId = 1001;
    private long nextCardId = 2;

    private static class Draft {
        long id;
        BigDecimal subtotal;
        BigDecimal tax;
        JsonArray rates;
        JsonObject shippingLine;
        JsonObject billingAddress;
        boolean paid;
    }

    /** Signals an error answer: HTTP status plus JSON body. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    public BackendStub(int port, String seedPath) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            user = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized boolean isPaid(long draftOrderId) {
        Draft d = drafts.get(draftOrderId);
        return d != null && d.paid;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String seed = args.length > 1 ? args[1] : "stubs/user.json";
        new BackendStub(port, seed).start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String[] p = path.substring(1).split("/");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                if (method.equals("POST") && path.equals("/draft_orders")) {
                    status = 201;
                    body = createDraft(parse(text));
                } else if (method.equals("PUT") && p.length == 3 && p[0].equals("draft_orders")
                        && p[2].equals("shipping_line")) {
                    body = chooseShipping(draft(p[1]), parse(text));
                } else if (method.equals("POST") && p.length == 3 && p[0].equals("draft_orders")
                        && p[2].equals("pay")) {
                    body = pay(draft(p[1]), parse(text));
                } else if (method.equals("GET") && path.equals("/me")) {
                    body = user.deepCopy();
                } else if (method.equals("POST") && path.equals("/cards")) {
                    status = 201;
                    body = addCard(parse(text));
                } else if (method.equals("DELETE") && p.length == 2 && p[0].equals("cards")) {
                    body = deleteCard(p[1]);
                } else {
                    throw fail(404, "Not found");
                }
            }
        } catch (Fail f) {
            status = f.status;
            body = f.body;
        } catch (RuntimeException e) {
            status = 500;
            body = messages("Internal error");
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private JsonObject createDraft(JsonObject req) {
        Integer quantity = intOf(req.get("quantity"));
        if (quantity == null || quantity < 1) {
            JsonObject inner = new JsonObject();
            inner.addProperty("error", "Quantity must be at least 1");
            JsonObject err = new JsonObject();
            err.add("errors", inner);
            throw new Fail(422, err);
        }
        BigDecimal price = decimalOf(req.get("price"));
        if (price == null || price.signum() <= 0) {
            JsonObject err = new JsonObject();
            err.addProperty("errors", "{\"error\": \"Price must be a positive amount\"}");
            throw new Fail(422, err);
        }
        JsonElement addr = req.get("shipping_address");
        String country = addr != null && addr.isJsonObject() ? str(addr.getAsJsonObject().get("country")) : null;
        if (country == null || country.isBlank()) throw fail(422, "Shipping address is required");
        Draft d = new Draft();
        d.id = nextDraftId++;
        d.subtotal = price.multiply(BigDecimal.valueOf(quantity)).setScale(2, RoundingMode.HALF_UP);
        d.tax = d.subtotal.multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP);
        boolean abroad = !country.trim().equals("US");
        d.rates = new JsonArray();
        d.rates.add(rate("Standard Shipping", "standard", "4.99", "1.00", quantity, 5, 8, abroad));
        d.rates.add(rate("Express Shipping", "express", "14.99", "2.00", quantity, 1, 2, abroad));
        drafts.put(d.id, d);
        return draftAnswer(d);
    }

    private JsonObject rate(String title, String handle, String base, String perExtra, int quantity,
                            int minDays, int maxDays, boolean abroad) {
        BigDecimal extraItems = new BigDecimal(perExtra).multiply(BigDecimal.valueOf(quantity - 1));
        BigDecimal price = new BigDecimal(base).add(extraItems);
        int extra = abroad ? 5 : 0;
        if (abroad) price = price.add(new BigDecimal("10.00"));
        long now = System.currentTimeMillis();
        JsonArray range = new JsonArray();
        range.add(format(new Date(now + (minDays + extra) * DAY_MS)));
        range.add(format(new Date(now + (maxDays + extra) * DAY_MS)));
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("handle", handle);
        r.addProperty("price", money(price));
        r.add("delivery_range", range);
        return r;
    }

    private JsonObject draftAnswer(Draft d) {
        JsonObject order = new JsonObject();
        order.addProperty("id", d.id);
        order.addProperty("subtotal", money(d.subtotal));
        order.addProperty("tax", money(d.tax));
        order.addProperty("status", d.paid ? "paid" : "open");
        if (d.shippingLine != null) order.add("shipping_line", d.shippingLine.deepCopy());
        JsonObject lines = new JsonObject();
        lines.add("shipping_rates", d.rates.deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("draft_order", order);
        answer.add("shipping_lines", lines);
        answer.addProperty("current_time", format(new Date()));
        return answer;
    }

    private Draft draft(String idText) {
        Draft d = null;
        try {
            d = drafts.get(Long.parseLong(idText));
        } catch (NumberFormatException ignored) {
            // not a number: not found
        }
        if (d == null) throw fail(404, "Draft order not found");
        return d;
    }

    private JsonObject chooseShipping(Draft d, JsonObject req) {
        String handle = str(req.get("handle"));
        for (JsonElement e : d.rates) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("handle").getAsString().equals(handle)) {
                d.shippingLine = r.deepCopy();
                return draftAnswer(d);
            }
        }
        throw fail(422, "Unknown shipping rate");
    }

    private JsonObject pay(Draft d, JsonObject req) {
        if (d.shippingLine == null) throw fail(422, "Choose a shipping rate first");
        String cardId = str(req.get("card_id"));
        if (cardId == null || !cardId.equals(currentCardId())) throw fail(422, "Unknown card");
        if (d.paid) throw fail(422, "Draft order is already paid");
        JsonElement billing = req.get("billing_address");
        if (billing != null && billing.isJsonObject()) d.billingAddress = billing.getAsJsonObject().deepCopy();
        d.paid = true;
        BigDecimal total = d.subtotal.add(d.tax).add(new BigDecimal(d.shippingLine.get("price").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", d.id);
        answer.addProperty("status", "paid");
        answer.addProperty("total", money(total));
        return answer;
    }

    private JsonObject addCard(JsonObject req) {
        String name = str(req.get("name_on_card"));
        if (name == null || name.isBlank()) throw fail(422, "Name on card is required");
        String number = str(req.get("number"));
        number = number == null ? "" : number.replace(" ", "").replace("-", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) throw fail(422, "Invalid card number");
        Integer month = intOf(req.get("exp_month"));
        Integer year = intOf(req.get("exp_year"));
        if (month == null || month < 1 || month > 12 || year == null || year < 0) {
            throw fail(422, "Invalid expiry date");
        }
        if (year < 100) year += 2000;
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        end.clear();
        end.set(year, month - 1, 1);
        end.add(Calendar.MONTH, 1); // first instant after the expiry month
        if (end.getTimeInMillis() <= System.currentTimeMillis()) throw fail(422, "Card has expired");
        String cvc = str(req.get("cvc"));
        if (cvc == null || !cvc.matches("\\d{3,4}")) throw fail(422, "Invalid security code");
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + nextCardId++);
        card.addProperty("name_on_card", name.trim());
        card.addProperty("card_last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        card.addProperty("card_type", brand(number));
        user.add("card", card);
        return card.deepCopy();
    }

    private JsonObject deleteCard(String id) {
        if (!id.equals(currentCardId())) throw fail(404, "Card not found");
        user.add("card", JsonNull.INSTANCE);
        return new JsonObject();
    }

    private String currentCardId() {
        JsonElement card = user.get("card");
        return card != null && card.isJsonObject() ? str(card.getAsJsonObject().get("id")) : null;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean dbl = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int n = digits.charAt(i) - '0';
            if (dbl) n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            sum += n;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String brand(String n) {
        int p2 = Integer.parseInt(n.substring(0, 2));
        int p3 = Integer.parseInt(n.substring(0, 3));
        int p4 = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) return "visa";
        if (p2 == 34 || p2 == 37) return "amex";
        if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) return "mastercard";
        if (p4 == 6011 || p2 == 65 || (p3 >= 644 && p3 <= 649)) return "discover";
        if (p4 >= 3528 && p4 <= 3589) return "jcb";
        if (p2 == 36 || p2 == 38 || (p3 >= 300 && p3 <= 305)) return "dinersclub";
        return "unknown";
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new Fail(400, messages("Malformed request"));
    }

    private static JsonObject messages(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject o = new JsonObject();
        o.add("message", list);
        return o;
    }

    private static Fail fail(int status, String message) {
        return new Fail(status, messages(message));
    }

    private static String str(JsonElement e) {
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Integer intOf(JsonElement e) {
        String s = str(e);
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static BigDecimal decimalOf(JsonElement e) {
        String s = str(e);
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}
