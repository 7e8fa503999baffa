/*
 * Contract for reading a DeviceInfo snapshot and getting the SmartDevice object.
 */
package app.sdk;

import app.device.SmartDevice;

public interface DeviceProvider
{
    DeviceInfo getDeviceInfo();

    SmartDevice getDevice();
}
