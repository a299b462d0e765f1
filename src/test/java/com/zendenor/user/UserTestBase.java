package com.zendenor.user;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zendenor.cqchuanyin.service.IUserModuleProviderImpl;
import com.zendenor.user.config.IUserModuleProvider;

import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.JobTestBase;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;

/** The stand-in server, no one signed in. */
public abstract class UserTestBase extends JobTestBase {

    @Before
    public void signedOut() {
        ITokenHelper.INSTANCE.clearToken();
        // The host encrypts passwords with its public key; the stand-in holds its own key pair.
        ((IUserModuleProviderImpl) ARouter.getInstance().navigation(IUserModuleProvider.class))
                .setPublicKeyString(server.state().rsaPublicKeyBase64());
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
