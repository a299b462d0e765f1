/*
 * Backend stand-in for the app's HTTP backend (stubs/server). The app's own backend can't be had,
 * so this small server answers the endpoints its Retrofit services call, on 127.0.0.1, from state
 * kept in memory and seeded from stubs/data.json. Every answer is computed from the request and
 * that state.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it in a test with {@code StubServer s = StubServer.start(0)} (a free port), point the app at
 * {@code s.baseUrl()} through its service-address setting (the app appends "/api/"), read or steer
 * state with {@code s.state()} (e.g. {@code state().lastSmsCode(phone)}, {@code markPaid(orderId)}),
 * and {@code s.stop()} at the end. From the command line:
 * {@code mvn -q -f stubs/server/pom.xml compile exec:java [-Dexec.args=PORT]} (default 8090).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8090;

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Router router;

    private StubServer(HttpServer http, ExecutorService executor, State state, Router router) {
        this.http = http;
        this.executor = executor;
        this.state = state;
        this.router = router;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed found by {@link #locateData()}. */
    public static StubServer start(int port) {
        return start(port, locateData());
    }

    /** Starts on 127.0.0.1:port with the given seed file. */
    public static StubServer start(int port, Path dataFile) {
        try {
            State state = State.load(dataFile);
            Router router = new Router(state);
            registerAll(router, state);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", router);
            ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            http.start();
            StubServer s = new StubServer(http, executor, state, router);
            Router.log("listening on " + s.baseUrl() + " (app base URL " + s.baseUrl() + Router.API_PREFIX
                    + "), seed " + dataFile.toAbsolutePath().normalize());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every area's endpoints. A later module adds its own XxxHandlers.register line here. */
    private static void registerAll(Router router, State state) {
        StartHandlers.register(router, state);
        AuthHandlers.register(router, state);
        UserHandlers.register(router, state);
        MineHandlers.register(router, state);
        ParkingHandlers.register(router, state);
        RentalHandlers.register(router, state);
        ApprovalHandlers.register(router, state);
        EnterpriseHandlers.register(router, state);
        SuppliesHandlers.register(router, state);
        MaterialHandlers.register(router, state);
        ReportMealHandlers.register(router, state);
        ActivityHandlers.register(router, state);
        ConsultCommentHandlers.register(router, state);
        TransferHandlers.register(router, state);
        MessageHandlers.register(router, state);
        UpgradeHandlers.register(router, state);
        SeatHandlers.register(router, state);
        IntegralHandlers.register(router, state);
        WorkOrderHandlers.register(router, state);
        TopicHandlers.register(router, state);
        MeetingHandlers.register(router, state);
        BookMealHandlers.register(router, state);
        EntranceHandlers.register(router, state);
        AddressHandlers.register(router, state);
        OfficeHandlers.register(router, state);
        LotHandlers.register(router, state);
        ConvenienceHandlers.register(router, state);
        StaffHomeHandlers.register(router, state);
        ScaffoldHandlers.register(router, state);
        OrderHandlers.register(router, state);
        VehicleHandlers.register(router, state);
        EmployeeHandlers.register(router, state);
    }

    /**
     * The seed file: system property {@code stub.data}, else the first of stubs/data.json,
     * ../stubs/data.json, ../../stubs/data.json, ../data.json that exists (from /work/main, a module
     * directory, or stubs/server).
     */
    public static Path locateData() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isEmpty()) {
            Path p = Paths.get(prop);
            if (!Files.isRegularFile(p)) throw new IllegalStateException("stub.data not found: " + p.toAbsolutePath());
            return p;
        }
        String[] candidates = {"stubs/data.json", "../stubs/data.json", "../../stubs/data.json", "../data.json"};
        for (String c : candidates) {
            Path p = Paths.get(c);
            if (Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("stubs/data.json not found from " + Paths.get("").toAbsolutePath()
                + " (set -Dstub.data=...)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" (the app adds "/api/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public Router router() {
        return router;
    }

    /** Test-only: marks an order paid (payments stay unpaid unless a test calls this). */
    public void markPaid(String orderId) {
        state.markPaid(orderId);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        Router.log("stopped " + baseUrl());
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub-server listening on port " + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
