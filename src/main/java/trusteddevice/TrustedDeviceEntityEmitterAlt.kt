/*
 * Hands the same table name to a callback as the insert emitter does; updateStatus passes it to
 * notifyQueries.
 */
package trusteddevice

import kotlin.jvm.internal.Lambda

internal object TrustedDeviceEntityEmitterAlt : Lambda<Unit>(1), Function1<
        Function1<String, Unit>,
        Unit
        > {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("trustedDeviceEntity")
    }
}
