/*
 * Runs the automatic withdrawals and then the local closure, reporting progress to the given
 * collector. It emits Loading, then runs the withdrawals. It then reads the current closure id,
 * the fiscal day number and the closure summary, optionally prints, records drawer values, closes
 * the closure and resets the document number. A failed withdrawal, a missing summary or a failed
 * print emits a single Failure and returns before any drawer row, closure state or document number
 * is written. A full run ends with Success.
 */
package closure.usecase

import app.closure3.Closure
import app.flow.successOrNull
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError
import drawer.DrawerItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.lastOrNull
import logging.LogEvent
import payment2.PaymentType

class DoWithdrawalsAndLocalNorroRelContinuation(
    private val dependencies: WithdrawalsClosureDependencies,
    private val withPrinting: Boolean
) {

    suspend operator fun invoke(
        collector: FlowCollector<LoadState<*, *>>
    ) {
        collector.emit(LoadState.Loading)

        // The when only picks the branch. An Error stops the run here, and a Success carries
        // nothing that later steps use.
        when (val result = dependencies.deviceConnector.run()) {
            is DoAutomaticWithdrawalsUseCase.Result.Error -> {
                collector.emit(LoadState.Failure(result.error))
                return
            }

            is DoAutomaticWithdrawalsUseCase.Result.Success -> Unit
        }

        val closureId = dependencies.idProvider().value
        // Stays null when the document-info request does not succeed, and that null is passed on
        // as the closure's protocol number.
        val fiscalDayNumber = dependencies.protocolCommands.requestDocInfo().successOrNull()?.fiscalDayNumber

        // Missing closure data ends with a general error that has no cause.
        val norroRelWithUserName = dependencies.closureLoader.buildSummary(closureId) ?: run {
            dependencies.logger(MissingClosureDataMessage(closureId))
            return collector.emit(
                LoadState.Failure(
                    PaymentError.GeneralError()
                )
            )
        }

        if (withPrinting) {
            // The print continuation emits into a private flow, and only its last state is kept.
            // Its Loading and Success therefore never reach the outer collector, and only a
            // Failure is forwarded.
            val withdrawalsPrintState = flow<LoadState<*, *>> {
                PrintNorroRelContinuation(
                    dependencies = dependencies.printUseCase,
                    closureId = closureId
                )(collector = this)
            }.lastOrNull()
            if (withdrawalsPrintState is LoadState.Failure<*>) {
                return collector.emit(withdrawalsPrintState)
            }
        }

        // With trash enabled, each payment type in the summary is recorded with its current drawer
        // value. Otherwise every PaymentMethod entry is recorded with 0.0.
        val withdrawalsAfterClosure = if (dependencies.stateMachine.isTrashEnabled()) {
            val groupedPayments = norroRelWithUserName.paymentTypeAndDrawerValue

            groupedPayments.map { (paymentType, currentDrawerValue) ->
                DrawerItem(
                    id = 0L,
                    value = currentDrawerValue,
                    paymentType = paymentType
                )
            }
        } else {
            PaymentType.PaymentMethod.entries.map {
                DrawerItem(
                    id = 0L,
                    value = 0.0,
                    paymentType = it
                )
            }
        }

        // Drawer values are saved before the closure is closed, so a failure above leaves both
        // untouched.
        dependencies.rowSaver.recordDrawerStateForTrackedPaymentTypes(
            drawerItemList = withdrawalsAfterClosure
        )
        dependencies.closureWriter.closeClosure(
            closureId = Closure.ClosureId(closureId),
            protocolNumber = fiscalDayNumber?.toLong()
        )
        dependencies.finisher.resetDocumentNumber()

        collector.emit(LoadState.Success(FxRepFResponse))
    }

    /**
     * Builds the error event only when the logger invokes it, printing the id through
     * Closure.ClosureId.
     */
    private class MissingClosureDataMessage(
        private val closureId: Long
    ) : () -> LogEvent {
        override fun invoke(): LogEvent {
            val errorMessage = "No closure data were found for closure with id ${Closure.ClosureId(closureId)}"
            return LogEvent.MessageEvent.ErrorMessageEvent(errorMessage)
        }
    }

}
