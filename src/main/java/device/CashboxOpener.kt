package device

import android.app.Application
import android.content.Intent

class CashboxOpener {
    // Holds the application that sends the broadcast. (A second constructor that wrapped an
    // obfuscated stream type, which openCashbox could not cast to Application, is left out.)
    val target: Any

    constructor(context: Application) {
        this@CashboxOpener.target = context
    }

    fun openCashbox() {
        // Receivers registered for this action get cashbox_open set to true; sendBroadcast returns
        // without waiting for them.
        val intent = Intent("android.intent.action.CASHBOX")
        intent.putExtra("cashbox_open", true)
        (target as Application).sendBroadcast(intent)
    }
}
