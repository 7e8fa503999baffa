package overview

import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.status.PaymentError
import payment2.PaymentType

/** The payment types of [source] whose method is one of [allowed]; loading and failures pass as they are. */
internal class AllowedTypesFlow(
    source: Flow<LoadState<List<PaymentType>, PaymentError>>,
    allowed: Set<PaymentType.PaymentMethod>,
) : Flow<LoadState<List<PaymentType>, PaymentError>> by source.map({ state ->
    if (state is LoadState.Success) LoadState.Success(state.data.filter { it.type in allowed }) else state
})
