/*
 * Describes how a scan session is configured: a one-time mode or a continuous mode, each pairing a
 * scanner type with a one-minute timeout. Continuous mode also fixes a one-second interval between
 * scanned codes. Both subclasses hard-code their durations, so instances of the same subclass
 * differ only by scanner type.
 */
package scan

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

sealed class ScanSettings(timeout: Duration, scannerType: ScannerType) {
    abstract val timeout: Duration

    abstract val scannerType: ScannerType

    /**
     * Defaults to the back camera, so OneTimeMode() equals OneTimeMode(ScannerType.BACK_CAMERA).
     */
    class OneTimeMode(override val scannerType: ScannerType = ScannerType.BACK_CAMERA) :
        ScanSettings(1.minutes, scannerType) {
        override val timeout: Duration = 1.minutes

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OneTimeMode) return false

            // The timeout is the same constant in every instance, so in practice equality rests on
            // scannerType.
            if (timeout != other.timeout) return false
            if (scannerType != other.scannerType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = timeout.hashCode()
            result = 31 * result + scannerType.hashCode()
            return result
        }

        override fun toString(): String {
            return "OneTime(scanTimeout=$timeout, scannerType=$scannerType)"
        }
    }

    /**
     * Unlike OneTimeMode, this class gives the scanner type no default, so it must be passed.
     */
    class ContinuousSettings(override val scannerType: ScannerType) :
        ScanSettings(1.minutes, scannerType) {
        override val timeout: Duration = 1.minutes

        val scanCodeInterval: Duration = 1.seconds

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContinuousSettings) return false

            if (timeout != other.timeout) return false
            if (scannerType != other.scannerType) return false
            if (scanCodeInterval != other.scanCodeInterval) return false

            return true
        }

        override fun hashCode(): Int {
            var result = timeout.hashCode()
            result = 31 * result + scannerType.hashCode()
            result = 31 * result + scanCodeInterval.hashCode()
            return result
        }

        /**
         * The label omits the Settings suffix and prints as Continuous(...).
         */
        override fun toString(): String {
            return "Continuous(scanTimeout=$timeout, scannerType=$scannerType, " +
                    "scanCodeInterval=$scanCodeInterval)"
        }
    }
}
