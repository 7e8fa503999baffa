/*
 * A no-argument callback that hands its stored position to controller.a, together with whether
 * f_2.i of that position exceeds 0.5.
 */
package app.ui.components

import L3.c_2
import L3.d_2
import Ua.f_2

class AnimateToValueAction(
    val controller: c_2,
    val position: Long
) : () -> Unit {

    override fun invoke() {
        val value = position
        controller.a(
            value,
            (f_2.i(value) > 0.5f),
            true,
            d_2.b
        )
    }
}
