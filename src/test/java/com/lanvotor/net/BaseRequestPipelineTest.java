/*
 * Checks how requestBase turns each kind of outcome into a Resource. A local HttpServer on a free
 * port serves three canned answers: an envelope with code 200, an envelope with code 1001 under
 * HTTP 200, and a bare HTTP 500. ServiceAddressStore's active URL is pointed at that server before
 * each test. Each test then calls one NameApi method through requestBase and reads the outcome
 * through await, which drives the Robolectric main looper until a completed Resource arrives. The
 * network test points the active URL at a closed port instead.
 */
package com.lanvotor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.zendenor.base.bean.BaseData;
import com.zendenor.base.net.RequestImplEtKtKt;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.util.ServiceAddressStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The request pipeline as the modules use it (base's requestBase with the BaseData envelope): a business
 * failure, a server error and a network failure become failures with the messages that toBaseRes sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRequestPipelineTest {

    /**
     * The server registers these paths under /api/, not at the root of the active URL.
     */
    public interface NameApi {
        @GET("name/ok")
        Call<BaseData<String>> ok();

        @GET("name/refused")
        Call<BaseData<String>> refused();

        @GET("name/broken")
        Call<BaseData<String>> broken();
    }

    /**
     * A new server is made in setUp for each test and stopped in tearDown, so no test sees
     * another's server.
     */
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises the utilcode Utils with the Robolectric application before any request, so
        // code that reads Utils.getApp has a context.
        Utils.init(app);
        // Port 0 lets the system pick a free port, read back from getAddress when the URL is
        // stored; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/name/ok", exchange -> reply(exchange, "{\"code\":200,\"message\":\"操作成功\",\"data\":\"张三\"}"));
        // The HTTP status is 200 here, so the failure can only come from the envelope's code and
        // message.
        server.createContext("/api/name/refused", exchange -> reply(exchange, "{\"code\":1001,\"message\":\"验证码错误\",\"data\":null}"));
        server.createContext("/api/name/broken", exchange -> {
            // A length of -1 sends no body, so the reply carries only the status line, whose
            // reason phrase the serverError test expects as the message.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The active address is shared state outside this class, so it is set again in every
        // setUp; the trailing slash lets the relative @GET paths resolve under it.
        ServiceAddressStore.INSTANCE.insertActiveUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length must be the byte count, not the character count: a two-character Chinese name
        // takes 6 bytes in UTF-8.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void successCarriesTheEnvelopeData() {
        Resource<String> resource = await(RequestImplEtKtKt.requestBase(NameApi.class, (api, cont) -> api.ok(), null));

        assertTrue(resource.getSuccess());
        assertEquals("张三", resource.getData());
    }

    @Test
    public void businessFailureCarriesTheBodyMessageAndCode() {
        Resource<String> resource = await(RequestImplEtKtKt.requestBase(NameApi.class, (api, cont) -> api.refused(), null));

        assertTrue(resource.getFailure());
        // A business failure arrives over a working connection, so it is not flagged as a network
        // error.
        assertFalse(resource.getNetError());
        assertEquals(1001, resource.getCode());
        assertEquals("验证码错误", resource.getMessage());
    }

    @Test
    public void serverErrorCarriesTheHttpMessage() {
        Resource<String> resource = await(RequestImplEtKtKt.requestBase(NameApi.class, (api, cont) -> api.broken(), null));

        assertTrue(resource.getFailure());
        // httpCode holds the transport status (500), kept apart from the envelope code checked in
        // the business test.
        assertEquals(500, resource.getHttpCode());
        assertEquals("Internal Server Error", resource.getMessage());
    }

    @Test
    public void networkFailureCarriesTheNetErrorText() throws IOException {
        int closedPort;
        // Binding to port 0 takes a free port, and leaving the try block closes it, so nothing
        // listens there when the request is made.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        ServiceAddressStore.INSTANCE.insertActiveUrl("http://127.0.0.1:" + closedPort + "/");

        Resource<String> resource = await(RequestImplEtKtKt.requestBase(NameApi.class, (api, cont) -> api.ok(), null));

        assertTrue(resource.getNetError());
        // The expected text is the base module's load_failure_simple string, read from the same
        // application that Robolectric provides.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.zendenor.base.R.string.load_failure_simple),
                resource.getMessage());
    }

    /**
     * Each emission overwrites last, so loading states are skipped and the first Resource whose
     * getComplete is true is returned. Each pass moves the paused main looper's clock on by 100 ms
     * and runs what falls due, then sleeps 10 ms so the network threads can progress. After 15
     * seconds of wall time it fails with the last value seen.
     */
    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) {
        AtomicReference<Resource<T>> last = new AtomicReference<>();
        Observer<Resource<T>> observer = last::set;
        liveData.observeForever(observer);
        long end = System.currentTimeMillis() + 15_000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Resource<T> value = last.get();
                if (value != null && value.getComplete()) {
                    return value;
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then falls through to the AssertionError.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit, so the observeForever registration never outlives the call.
            liveData.removeObserver(observer);
        }
        throw new AssertionError("no result, last: " + last.get());
    }
}
