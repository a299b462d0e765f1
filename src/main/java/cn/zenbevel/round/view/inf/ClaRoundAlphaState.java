package cn.zenbevel.round.view.inf;

/** The alpha settings of one {@link ClaRoundAlphaable}. */
final class ClaRoundAlphaState {
    boolean changeAlphaWhenPress = false;
    boolean changeAlphaWhenDisable = false;
    float pressedAlpha = 0.5f;
    float disabledAlpha = 0.5f;
}
