package kiosk.cash

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import app.common.presentation.rememberActivityResultLauncher
import payment.PaymentData
import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity

// Packs two ints into one long, the first one in the upper 32 bits.
fun packInts(high: Int, low: Int): Long = (low.toLong() and 4294967295L) or (high.toLong() shl 32)

// Rounds both coordinates and packs them, x in the upper 32 bits.
fun Offset.round(): Long {
    val roundedX = Math.round(x)
    // The mask keeps a negative y from sign-filling the upper half. Offset(1.6f, -2.4f) rounds to
    // x=2, y=-2, which gives 0x2_FFFFFFFE.
    return (Math.round(y).toLong() and 4294967295L) or (roundedX.toLong() shl 32)
}

@Composable
fun showKioskCash(
    context: Context,
    amountToPay: Double,
    onDataReceived: (PaymentData) -> Unit,
) {
    // The amount travels as a Double extra under "amountToPay".
    val kioskCashIntent = Intent(context, KioskCashActivity::class.java).putExtra(
        "amountToPay",
        amountToPay,
    )
    rememberActivityResultLauncher(
        contract = ActivityResultContracts.StartActivityForResult(),
        intent = kioskCashIntent,
        onResult = remember(onDataReceived) {
            // Keyed on onDataReceived, so the callback is rebuilt only when that lambda changes.
            ActionRunner(0, onDataReceived)
        },
    )
}
