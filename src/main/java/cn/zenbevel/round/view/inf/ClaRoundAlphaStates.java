package cn.zenbevel.round.view.inf;

import java.util.Map;
import java.util.WeakHashMap;

/** Holds the alpha settings of every live {@link ClaRoundAlphaable}; views are used on the UI thread only. */
final class ClaRoundAlphaStates {

    private static final Map<ClaRoundAlphaable, ClaRoundAlphaState> STATES = new WeakHashMap<>();

    private ClaRoundAlphaStates() {
    }

    static ClaRoundAlphaState of(ClaRoundAlphaable owner) {
        ClaRoundAlphaState state = STATES.get(owner);
        if (state == null) {
            state = new ClaRoundAlphaState();
            STATES.put(owner, state);
        }
        return state;
    }
}
