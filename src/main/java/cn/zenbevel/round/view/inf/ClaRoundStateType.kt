package cn.zenbevel.round.view.inf

/**
 * The view states a round view can style; each has its own [cn.zenbevel.round.view.entity.ClaRoundViewBuilder].
 * When several apply at once the first in this order after NORMAL wins: DISABLE, PRESSED, SELECTED,
 * FOCUSED, ACTIVATED.
 */
enum class ClaRoundStateType {
    NORMAL,
    PRESSED,
    DISABLE,
    SELECTED,
    FOCUSED,
    ACTIVATED
}
