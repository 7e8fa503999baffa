package app.state2

import ha.g0_2

/**
 * Same shape as StateProvider, but neither interface extends the other.
 */
interface StateHolder {
    fun getState(): g0_2
}
