package com.zendenor.user;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zendenor.base.App;
import com.zendenor.cqchuanyin.service.IUserModuleProviderImpl;
import com.zendenor.user.config.IUserModuleProvider;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.net.util.ServiceAddressStore;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The stand-in server on a free port, the app pointed at it, no one signed in. */
public abstract class UserTestBase {

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        ITokenHelper.INSTANCE.clearToken();
        // The host encrypts passwords with its public key; the stand-in holds its own key pair.
        ((IUserModuleProviderImpl) ARouter.getInstance().navigation(IUserModuleProvider.class))
                .setPublicKeyString(server.state().rsaPublicKeyBase64());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        Awaits.idle();
    }

    protected static void await(String what, BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

    /** The completed resource of a LiveData request. */
    protected static <T> Resource<T> result(LiveData<Resource<T>> liveData) {
        return Awaits.result(liveData);
    }

    /** The completed resource of a ViewModel launch (what the screens observe). */
    @SuppressWarnings("unchecked")
    protected static <T> Resource<T> result(ViewModelLaunchObserver<T> launched) {
        AtomicReference<Resource<?>> last = new AtomicReference<>();
        launched.observeForever(r -> {
            last.set(r);
            return Unit.INSTANCE;
        });
        await("a result", () -> last.get() != null && last.get().getComplete());
        return (Resource<T>) last.get();
    }
}
