package sale.navigation

import android.os.Bundle
import androidx.activity.enableEdgeToEdge

/**
 * Base of the kiosk mode activities (order mode): a subclass that sets [edgeToEdgeEnabled] draws
 * behind the system bars.
 */
open class BaseSaleActivity : app.locale.LanguageOverrideActivity() {

    open val edgeToEdgeEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (edgeToEdgeEnabled) enableEdgeToEdge()
        super.onCreate(savedInstanceState)
    }
}
