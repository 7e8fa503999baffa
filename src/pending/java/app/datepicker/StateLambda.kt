/*
 * Adapts a two-Int action into a no-argument lambda that works out both arguments from state each
 * time it is called.
 */
package app.datepicker

import Z.Z4_2

internal class StateLambda(
    private val action: (Int, Int) -> Unit,
    private val state: Z4_2
) : () -> Unit {
    override fun invoke() {
        val list = state
        val expanded = list.c()
        val destinationIndex = Z4_2.h(list.h.m())
        action(expanded, destinationIndex)
    }
}
