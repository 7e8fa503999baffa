/*
 * A callable action that reports the group-of-devices type to the given callback each time it
 * runs.
 */
package pairdevice

import app.device2.DeviceType

class GroupDevicesSelectAction(
    private val callback: (DeviceType) -> Unit
) : () -> Unit {

    override fun invoke() {
        callback.invoke(DeviceType.GROUP_OF_DEVICES)
    }

}
