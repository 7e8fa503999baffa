/*
 * Runs a cash payment in its own activity, taking the amount to pay from the launching intent.
 * onCreate builds a Compose tree: the kiosk theme, composition locals exposing this activity and
 * the nav controller, a NavigationHost bound to the injected event sink, and a full-screen column
 * holding a NavHost. That NavHost registers one nested graph, the cash transaction graph, which
 * starts from a destination built with the amount.
 */
package sk.aldatra.kit.feature.kioskcashmodule

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import app.dimens.LocalExtendedColors
import app.dimens.Theme
import app.events.EventSink
import app.kiosk.theme.KioskThemeHolder
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import app.navigation3.NavigationHost
import javax.inject.Inject
import kiosk.cash.CashActivityBase
import kiosk.cash.CashNavigation
import kiosk.cash.CashTransactionRoute

// Public: the activity component (app.di.ActivityComponentImpl, a kiosk.cash.CashSessionListener) fills its fields.
class KioskCashActivity : CashActivityBase() {

    /**
     * Must be assigned before onCreate reaches NavigationHost; reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigationManager: EventSink

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()

            Theme(KioskThemeHolder.theme) {
                // Everything composed inside this block, NavigationHost and the NavHost included,
                // sees this activity and the same navController through these locals.
                CompositionLocalProvider(
                    LocalActivity provides this,
                    LocalNavController provides navController,
                ) {
                    NavigationHost(navigationManager)
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(LocalExtendedColors.current.material.background, RectangleShape),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The start destination is the nested graph's route, so the host enters
                        // the cash graph and lands on that graph's own start destination.
                        NavHost(navController = navController, startDestination = CashTransactionRoute) {
                            // A missing "amountToPay" extra yields 0.0, so the transaction opens
                            // with an amount of zero instead of failing.
                            val amount = intent.getDoubleExtra("amountToPay", 0.0)
                            navigation<CashTransactionRoute>(
                                startDestination = CashTransactionRoute.CashTransaction(amount),
                                builder = CashNavigation,
                            )
                        }
                    }
                }
            }
        }
    }
}
