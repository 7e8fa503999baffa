package app.peripherals.usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.widget.Toast
import app.peripherals.usb.DeviceKind.OperatingSystem
import app.peripherals.usb.DeviceKind.UnrecognizedDevice
import app.peripherals.usb.DeviceKind.WeighingScaleDevice
import compat.registerReceiverCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent
import logging.LogEventHandler
import serial.ScaleConnection
import services.getUsbManager
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType

/**
 * Manages the lifecycle of USB-to-RS232 connected devices, including permission handling
 * and detection.
 *
 * This class is responsible for receiving USB-related broadcasts to handle device attachment,
 * detachment, and permission grants. It also provides methods to retrieve and manage
 * connected devices.
 *
 * @property context The context used to register this receiver and to show toasts.
 * @property ioCoroutineScope The coroutine scope for performing background tasks.
 * @property usbRs232DeviceDetector The detector used to identify the type of connected USB device.
 */
class UsbRs232DeviceManager(
    private val context: Context,
    private val ioCoroutineScope: CoroutineScope,
    private val usbRs232DeviceDetector: UsbRs232DeviceDetector
) : BroadcastReceiver() {
    
    /**
     * A pending USB device connection that is ready for the detection flow.
     * This connection cannot be used yet because it is not associated with any [UsbDeviceType].
     * It can be moved into a connected-device collection after detection or initialization.
     */
    @Volatile
    private var pendingDevice: ScaleConnection? = null
    
    /**
     * A map of [UsbDeviceType] to their corresponding [ScaleConnection].
     * This tracks all currently connected devices.
     */
    internal val connectedDevices: MutableMap<UsbDeviceType, ScaleConnection> = ConcurrentHashMap()
    
    internal val logger = LogEventHandler("UsbRs232DeviceManager")
    
    init {
        IntentFilter().apply {
            // This must stay identical to the permission branch string in onReceive, or permission
            // results are never handled.
            addAction("com.example.peripherals.USB_PERMISSION")
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        }.also {
            // The receiver is registered in the constructor, so broadcasts can arrive before the
            // caller finishes setting up.
            context.registerReceiverCompat(this, it)
        }
    }
    
    /**
     * Retrieves a USB device of the specified type.
     *
     * If the device is already connected, it returns the existing connection.
     * If a device is pending, it attempts to detect its type and assign it to the appropriate
     * [UsbDeviceType]. If the device cannot be matched, it is kept as pending.
     *
     * @param usbDeviceType The type of USB device to retrieve.
     * @return A [ScaleConnection] for the requested device type, or null if no matching device is found.
     */
    @Suppress("MissingPermission")
    suspend fun getDevice(usbDeviceType: UsbDeviceType): ScaleConnection? {
        // An existing connection skips detection, but initDevice still configures the port if that
        // has not been done yet.
        connectedDevices[usbDeviceType]?.let { managerDevice -> return initDevice(usbDeviceType) }
        // Works on a snapshot of the field. The field itself may change while detection runs.
        val pendingDevice = this.pendingDevice ?: return null
        withContext(Dispatchers.IO) {
            val usbUsbRs232DeviceType = usbRs232DeviceDetector.detectUsbRs232DeviceType(pendingDevice)
            logger.log { WarningMessageEvent("Detected device type: $usbUsbRs232DeviceType") }
            when (usbUsbRs232DeviceType) {
                is OperatingSystem -> {
                    connectedDevices[UsbDeviceType.MANAGER] = pendingDevice
                    // Clear pending only if it still holds this connection. Another detection
                    // running at the same time may already have replaced it.
                    if (this@UsbRs232DeviceManager.pendingDevice == pendingDevice) this@UsbRs232DeviceManager.pendingDevice = null
                    // Toasts are posted on the main thread; detection and the map updates stay on
                    // IO.
                    withContext(Dispatchers.Main) { Toast.makeText(context, R.string.manager_connected, Toast.LENGTH_SHORT).show() }
                }
                
                WeighingScaleDevice -> {
                    connectedDevices[UsbDeviceType.WEIGHING_SCALE] = pendingDevice
                    if (this@UsbRs232DeviceManager.pendingDevice == pendingDevice) this@UsbRs232DeviceManager.pendingDevice = null
                    withContext(Dispatchers.Main) { Toast.makeText(context, R.string.scale_connected, Toast.LENGTH_SHORT).show() }
                }
                
                UnrecognizedDevice -> {
                    // An unrecognised device stays pending, so each later getDevice call runs
                    // detection on it again.
                    this@UsbRs232DeviceManager.pendingDevice = pendingDevice
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.device_type_not_supported, Toast.LENGTH_SHORT).show()
                    }
                    logger.log { WarningMessageEvent("Device type not recognized. ProductId: ${pendingDevice.device.productId}, VendorId: ${pendingDevice.device.vendorId}") }
                }
            }
        }
        // Detection may store the pending device under a different type than the one requested.
        // For example, asking for WEIGHING_SCALE when the device is detected as OperatingSystem
        // stores it under MANAGER and returns null here.
        return initDevice(usbDeviceType)
    }
    
    /**
     * Initializes and returns the [ScaleConnection] for a specific [UsbDeviceType].
     *
     * If the device is not yet configured, it applies the necessary port configuration (baud rate).
     *
     * @param usbDeviceType The type of device to initialize.
     * @return The configured [ScaleConnection], or null if it's not connected.
     */
    private fun initDevice(usbDeviceType: UsbDeviceType): ScaleConnection? {
        val managerDevice = connectedDevices[usbDeviceType]
        managerDevice?.let {
            // The port is configured only once per connection. Manager connections use 115200 baud
            // and scale connections use 9600.
            if (!it.isConfigured()) {
                when (usbDeviceType) {
                    UsbDeviceType.MANAGER -> UsbSerialDeviceUtils.configurePort(it, 115200)
                    
                    UsbDeviceType.WEIGHING_SCALE -> UsbSerialDeviceUtils.configurePort(it, 9600)
                }
            }
        }
        return managerDevice
    }
    
    /**
     * Initializes the connection and identification of a newly attached and permitted USB device.
     *
     * This function is called after a USB device permission has been granted. It opens a
     * connection to the device, initializes a [ScaleConnection], and then runs the
     * detection logic to determine the device type.
     *
     * @param usbDevice The USB device for which permission was granted.
     * @param context The current context.
     */
    private fun finishUsbSerialInitialization(usbDevice: UsbDevice, context: Context) {
        logger.log { DebugMessageEvent("finishUsbSerialInitialization") }
        try {
            // A missing UsbManager gives a null connection and ends initialisation with only a log
            // entry.
            val connection = context.getUsbManager()?.openDevice(usbDevice)
            if (connection == null) {
                logger.log { WarningMessageEvent("connection null") }
            } else {
                val usbSerialDevice = ScaleConnection.create(usbDevice, connection)
                if (usbSerialDevice == null) {
                    logger.log { WarningMessageEvent("usbSerialDevice null") }
                    // The opened connection is closed when no ScaleConnection can be built from
                    // it, so the device is not left open.
                    connection.close()
                } else {
                    // Detection runs in a coroutine, so onReceive returns at once and the device
                    // type is set later. The surrounding try/catch does not cover exceptions
                    // thrown inside this coroutine.
                    ioCoroutineScope.launch {
                        withContext(Dispatchers.IO) {
                            val usbUsbRs232DeviceType = usbRs232DeviceDetector.detectUsbRs232DeviceType(usbSerialDevice)
                            logger.log { WarningMessageEvent("Detected device type: $usbUsbRs232DeviceType") }
                            when (usbUsbRs232DeviceType) {
                                is OperatingSystem -> {
                                    // This replaces any connection already stored for this type.
                                    connectedDevices[UsbDeviceType.MANAGER] = usbSerialDevice
                                    if (pendingDevice == usbSerialDevice) pendingDevice = null
                                    withContext(Dispatchers.Main) { Toast.makeText(this@UsbRs232DeviceManager.context, R.string.manager_connected, Toast.LENGTH_SHORT).show() }
                                }
                                
                                WeighingScaleDevice -> {
                                    connectedDevices[UsbDeviceType.WEIGHING_SCALE] = usbSerialDevice
                                    if (pendingDevice == usbSerialDevice) pendingDevice = null
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@UsbRs232DeviceManager.context, R.string.scale_connected, Toast.LENGTH_SHORT).show()
                                    }
                                }
                                
                                UnrecognizedDevice -> {
                                    // This replaces any previously pending connection, so at most
                                    // one unrecognised device is retried.
                                    pendingDevice?.let { if (it != usbSerialDevice) it.close() }
                                    pendingDevice = usbSerialDevice
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@UsbRs232DeviceManager.context, R.string.device_type_not_supported, Toast.LENGTH_SHORT).show()
                                    }
                                    logger.log { WarningMessageEvent("Device type not recognized. ProductId: ${usbSerialDevice.device.productId}, VendorId: ${usbSerialDevice.device.vendorId}") }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            logger.log { WarningThrowableEvent(throwable = ex) }
        }
    }
    
    /**
     * Handles USB-related broadcast events.
     *
     * - `USB_PERMISSION_ACTION`: Called when the user grants or denies permission for a USB device.
     * If granted, it initializes the device connection and starts the detection process.
     * - `ACTION_USB_DETACHED`: Called when a USB device is disconnected. It finds the corresponding
     * connection, closes it, and removes it from the connected devices list.
     * - `ACTION_USB_ATTACHED`: Called when a new USB device is connected. It checks for compatibility
     * and requests permission to use the device.
     *
     * @param context The context in which the receiver is running.
     * @param intent The intent being received.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // This may be null for any action. Each branch checks it before use.
        val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        logger.log { WarningMessageEvent("On receive: ${intent.action}") }
        when (intent.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                logger.log { WarningMessageEvent("ACTION_USB_ATTACHED. Device: ${usbDevice?.deviceName}, ProductId: ${usbDevice?.productId}, VendorId: ${usbDevice?.vendorId}") }
                // Unsupported devices are only logged, and no permission is requested for them.
                if (usbDevice != null && UsbSerialDeviceUtils.isSupportedDevice(usbDevice)) {
                    // User has just attached a supported USB device. Simply need to ask permission.
                    with(UsbSerialDeviceUtils) { usbDevice.requestUsbPermission(context) }
                } else if (usbDevice != null) {
                    logger.log {
                        WarningMessageEvent(
                            "Device not recognized. ProductId: ${usbDevice.productId}, VendorId: ${usbDevice.vendorId}, Name: ${usbDevice.deviceName}/ ${usbDevice.manufacturerName}"
                        )
                    }
                }
            }
            
            "com.example.peripherals.USB_PERMISSION" -> {
                //initialize usb serial device
                if (usbDevice != null) {
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    logger.log { WarningMessageEvent("Permission granted = $granted, manager has permission = ${context.getUsbManager()?.hasPermission(usbDevice)}") }
                    // Permission is also accepted when UsbManager already reports it, even if the
                    // extra is missing. The extra defaults to false.
                    if (granted || (context.getUsbManager()?.hasPermission(usbDevice) == true)) {
                        finishUsbSerialInitialization(usbDevice, context)
                    } else {
                        logger.log { WarningMessageEvent("Permission not granted. Device: ${usbDevice.deviceName}") }
                    }
                }
            }
            
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                try {
                    logger.log { WarningMessageEvent("ACTION_USB_DETACHED. Device: ${usbDevice?.deviceName}, ProductId: ${usbDevice?.productId}, VendorId: ${usbDevice?.vendorId}") }
                    // Matches are collected first and removed afterwards, so connectedDevices
                    // is not changed inside its own forEach.
                    val usbDevicesUnplugged = mutableMapOf<UsbDeviceType, ScaleConnection>()
                    connectedDevices.forEach {
                        try {
                            val device = it.value.device
                            // A device matches only when vendor ID, product ID and device ID all
                            // agree, so a second unit of the same model on another port is left
                            // alone. A null extra device skips every entry, so nothing is removed.
                            if (device.vendorId == (usbDevice?.vendorId ?: return@forEach) && device.productId == (usbDevice.productId) && device.deviceId == (usbDevice.deviceId)) {
                                usbDevicesUnplugged[it.key] = it.value
                            }
                        } catch (ex: Exception) {
                            // An entry whose device cannot be read is skipped and stays in the
                            // map.
                            return@forEach
                        }
                    }
                    usbDevicesUnplugged.forEach {
                        val detachedDevice = connectedDevices[it.key]
                        detachedDevice?.close()
                        connectedDevices.remove(it.key)
                        logger.log { WarningMessageEvent("Detached usb device. Device type : ${it.key} Device name : ${usbDevice?.deviceName}") }
                    }
                    pendingDevice?.let { pending ->
                        val device = pending.device
                        if (usbDevice != null && device.vendorId == usbDevice.vendorId && device.productId == usbDevice.productId && device.deviceId == usbDevice.deviceId) {
                            pending.close()
                            if (pendingDevice == pending) pendingDevice = null
                        }
                    }
                } catch (ex: Exception) {
                    logger.log { WarningThrowableEvent(throwable = ex) }
                }
            }
        }
    }
    
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
