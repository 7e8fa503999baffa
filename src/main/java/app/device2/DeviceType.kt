/*
 * Two device types, standalone or group, each with a string key.
 */
package app.device2

enum class DeviceType(val key: String) {
    STANDALONE_DEVICE("standalone"),
    GROUP_OF_DEVICES("group");

    companion object
}
