package app.address

import app.device.model.PairSecondaryDeviceRequestDto

/**
 * The kind picks which type captured is cast to, so each kind must be paired with a matching
 * captured value or the cast throws.
 */
class AddressFormHandler(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                (captured as t0.l_2).j(1)
                return Unit
            }
            1 -> {
                // p1 must be the builder. Its d is set to the captured request before the type
                // data is worked out and handed on with the builder.
                val builder = p1 as D7.e_2
                builder.d = captured as PairSecondaryDeviceRequestDto
                val kType = L8.F_2.c(PairSecondaryDeviceRequestDto::class.java)
                val type = S8.t_2.d(kType)
                u7.e_2.a(L8.F_2.a, PairSecondaryDeviceRequestDto::class.java, type, kType, builder)
                return Unit
            }
            else -> {
                // Only the first call after the flag is cleared sends a signal
                if (O0.Z0_2.b.compareAndSet(false, true)) {
                    @Suppress("UNCHECKED_CAST")
                    val channel = captured as ga.d_2<Unit>
                    channel.s(Unit)
                }
                return Unit
            }
        }
    }
}
