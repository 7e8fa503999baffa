/*
 * A callable action that passes the discovered service's serial number to the callback when
 * invoked.
 */
package pairdevice

class ModelTextAction(
    private val callback: (String) -> Unit,
    private val model: DiscoveredService

) : () -> Unit {
    override fun invoke() {
        callback.invoke(model.serialNumber)
    }

}
