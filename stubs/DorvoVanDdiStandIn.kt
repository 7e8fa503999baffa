/*
 * A stand-in for the DorvoVan terminal's native device interface (DDI), which the vendor's SDK
 * manager (app.sdk.DeviceProviderImpl) and the laser scanner (app.barcode.scanner.DorvoVanLaserScanner)
 * call through JNI. No such terminal or native library is present here. On a DorvoVan model (as the
 * app detects it) it initialises and answers the serial number and the firmware version that a run
 * (the system properties `fiskalpro.terminal.serial` and `fiskalpro.terminal.firmware`) or a test
 * sets; on any other device, or with none set, those reads fail with DDI_ERR. No serial port opens
 * and every other call fails with DDI_ERR. It holds only the members that the app calls. It is not
 * the vendor SDK.
 */
package com.xinguodu.ddiinterface

object Ddi {
    private const val DDI_ERR = -1
    private const val DDI_OK = 0

    /** The terminal's serial number and firmware version, or null when the terminal gives none. */
    @Volatile
    var serialNumber: String? = System.getProperty("fiskalpro.terminal.serial")

    @Volatile
    var firmwareVersion: String? = System.getProperty("fiskalpro.terminal.firmware")

    private val isDorvoVan: Boolean
        get() = app.device3.DeviceTypeDetector.DEVICE_TYPE is app.device3.TerminalModel.DorvoVanModel

    /** Writes [text] zero-terminated into [buffer]; DDI_ERR when there is none or this is no DorvoVan terminal. */
    private fun answer(text: String?, buffer: ByteArray, length: Int): Int {
        val bytes = text?.takeIf { isDorvoVan }?.toByteArray(Charsets.US_ASCII) ?: return DDI_ERR
        val size = minOf(bytes.size, length - 1, buffer.size - 1)
        bytes.copyInto(buffer, 0, 0, size)
        buffer[size] = 0
        return DDI_OK
    }

    @JvmStatic
    fun ddi_ddi_sys_init(): Int = if (isDorvoVan) DDI_OK else DDI_ERR

    @JvmStatic
    fun ddi_sys_set_timeout(timeoutMs: Int): Int = DDI_ERR

    /** Writes the device serial number into [buffer]. */
    @JvmStatic
    fun ddi_sys_read_dsn(buffer: ByteArray): Int = answer(serialNumber, buffer, buffer.size)

    /** Writes the firmware version into [buffer]. */
    @JvmStatic
    fun ddi_thk88_read_version(buffer: ByteArray, length: Int): Int = answer(firmwareVersion, buffer, length)

    @JvmStatic
    fun ddi_sys_set_beep(durationMs: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_com_open_sub(port: Int, baudRate: Int, dataBits: Int, parity: Int, stopBits: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_com_clear(port: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_com_write(port: Int, data: ByteArray, length: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_com_read(port: Int, buffer: ByteArray, length: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_com_close(port: Int): Int = DDI_ERR

    @JvmStatic
    fun ddi_general_interface(
        command: Int,
        subCommand: Int,
        input: ByteArray,
        inputLength: IntArray,
        output: ByteArray,
        outputLength: IntArray,
    ): Int = DDI_ERR

    /** Would write the named hardware configuration into [output]. */
    @JvmStatic
    fun ddi_get_hwc_info(name: ByteArray, nameLength: Int, output: ByteArray): Int = DDI_ERR
}
