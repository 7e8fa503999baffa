package banknote

import app.cashier.CashierDrumModel
import java.util.Observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The banknote recycler's drums: the drum model each time the recycler reports its drums (null until
 * the first report).
 */
class CashDrumsManager(private val controller: BanknoteController) {
    val drumsState: Flow<CashierDrumModel?> = callbackFlow {
        val model = controller.cashierDrumModel
        val observer = Observer { _, _ -> trySend(model) }
        model.addObserver(observer)
        send(model.takeIf { it.drumInfo != null })
        awaitClose { model.deleteObserver(observer) }
    }
}
