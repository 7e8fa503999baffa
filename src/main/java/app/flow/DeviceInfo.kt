package app.flow

import android.os.Build

/**
 * Static device and platform metadata shared across the app.
 */
object DeviceInfo {

    // ── Identity ─────────────────────────────────────────────────────────────

    /** Lowercase device model string. */
    val modelLower = Build.MODEL.lowercase()

    /** Lowercase manufacturer string. */
    val manufacturerLower = Build.MANUFACTURER.lowercase()

    // ── API level flags ──────────────────────────────────────────────────────

    private val sdkInt = Build.VERSION.SDK_INT

    /** True when the OS is API 22 (Lollipop MR1) or newer. */
    val atLeastApi22: Boolean = sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1

    /** True when the OS is API 23 (Marshmallow) or newer. */
    val atLeastApi23: Boolean = sdkInt >= Build.VERSION_CODES.M

    /** True when the OS is API 24 (Nougat) or newer. */
    val atLeastApi24: Boolean = sdkInt >= Build.VERSION_CODES.N

    /** True when the OS is API 26 (Oreo) or newer. */
    val atLeastApi26: Boolean = sdkInt >= Build.VERSION_CODES.O

    /** True when the OS is API 28 (Pie) or newer. */
    val atLeastApi28: Boolean = sdkInt >= Build.VERSION_CODES.P

    /** True when the OS is API 29 (Android 10) or newer. */
    val atLeastApi29: Boolean = sdkInt >= Build.VERSION_CODES.Q

    /** True when the OS is API 33 (Android 13 / Tiramisu) or newer. */
    val atLeastApi33: Boolean = sdkInt >= Build.VERSION_CODES.TIRAMISU

    /** True when the OS is API 34 (Android 14) or newer. */
    val atLeastApi34: Boolean = sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
