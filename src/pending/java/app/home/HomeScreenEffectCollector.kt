/*
 * Suspending wrapper that forwards each invocation to the effects object it holds.
 */
package app.home

import Z.a2_2

class HomeScreenEffectCollector(
    private val effects: a2_2,
) {
    suspend operator fun invoke() {
        effects.b()
    }
}
