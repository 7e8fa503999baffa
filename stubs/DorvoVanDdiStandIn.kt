/*
 * A stand-in for the DorvoVan terminal's native device interface (DDI), which the vendor's SDK
 * manager (app.sdk.DeviceProviderImpl) and the laser scanner (app.barcode.scanner.DorvoVanLaserScanner)
 * call through JNI. No such terminal or native library is present here: initialisation does nothing
 * and every call fails with DDI_ERR, so the serial number stays empty and no serial port opens. It holds only the members that the app calls. It is not the vendor SDK.
 */
package com.xinguodu.ddiinterface

object Ddi {
    private const val DDI_ERR = -1

    @JvmStatic
    fun ddi_ddi_sys_init(): Int = DDI_ERR

    @JvmStatic
    fun ddi_sys_set_timeout(timeoutMs: Int): Int = DDI_ERR

    /** Would write the device serial number into [buffer]; here no device answers. */
    @JvmStatic
    fun ddi_sys_read_dsn(buffer: ByteArray): Int = DDI_ERR

    @JvmStatic
    fun ddi_thk88_read_version(buffer: ByteArray, length: Int): Int = DDI_ERR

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
