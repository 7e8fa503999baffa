/*
 * Renders the checkout payment area for one payment state inside a full-width column centered on
 * both axes. The state picks the content: payment options, a payment-type header, an amount row or
 * an error icon. The label, items and action objects captured at construction feed those calls.
 * Before drawing, it works out whether the state argument changed and skips the whole body when
 * nothing did.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import order.checkout.OrderCheckoutScreenUiState

class StatefulContent(
    private val scope: y.t0_2,
    private val label: String,
    private val items: List<payment2.PaymentType>,
    private val actions: checkout.ActionReferenceFunction,
    private val options: checkout.LaunchActionFunction,
    private val successActions: checkout.SuccessActionFunction,
    private val selectedIndex: Int
) : Function3<OrderCheckoutScreenUiState.PaymentState, Composer, Int, Unit> {
    override fun invoke(
        payment2: OrderCheckoutScreenUiState.PaymentState,
        composer: Composer,
        modifier: Int
    ) {
        var dirty = modifier
        // When the caller's flags say nothing about the state argument (bits 0xe clear), the
        // composer is asked instead: 4 marks the state as changed and 2 as unchanged.
        if ((modifier and 0xe) == 0) {
            dirty = modifier or (if (composer.changed(payment2)) 4 else 2)
        }
        // Example: flags 16 with an unchanged state give dirty 18, which masks to 18 and skips. A
        // changed state gives 20, which masks to 16 and recomposes.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifierVar = D1.f_2.e(Modifier.fillMaxWidth(), scope)
            Column(
                modifierVar,
                Arrangement.Center,
                Alignment.CenterHorizontally
            ) {
                when (payment2) {
                    OrderCheckoutScreenUiState.PaymentState.SelectPaymentState -> {
                        showPaymentOptions(
                            label,
                            items,
                            actions,
                            options,
                            composer,
                            64
                        )
                    }

                    is OrderCheckoutScreenUiState.PaymentState.UsePaymentTerminalState -> {
                        showPaymentTypeHeader(
                            payment2.paymentType,
                            composer,
                            0
                        )
                    }

                    is OrderCheckoutScreenUiState.PaymentState.SuccessPaymentState -> {
                        // The success row receives the out-of-paper flag and the selectedIndex
                        // captured at construction.
                        showAmountRow(
                            successActions,
                            payment2.isOutOfPaper,
                            selectedIndex,
                            composer,
                            0
                        )
                    }

                    is OrderCheckoutScreenUiState.PaymentState.FailurePaymentState -> {
                        showIcon(
                            payment2.errorMessage,
                            options,
                            composer,
                            8
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
