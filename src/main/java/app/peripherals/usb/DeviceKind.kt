/*
 * Sealed hierarchy that classifies a USB peer as an operating system (Android or Linux), a
 * weighing scale, or unrecognized, each object printing a short label.
 */
package app.peripherals.usb

sealed interface DeviceKind {
    sealed interface OperatingSystem : DeviceKind {
        data object AndroidOs : OperatingSystem {
            override fun toString(): String = "Android"
        }

        data object LinuxOs : OperatingSystem {
            override fun toString(): String = "Linux"
        }
    }

    data object WeighingScaleDevice : DeviceKind {
        override fun toString(): String = "WeighingScale"
    }

    data object UnrecognizedDevice : DeviceKind {
        override fun toString(): String = "Unrecognized"
    }
}
