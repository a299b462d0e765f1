/*
 * Checks the raw request chain without the envelope: request is built by hand from a service
 * factory through RetrofitManager, a call mapped by mapData and a result turned into a Resource by
 * the builder, with the net way set to network only. The local server records the token header of
 * each hit on item/ok, and setUp saves a known token first, so the test can tell that the token
 * reached the server exactly once. The broken endpoint is only reached through request(false).
 */
package com.lanvotor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.util.ServiceAddressStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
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
 * The request pipeline (RequestEt, RetrofitManager, the interceptors) against a local server that the
 * active service address points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPipelineTest {

    public interface ItemApi {
        @GET("item/ok")
        Call<Item> ok();

        @GET("item/broken")
        Call<Item> broken();
    }

    /**
     * Filled from the JSON key name in the server's reply.
     */
    public static class Item {
        String name;
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence a thread-safe
     * list.
     */
    private final List<String> tokens = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/item/ok", exchange -> {
            // String.valueOf turns a missing header into the text "null", so a request sent
            // without a token still leaves an entry to compare.
            tokens.add(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            byte[] body = "{\"name\":\"会议室A\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/api/item/broken", exchange -> {
            // -1 sends no body, only the 500 status line.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        ServiceAddressStore.INSTANCE.insertActiveUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Saved before any request so the interceptors have a token to attach.
        ITokenHelper.INSTANCE.saveToken("token-abc");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void successBecomesResourceWithDataAndSendsToken() {
        Resource<Item> resource = await(request(true));

        assertTrue(resource.getSuccess());
        assertEquals("会议室A", resource.getData().name);
        // A single entry shows one hit carrying the saved token; a retried or doubled request
        // would add a second.
        assertEquals(List.of("token-abc"), tokens);
    }

    /**
     * The same chain as RequestEt's inline request: the service through RetrofitManager, the call through
     * mapData, the result through RequestBuilder.toResource.
     */
    private LiveData<Resource<Item>> request(boolean ok) {
        // The type arguments are explicit because Java cannot infer them from these lambdas.
        return RequestEt.INSTANCE.<ItemApi, Item, Item>request(
                (type, baseUrl) -> RetrofitManager.INSTANCE.create(ItemApi.class, type, baseUrl),
                (api, cont) -> RequestEt.INSTANCE.mapData(ok ? api.ok() : api.broken(), Item.class, item -> item, cont),
                (result, builder, cont) -> builder.toResource(result, cont),
                builder -> {
                    builder.setNetWay(RequestBuilder.NetWay.ONLY_NET);
                    // A Kotlin function type returning Unit needs an explicit Unit.INSTANCE when
                    // written as a Java lambda.
                    return Unit.INSTANCE;
                });
    }

    /**
     * Runs the main looper (and its clock, for the pipeline's debounce) until the request has ended.
     */
    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) {
        AtomicReference<Resource<T>> last = new AtomicReference<>();
        Observer<Resource<T>> observer = last::set;
        liveData.observeForever(observer);
        // The 15-second limit is wall time, separate from the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 15_000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Resource<T> value = last.get();
                if (value != null && value.getComplete()) {
                    return value;
                }
                // Gives the server and network threads time between looper passes.
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            liveData.removeObserver(observer);
        }
        throw new AssertionError("no result, last: " + last.get());
    }
}
