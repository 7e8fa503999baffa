/*
 * A stand-in for the vendor SDK of the Aclas weighing scale built into Telpo terminals (package
 * aclasdriver), which no registry serves; weighing.ReadTelpoWeighingScaleUseCase talks to it. No
 * such scale is present here: the scale on the plate is [AclasScale.weight], which a run (the system
 * property `fiskalpro.scale.weight`, in kg) or a test sets. While it is null no scale answers: opening
 * the port reports the error through the callback, and open() on a device file throws. With a weight,
 * the callback gets the frame that the scale sends for it (the weight as ASCII text, `ST,GS,  1.250kg`)
 * and a listener gets the reading. The weight decoder reads the weight that a received frame carries
 * as ASCII text. It holds only the members that the app calls. It is not the SDK.
 */
package aclasdriver

import java.io.File
import java.io.IOException

/** The statuses that the scale reports with received data. */
object AclasAPIStatus {
    /** A frame with the averaged, stable weight. */
    const val READY_AVERAGE_WEIGHT = 0
}

/** Receives the scale's frames and errors; [appendData] keeps the raw frames as hex text. */
abstract class BasicCallback {
    private val received = StringBuilder()

    abstract fun onReceived(status: Int, byte: ByteArray?)

    abstract fun onError(errMsg: String?)

    /** Appends one raw frame to the data received so far. */
    fun appendData(data: String?) {
        if (data != null) received.append(data)
    }
}

/**
 * The scale behind one serial port. It reports either through a [BasicCallback] (opened with
 * openPort and openScale) or through an [AclasScaleListener] on a given device file (opened with
 * open and StartRead).
 */
class AclasScale private constructor(
    private val callback: BasicCallback?,
    private val device: File?,
    private val listener: AclasScaleListener?,
) {
    constructor(callback: BasicCallback) : this(callback, null, null)

    /** [type] selects the scale's protocol on [device]. */
    constructor(device: File, @Suppress("UNUSED_PARAMETER") type: Int, listener: AclasScaleListener) :
        this(null, device, listener)

    private var portOpen = false

    /** Whether the SDK writes its own log. */
    var bLogFlag: Boolean = false

    /** Opens the scale's serial port (the default one for a null path); it opens while a scale answers. */
    fun openPort(path: String?) {
        portOpen = weight != null
        if (!portOpen) callback?.onError("No scale port ${path ?: "(default)"}")
    }

    /** Starts reading the weight; needs an open port. The scale sends one frame with the weight. */
    fun openScale() {
        check(portOpen) { "Scale port is not open" }
        val frame = String.format(java.util.Locale.ROOT, "ST,GS,%8.3fkg\r\n", weight ?: 0.0)
        callback?.onReceived(AclasAPIStatus.READY_AVERAGE_WEIGHT, frame.toByteArray(Charsets.US_ASCII))
    }

    /** Opens the device file; it opens while a scale answers. */
    fun open() {
        if (device == null || weight == null) throw IOException("No scale at $device")
        portOpen = true
    }

    /** Starts reading; the reading goes to the listener's OnDataReceive (status 0 for an empty plate). */
    fun StartRead() {
        check(portOpen) { "Scale port is not open" }
        val kg = weight ?: 0.0
        listener?.OnDataReceive(St_Data(if (kg == 0.0) 0 else 1, kg.toFloat()))
    }

    fun close() {
        portOpen = false
    }

    companion object {
        /** The weight on the plate in kg, or null when no scale answers. */
        @Volatile
        var weight: Double? = System.getProperty("fiskalpro.scale.weight")?.toDoubleOrNull()
    }

    /** A reading: [m_iStatus] is -1 for an error, 0 for an empty scale, else a weight in [m_fWeight]. */
    class St_Data(var m_iStatus: Int = 0, var m_fWeight: Float = 0f)

    interface AclasScaleListener {
        fun OnDataReceive(data: St_Data)

        fun OnReadTare(fTare: Float, isPreSet: Boolean)

        fun OnError(error: Int)
    }
}

/** Turns a received frame into a weight in the scale's unit, or null when it carries none. */
fun interface WeightDecoder {
    fun decodeReceivedBytes(bytes: ByteArray?): Double?
}

object WeightDecoderFactory {
    private val weightText = Regex("[+-]?\\d+(\\.\\d+)?")

    /** The decoder for a device type; every type here sends its weight as ASCII text. */
    fun getDecoder(deviceType: String): WeightDecoder? =
        if (deviceType.isEmpty()) null
        else WeightDecoder { bytes ->
            bytes?.let { weightText.find(String(it, Charsets.US_ASCII))?.value?.toDouble() }
        }
}
