package device

import android.app.Application
import android.content.Intent
import io.ktor.utils.io.jvm.javaio.e_2
import options.DefaultOptions
import stream.StreamWrapper

class CashboxOpener {
    // Holds either the application or a wrapped stream, depending on the constructor used.
    val target: Any

    constructor(context: Application) {
        this@CashboxOpener.target = context
    }

    constructor(soapConnector: e_2) {
        this.target = StreamWrapper(soapConnector, DefaultOptions)
    }

    fun openCashbox() {
        // Receivers registered for this action get cashbox_open set to true; sendBroadcast returns
        // without waiting for them.
        val intent = Intent("android.intent.action.CASHBOX")
        intent.putExtra("cashbox_open", true)
        (target as Application).sendBroadcast(intent)
    }
}
