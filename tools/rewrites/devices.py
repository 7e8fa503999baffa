"""Call-site fixes of the devices part."""

RULES = [
    # filesystem.AppInfo is kotlinx-io's Path (a File inside, toString() its path; InstallAppUseCase
    # hands one to SystemFileSystem.exists). Files in package filesystem are copies of kotlinx-io's own
    # internals and are left as they are.
    (r"^(?!filesystem/)", r"^import filesystem\.AppInfo$", "import kotlinx.io.files.Path as AppInfo"),
    # app.device.other.DeviceEngine's members under the names that these callers use.
    (r"^platform/config/data/PlatformManagerImpl\.kt$", r"\bplatformApi\.isAvailable\b", "platformApi.isSupported()"),
    (r"^platform/config/data/PlatformManagerImpl\.kt$", r"\bplatformApi\.status\(\)", "platformApi.getPendingState()"),
    (r"^platform/config/data/PlatformManagerImpl\.kt$", r"\bplatformApi\.(install|update|uninstall)\(", r"platformApi.\1App("),
    (r"^platform/information/PlatformInformationRepositoryImpl\.kt$", r"\bprovider\.getSystemVersion\(\)",
     "provider.getAndroidVersion()"),
    # The CAS scale's use of the USB-serial connection: F3.i_2 is serial.ScaleConnection and i() its close();
    # UsbSerialDeviceUtils takes the connection as its first parameter.
    (r"^weighing/ReadCasWeighingScaleUseCase\.kt$", r"^import command\.CommandResult$",
     "import command.CommandResult\nimport serial.ScaleConnection"),
    (r"^weighing/ReadCasWeighingScaleUseCase\.kt$", r"\bF3\.i_2\b", "ScaleConnection"),
    (r"^weighing/ReadCasWeighingScaleUseCase\.kt$", r"\bconnection\.i\(\)", "connection.close()"),
    (r"^weighing/ReadCasWeighingScaleUseCase\.kt$", r"\bconnection\.(sendCommand|syncReadBytes|syncReadFirstByte)\(",
     r"\1(connection, "),
]
