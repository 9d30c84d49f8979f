// Stand-in for the outside servers the app reads (TradingView scanner, news and coin logos, Yahoo
// chart, Binance coin page), which can't be reached here. It answers from a data file
// (stubs/market-data.json, or any file of that form), computing each answer from the request. With
// the app's "api.url" setting pointing at it, each request arrives with the original host as the
// first path segment.
package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class MarketDataServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final Map<String, Long> SECONDS = Map.ofEntries(
        Map.entry("5m", 300L), Map.entry("30m", 1800L), Map.entry("90m", 5400L), Map.entry("1d", 86400L),
        Map.entry("5d", 5 * 86400L), Map.entry("1wk", 7 * 86400L), Map.entry("1mo", 30 * 86400L),
        Map.entry("3mo", 91 * 86400L), Map.entry("6mo", 182 * 86400L), Map.entry("1y", 365 * 86400L),
        Map.entry("2y", 730 * 86400L), Map.entry("5y", 1826 * 86400L), Map.entry("max", Long.MAX_VALUE / 2));

    private final List<Map<String, Object>> coins;
    private final HttpServer server;

    @SuppressWarnings("unchecked")
    private MarketDataServer(Path data, int port) throws IOException {
        coins = (List<Map<String, Object>>) ((Map<String, Object>) JSON.fromJson(Files.readString(data))).get("coins");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the data file on the given port (0: any free one); the answer is its base url. */
    public static String start(Path data, int port) throws IOException {
        MarketDataServer s = new MarketDataServer(data, port);
        return "http://127.0.0.1:" + s.server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        String url = start(Path.of(args.length > 0 ? args[0] : "stubs/market-data.json"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Market data stand-in at " + url + " (run the app with -Dapi.url=" + url + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            Object body;
            if (path[0].equals("scanner.tradingview.com") && exchange.getRequestMethod().equals("POST")) {
                body = scan(JSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path[0].equals("news-headlines.tradingview.com")) {
                body = news(query.get("symbol"));
            } else if (path[0].equals("query1.finance.yahoo.com") && path.length == 5) {
                body = chart(path[4], query.get("interval"), query.get("range"));
            } else if (path[0].equals("www.binance.com") && path.length == 4 && path[2].equals("price")) {
                Map<String, Object> coin = find("slug", path[3]);
                if (coin == null) {
                    send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
                } else {
                    send(exchange, 200, "text/html", "<html><body><div><div><p><style>.t{color:#000}</style>"
                        + "<span data-bn-type=\"text\" class=\"css-6hm6tl\">" + coin.get("description")
                        + "</span></p></div></div></body></html>");
                }
                return;
            } else if (path[0].equals("s3-symbol-logo.tradingview.com") && path.length == 3 && path[2].matches("XTVC\\w+\\.svg")) {
                // A coin's logo: one solid circle in the colour of its entry; a coin without one gets 404.
                Map<String, Object> coin = find("ticker", path[2].substring(4, path[2].length() - 4));
                if (coin == null || coin.get("color") == null) {
                    send(exchange, 404, "text/plain", "Not found");
                } else {
                    send(exchange, 200, "image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\">"
                        + "<circle cx=\"32\" cy=\"32\" r=\"32\" fill=\"" + coin.get("color") + "\"/></svg>");
                }
                return;
            } else {
                send(exchange, 404, "application/json", "{}");
                return;
            }
            send(exchange, 200, "application/json", JSON.toJson(body));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", JSON.toJson(Map.of("error", String.valueOf(e.getMessage()))));
        }
    }

    private Map<String, Object> find(String key, String value) {
        return coins.stream().filter(c -> value.equals(c.get(key))).findFirst().orElse(null);
    }

    /** A coin's value for a scanner column, or null where it has none. */
    @SuppressWarnings("unchecked")
    private static Object column(Map<String, Object> coin, String column) {
        Map<String, Object> change = (Map<String, Object>) coin.get("change");
        switch (column) {
            case "name": return coin.get("ticker") + "USD";
            case "description": return coin.get("name");
            case "sector": return coin.get("sector");
            case "close": return coin.get("price");
            case "volume": case "total_value_traded": return coin.get("volume");
            case "market_cap_calc": case "market_cap_basic": return coin.get("capitalization");
            case "fundamental_currency_code": return "USD";
            case "change": return change.get("1D");
            case "change|1W": return change.get("1W");
            case "change|1M": return change.get("1M");
            case "Perf.3M": return change.get("3M");
            case "Perf.6M": return change.get("6M");
            case "Perf.Y": return change.get("1Y");
            default: return null;
        }
    }

    private static String symbol(Map<String, Object> coin) {
        return coin.get("exchange") + ":" + coin.get("ticker") + "USD";
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> scan(Object request) {
        Map<String, Object> params = (Map<String, Object>) request;
        List<Map<String, Object>> rows = new ArrayList<>(coins);
        // Only the nempty and match operations remove rows here; any other operation is ignored
        // and keeps every row. TradingView's scanner also applies others, such as greater or
        // in_range.
        for (Map<String, Object> filter : (List<Map<String, Object>>) params.getOrDefault("filter", List.of())) {
            String left = (String) filter.get("left");
            if ("nempty".equals(filter.get("operation"))) {
                rows.removeIf(c -> column(c, left) == null || "".equals(column(c, left)));
            } else if ("match".equals(filter.get("operation"))) {
                Pattern pattern = Pattern.compile((String) filter.get("right"), Pattern.CASE_INSENSITIVE);
                rows.removeIf(c -> column(c, left) == null || !pattern.matcher(String.valueOf(column(c, left))).find());
            }
        }
        Map<String, Object> symbols = (Map<String, Object>) params.get("symbols");
        List<String> tickers = symbols == null ? List.of() : (List<String>) symbols.getOrDefault("tickers", List.of());
        if (!tickers.isEmpty()) rows.removeIf(c -> !tickers.contains(symbol(c)));
        Map<String, Object> sort = (Map<String, Object>) params.get("sort");
        if (sort != null && sort.get("sortBy") != null) {
            Comparator<Map<String, Object>> order = Comparator.comparing(c -> (Double) column(c, (String) sort.get("sortBy")),
                Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort("desc".equals(sort.get("sortOrder")) ? order.reversed() : order);
        }
        List<Double> range = (List<Double>) params.getOrDefault("range", List.of(0.0, (double) rows.size()));
        int from = Math.min(range.get(0).intValue(), rows.size()), to = Math.min(range.get(1).intValue(), rows.size());
        List<String> columns = (List<String>) params.getOrDefault("columns", List.of());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> coin : rows.subList(from, Math.max(from, to))) {
            List<Object> values = new ArrayList<>();
            for (String column : columns) values.add(column(coin, column));
            data.add(Map.of("s", symbol(coin), "d", values));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalCount", rows.size());
        answer.put("data", data);
        return answer;
    }

    /** The news of the coin named by symbol ("CRYPTOCAP:BTC"), or of all coins, newest first. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> news(String symbol) {
        String ticker = symbol == null ? null : symbol.substring(symbol.indexOf(':') + 1);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> coin : coins) {
            if (ticker == null || ticker.equals(coin.get("ticker"))) items.addAll((List<Map<String, Object>>) coin.get("news"));
        }
        items.sort(Comparator.comparing((Map<String, Object> n) -> (Double) n.get("published")).reversed());
        return Map.of("items", items);
    }

    /** The coin's history within range of its last point, points at least interval apart. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> chart(String pair, String interval, String range) {
        Map<String, Object> coin = find("ticker", pair.substring(0, pair.lastIndexOf('-')));
        List<Object> result = new ArrayList<>();
        if (coin != null) {
            List<List<Double>> history = (List<List<Double>>) coin.get("history");
            long last = history.get(history.size() - 1).get(0).longValue();
            long from = last - SECONDS.getOrDefault(range, SECONDS.get("1mo"));
            long step = SECONDS.getOrDefault(interval, 86400L);
            List<Long> timestamps = new ArrayList<>();
            List<Double> close = new ArrayList<>(), volume = new ArrayList<>();
            for (List<Double> point : history) {
                long t = point.get(0).longValue();
                if (t < from || (!timestamps.isEmpty() && t - timestamps.get(timestamps.size() - 1) < step)) continue;
                timestamps.add(t);
                close.add(point.get(1));
                volume.add(point.get(2));
            }
            // The quote holds only close and volume, and the result has no meta block; Yahoo's
            // chart API also gives open, high and low series and a meta object.
            Map<String, Object> quote = Map.of("close", close, "volume", volume);
            result.add(Map.of("timestamp", timestamps, "indicators", Map.of("quote", List.of(quote))));
        }
        return Map.of("chart", Map.of("result", result));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
