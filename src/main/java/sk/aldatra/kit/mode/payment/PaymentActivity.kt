/*
 * Hosts the payment flow: on creation it launches resolving of unfinished bills and, without
 * waiting, shows PaymentScreenHost inside a Theme built from KioskThemeHolder.theme. Unlike the
 * order flow, the nav controller is remembered right here in setContent and passed down with the
 * activity.
 */
package sk.aldatra.kit.mode.payment

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.dimens.Theme
import app.events.EventSink
import app.kiosk.theme.KioskThemeHolder
import app.payment.error.BasePaymentErrorActivity
import bills.payment.UnfinishedBillsResolver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PaymentActivity : BasePaymentErrorActivity() {

    @Inject
    lateinit var navigationManager: EventSink

    @Inject
    lateinit var resolveUnfinishedBillsUseCase: UnfinishedBillsResolver

    override val edgeToEdgeEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Placed after super.onCreate, where Hilt injects the fields; cancelled with
        // lifecycleScope when the activity is destroyed.
        lifecycleScope.launch {
            resolveUnfinishedBillsUseCase.resolveUnfinishedBills()
        }
        setContent {
            val navController = rememberNavController()

            Theme(KioskThemeHolder.theme) {
                PaymentScreenHost(
                    activity = this,
                    navController = navController
                )
            }
        }
    }
}
