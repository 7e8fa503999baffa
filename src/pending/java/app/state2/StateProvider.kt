package app.state2

import ha.g0_2

/**
 * Same shape as StateHolder, but neither interface extends the other.
 */
interface StateProvider {
    fun getState(): g0_2
}
