/*
 * Exposes stored payment types as a flow of load states and holds the source, serial-number
 * repository and stores that PaymentTypesSynchronizer reaches through this class.
 */
package paymenttypes

import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.util.ProjectConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import payment.types.PaymentTypesSource
import payment2.PaymentType
import app.status.PaymentError

class PaymentTypesRepositoryImpl(
    dispatcher: CoroutineDispatcher,
    val source: PaymentTypesSource,
    val dispatchers: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    val localStore: CodeListsLocalDataSource,
    val timestampStore: CodeListsSettings
) {
    /**
     * Each collector starts its own collection of the local query, wrapped in PaymentTypesMapper,
     * and flowOn moves that upstream work onto the given dispatcher.
     */
    val paymentTypesFlow: Flow<LoadState<List<PaymentType>, PaymentError>> =
        flow { localStore.paymentTypesQuery.collect(PaymentTypesMapper(this)) }.flowOn(dispatcher)
}
