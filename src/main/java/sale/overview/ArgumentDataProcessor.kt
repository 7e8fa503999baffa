/*
 * Reads the remote result timeout once and, unless it is zero, asks the overview view to show the
 * checkout result built from the success route's data. The item carries the amount to return, the
 * return type mapped from the route's enum and the timeout as its display duration.
 */
package sale.overview

import app.flow.isNegative
import kotlinx.coroutines.flow.first
import returns.DocumentCompletedData
import returns.ReturnType
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ArgumentDataProcessor(
    private val viewModel: OverviewScreenViewModel,
    private val route: SaleRoute.CheckoutResult.Success,
) {
    suspend fun run() {
        val resultTimeout = viewModel.remoteSettingsRepository.timeout().first().toDuration(DurationUnit.SECONDS)
        val view = viewModel.view
        // A zero timeout skips showItem entirely; any other value, such as 5 seconds, becomes
        // displayDuration.
        if (resultTimeout != 0.seconds) {
            // The item is null when the route data or its amountToReturn is null, or when
            // isNegative reports true for the amount; showItem is still called in that case.
            view.showItem(
                item = route.data?.amountToReturn
                    ?.takeIf { !it.isNegative() }
                    ?.let { totalPrice ->
                        DocumentCompletedData(
                            amountToReturn = totalPrice,
                            returnType = when (route.data?.returnType) {
                                SaleRoute.CheckoutReturnType.TO_BE_PAID_OUT ->
                                    ReturnType.TO_BE_PAID_OUT

                                SaleRoute.CheckoutReturnType.TO_BE_RETURNED ->
                                    ReturnType.TO_BE_RETURNED

                                // A route without a return type is treated as to be returned.
                                null ->
                                    ReturnType.TO_BE_RETURNED
                            },
                            displayDuration = resultTimeout,
                        )
                    },
            )
        }
    }
}
