package device.connection

/**
 * The enum defines types of devices connection.
 */
enum class ConnectionType {

    /**
     * The device is internal and connection does not need.
     */
    INTERNAL,
    
    /**
     * The device is connected by serial port.
     */
    SERIAL,

    /**
     * The device is connected by USB port.
     */
    USB,

    /**
     * The device is connected by network.
     */
    NETWORK,

    /**
     * The device is connected as SAM4S.
     */
    SAM4S
}
