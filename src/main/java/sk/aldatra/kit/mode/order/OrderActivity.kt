/*
 * Hosts the order flow: on creation it starts resolving unfinished bills in a coroutine and,
 * without waiting, shows OrderScreen inside Theme, passing itself so OrderNavHost can reach
 * navigationManager.
 */
package sk.aldatra.kit.mode.order

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.dimens.Theme
import app.events.EventSink
import bills.payment.UnfinishedBillsResolver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import sale.navigation.BaseSaleActivity

@AndroidEntryPoint
class OrderActivity : BaseSaleActivity() {

    @Inject
    lateinit var navigationManager: EventSink

    @Inject
    lateinit var resolveUnfinishedBillsUseCase: UnfinishedBillsResolver

    override val edgeToEdgeEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Follows super.onCreate, where Hilt injects the fields; lifecycleScope cancels this if
        // the activity is destroyed.
        lifecycleScope.launch {
            resolveUnfinishedBillsUseCase.resolveUnfinishedBills()
        }
        setContent {
            Theme {
                OrderScreen(this)
            }
        }
    }
}
