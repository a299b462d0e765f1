/*
 * Backend stand-in for the app's HTTP backend (stubs/server): copies a top-level seed section into
 * the live records once, for the areas whose seed sits at the top level of stubs/data.json.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.util.List;

final class Seeds {

    private Seeds() {
    }

    /** True the first time a kind is asked for on this state (the caller then copies its seed in). */
    static boolean first(State state, String kind) {
        synchronized (state) {
            List<JsonObject> done = state.records("seededKinds");
            for (JsonObject o : done) if (kind.equals(State.str(o, "kind"))) return false;
            JsonObject o = new JsonObject();
            o.addProperty("kind", kind);
            done.add(o);
            return true;
        }
    }
}
