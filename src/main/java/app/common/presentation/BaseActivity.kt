/*
 * Base activity that ties the screen-on flag to a settings flow and keeps the window edge to edge.
 * For subclasses that use USB devices, it also rescans attached USB devices whenever the
 * printer-type or layout settings call for it. Both flows are launched in lifecycleScope from
 * onCreate, so they end with the activity.
 */
package app.common.presentation

import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.peripherals.usb.SearchCompatibleDevicesLogLambda
import app.peripherals.usb.UnrecognizedUsbDeviceLogLambda
import app.peripherals.usb.UsbErrorFailure
import app.peripherals.usb.UsbKeyFailure
import app.peripherals.usb.UsbRs232DeviceManager
import app.peripherals.usb.UsbSerialDeviceUtils
import app.settings4.SettingsStore
import config.Setting.PrinterType.PrinterTypeOption
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class BaseActivity : Hilt_BaseActivity() {
    /**
     * Returning true enables the USB scan in onCreate; with false the two lateinit fields below
     * are never read.
     */
    open fun usesUsbDevices() = false

    /**
     * Must be set before onCreate when usesUsbDevices returns true, since onCreate reads it and an
     * unset lateinit throws.
     */
    lateinit var usbRs232DeviceManager: UsbRs232DeviceManager
    lateinit var remoteSettingsRepository: SettingsStore

    private val viewModel: BaseActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (usesUsbDevices()) {
            val remoteSettingsRepository = this@BaseActivity.remoteSettingsRepository
            val usbRs232DeviceManager = this@BaseActivity.usbRs232DeviceManager
            // A scan is wanted for either USB printer type or for landscape layout;
            // distinctUntilChanged runs it only when this flips to true, not on repeated true
            // emissions.
            remoteSettingsRepository.observeErrors()
                .combine(remoteSettingsRepository.observeLayoutMode()) { printerType: PrinterTypeOption, isLandscape: Boolean ->
                    printerType == PrinterTypeOption.USB_ANDROID || printerType == PrinterTypeOption.USB_VERIFONE || isLandscape
                }
                .distinctUntilChanged()
                .onEach { enabled ->
                    if (enabled) {
                        val activity = this@BaseActivity
                        val logger = usbRs232DeviceManager.logger
                        logger.log(SearchCompatibleDevicesLogLambda)
                        // Catching here keeps an exception from cancelling the collecting
                        // coroutine, so later setting changes can still trigger scans.
                        try {
                            // Cleared first so devices from an earlier scan do not linger.
                            usbRs232DeviceManager.connectedDevices.clear()
                            // Without a UsbManager the scan stops here, leaving the device list
                            // empty.
                            val deviceList = activity.getSystemService(UsbManager::class.java)?.deviceList
                                ?: return@onEach
                            for ((key, value) in deviceList) {
                                logger.log(UsbKeyFailure(key))
                                // Supported devices get a permission request, and continue skips
                                // the unrecognized-device log for them.
                                if (UsbSerialDeviceUtils.isSupportedDevice(value)) {
                                    with(UsbSerialDeviceUtils) { value.requestUsbPermission(activity) }
                                    continue
                                }
                                logger.log(UnrecognizedUsbDeviceLogLambda(value))
                            }
                        } catch (e: Exception) {
                            logger.log(UsbErrorFailure(e))
                        }
                    }
                }
                .launchIn(this@BaseActivity.lifecycleScope)
        }

        // Removed again in onDestroy, since the view model can outlive this activity instance.
        addLifecycleObserver(viewModel)
        viewModel.remoteSettingsEnabled
            .onEach { remoteSettingsEnabled ->
                if (remoteSettingsEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                enableEdgeToEdge()
            }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeLifecycleObserver(viewModel)
    }

    /**
     * Being final, subclasses cannot override this, so the system bars are always hidden again
     * whenever the window regains focus.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            enableEdgeToEdge()
        }
    }
}
