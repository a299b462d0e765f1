/*
 * Checks that the address store keeps both its active address and its list of added addresses when
 * it is started again. Each start goes through the nested Store helper, which loads
 * ServiceAddressStore in a new class loader, so the singleton's initialisation runs again and can
 * only see what the earlier start saved. Methods are called by reflection, picked by name and
 * argument count. The first start inserts and switches addresses; a second start then reads the
 * saved state back.
 */
package com.zendenor.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.zendenor.net.config.ServiceAddressEntity;
import com.zendenor.net.util.ServiceAddressStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Switching and adding the active service address, kept across a new start of the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceAddressStoreTest {

    /**
     * Two addresses that differ only in port, so the store holds them as separate entries.
     */
    private static final String FIRST = "http://127.0.0.1:18080/";
    private static final String SECOND = "http://127.0.0.1:18081/";

    /**
     * Gives the blankj utilities the Robolectric application before any start of the store runs.
     */
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedAndSwitchedAddressesSurviveRestart() throws Exception {
        // The address added with insertUrl joins the list, but the one from insertActiveUrl stays
        // active, as the next assert checks.
        Store store = Store.start();
        store.call("insertActiveUrl", FIRST);
        store.call("insertUrl", SECOND);
        assertEquals(FIRST, store.call("getActiveUrl"));

        store.call("switchActiveUrl", SECOND);
        assertEquals(SECOND, store.call("getActiveUrl"));

        // A new class and instance, so this value can only come from what the first start saved.
        Store restarted = Store.start();
        assertEquals(SECOND, restarted.call("getActiveUrl"));
        @SuppressWarnings("unchecked")
        List<ServiceAddressEntity> all = (List<ServiceAddressEntity>) restarted.call("getAllAddress");
        // Other tests of this run may have added addresses before: these two come last, in order.
        List<String> addresses = all.stream().map(ServiceAddressEntity::getAddress).collect(Collectors.toList());
        assertEquals(List.of(FIRST, SECOND), addresses.subList(addresses.size() - 2, addresses.size()));
        // Exactly one entry is active after the switch, so switching also cleared the flag on
        // FIRST.
        assertEquals(List.of(SECOND), all.stream().filter(ServiceAddressEntity::getActive)
                .map(ServiceAddressEntity::getAddress).collect(Collectors.toList()));
    }

    /**
     * A start of the store (a Kotlin object, initialised once per class): its class loaded anew, so
     * that it reads what earlier starts stored.
     */
    private static final class Store {
        /**
         * Also used as a prefix with "$", so the store's nested and companion classes are reloaded
         * along with it.
         */
        private static final String NAME = ServiceAddressStore.class.getName();

        private final Class<?> type;
        private final Object instance;

        private Store(Class<?> type) throws ReflectiveOperationException {
            this.type = type;
            // A Kotlin object keeps its single instance in a static INSTANCE field, which is read
            // here with no receiver.
            this.instance = type.getField("INSTANCE").get(null);
        }

        static Store start() throws ReflectiveOperationException {
            ClassLoader parent = ServiceAddressStore.class.getClassLoader();
            ClassLoader fresh = new ClassLoader(parent) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // Every other class goes to the parent, so types such as ServiceAddressEntity
                    // are shared with the test, and the cast of getAllAddress results still works.
                    if (!name.equals(NAME) && !name.startsWith(NAME + "$")) {
                        return super.loadClass(name, resolve);
                    }
                    // Locking per name and checking findLoadedClass first stops this loader from
                    // defining the same class twice, which would throw a LinkageError.
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded != null) {
                            return loaded;
                        }
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] bytes = in.readAllBytes();
                            return defineClass(name, bytes, 0, bytes.length);
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                }
            };
            // Initialising through the new loader runs the object's static setup again on every
            // start.
            return new Store(Class.forName(NAME, true, fresh));
        }

        /**
         * Returns the first public method whose name and parameter count match, so overloads with
         * the same count are told apart only by the order of getMethods.
         */
        Object call(String method, Object... args) throws ReflectiveOperationException {
            for (java.lang.reflect.Method m : type.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(instance, args);
                }
            }
            throw new NoSuchMethodException(method);
        }
    }
}
