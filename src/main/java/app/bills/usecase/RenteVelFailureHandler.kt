/*
 * Failure callback for preliminary bill creation. It logs the error through the use case's events,
 * then stores Error in the shared result reference.
 */
package app.bills.usecase

import app.status.PaymentError
import kotlin.jvm.internal.Ref

class RenteVelFailureHandler(
    private val useCase: CreateRenteVelUseCase,
    private val result: Ref.ObjectRef<CreateRenteVelUseCase.Result>
) : (PaymentError) -> Unit {

    override operator fun invoke(error: PaymentError) {
        useCase.events(RenteVelFailedMessage(error))
        result.element = CreateRenteVelUseCase.Result.Error
    }
}
