package app.common.presentation

import N1.F_2
import N1.S0_2
import N1.e0_2

import android.app.Activity
import android.os.Build

fun Activity.enableEdgeToEdge() {
    val window = this.window
    val viewController = F_2(this.window.decorView)

    // Checks run from the newest SDK down, so reordering them would let an older branch catch
    // newer devices.
    when {
        // SDK 30+
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> S0_2.d_2(window, viewController)

        // SDK 26-29
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> S0_2.c_2(window, viewController)

        // SDK 23-25
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> S0_2.b_2(window, viewController)

        // All other
        else -> S0_2.a_2(window, viewController)
    }.run {
        f()
        a()
    }
    e0_2.a(this.window, false)
}
