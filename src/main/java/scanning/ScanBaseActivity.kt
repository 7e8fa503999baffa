package scanning

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Base of the camera scan activities: it takes the [ScanSession] that started the activity
 * ([ScannerSession.active]) and sets the activity's result code.
 */
abstract class ScanBaseActivity : ComponentActivity() {

    internal lateinit var sender: ScanSession

    override fun onCreate(savedInstanceState: Bundle?) {
        sender = ScannerSession.active ?: ScannerSession(applicationContext)
        super.onCreate(savedInstanceState)
    }

    fun setScanResult(resultCode: Int) = setResult(resultCode)
}
