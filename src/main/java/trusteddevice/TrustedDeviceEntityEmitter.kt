/*
 * Hands the trustedDeviceEntity table name to a callback, so insertOrReplace can tell listeners
 * which table changed.
 */
package trusteddevice

import kotlin.jvm.internal.Lambda

internal object TrustedDeviceEntityEmitter : Lambda<Unit>(1), Function1<
        Function1<String, Unit>,
        Unit
        > {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("trustedDeviceEntity")
    }
}
