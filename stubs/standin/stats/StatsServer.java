/*
 * Stand-in for AlteNexSDK's own stats server (HttpConstant.IPCONFIG; get it with shared() before the
 * SDK loads). Plain HTTP on 127.0.0.1, port chosen at start. It records the reports that HttpServer
 * sends, in memory and in the order they come:
 *   GET /init?appId&spId
 *   GET /login?appId&spId&userAccount&userToken
 *   GET /recharge?appId&spId&userAccount&userToken&money&orderCode&ext&stat
 * A report is refused (400, not recorded) when appId, spId or money is not a number, stat is not 1
 * (started) or 2 (finished), or the orderCode does not read <time>-<appId>-<spId>-<userAccount>-<money>.
 */
package standin.stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {
    private static final List<String> LOGIN = Arrays.asList("appId", "spId", "userAccount", "userToken");
    private static final List<String> RECHARGE = Arrays.asList("appId", "spId", "userAccount", "userToken",
            "money", "orderCode", "ext", "stat");

    private static StatsServer sShared;

    private final HttpServer mServer;
    private final List<Map<String, String>> mReports = new ArrayList<>();

    /**
     * The one server of this class loader, started on first use. It points altenex.stats.server at
     * itself, which the SDK reads once, when it loads.
     */
    public static synchronized StatsServer shared() throws IOException {
        if (sShared == null) {
            sShared = new StatsServer();
            System.setProperty("altenex.stats.server", "http://127.0.0.1:" + sShared.mServer.getAddress().getPort() + "/");
        }
        return sShared;
    }

    private StatsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The reports recorded so far; each holds its path under "report" beside its parameters. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(mReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> report = new LinkedHashMap<>();
        report.put("report", path.substring(1));
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                report.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        boolean valid = "GET".equals(exchange.getRequestMethod()) && valid(report);
        if (valid) {
            synchronized (this) {
                mReports.add(report);
            }
        }
        exchange.sendResponseHeaders(valid ? 200 : 400, -1);
        exchange.close();
    }

    private static boolean valid(Map<String, String> r) {
        List<String> keys = "init".equals(r.get("report")) ? Arrays.asList("appId", "spId")
                : "login".equals(r.get("report")) ? LOGIN : "recharge".equals(r.get("report")) ? RECHARGE : null;
        if (keys == null || !r.keySet().containsAll(keys) || !number(r.get("appId")) || !number(r.get("spId"))) {
            return false;
        }
        if (keys != RECHARGE) {
            return true;
        }
        String order = "-" + r.get("appId") + "-" + r.get("spId") + "-" + r.get("userAccount") + "-" + r.get("money");
        return number(r.get("money")) && ("1".equals(r.get("stat")) || "2".equals(r.get("stat")))
                && r.get("orderCode").endsWith(order) && number(r.get("orderCode").substring(0,
                        r.get("orderCode").length() - order.length()));
    }

    private static boolean number(String value) {
        return value != null && value.matches("\\d+");
    }
}
