/*
 * Exposes two read-only properties, account as NorroRelScheduler and state as
 * CheckNorroRelUseCase.
 */
package bill.payment

import app.closure.printing.NorroRelScheduler
import closure.usecase.CheckNorroRelUseCase

interface BillDetail {
    val account: NorroRelScheduler
    val state: CheckNorroRelUseCase
}
