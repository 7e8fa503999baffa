/*
 * Plain mutable holder for the serial, OS version, SDK version and device name that getDeviceInfo
 * fills in.
 */
package app.sdk;

public final class DeviceInfo
{
  public String serialNumber;
  public String osVersion;
  public String sdkVersion;
  public String deviceName;
}
