/*
 * Turns a stream of loaded text blocks into the list of reason choices for one operation
 * direction. collect wraps the downstream collector in FilteredReasonsCollector and hands it to
 * the source flow, so each upstream value is converted and re-emitted as it arrives. On success,
 * the block whose kind matches the direction supplies the items. Failure and Loading pass through
 * with the same meaning.
 */
package app.evvovio

import app.status.LoadState
import app.status.PaymentError
import app.text.TextBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetFinancialOperationReasonsUseCase(
    private val reasonsFlow: Flow<LoadState<List<TextBlock>, PaymentError>>,
    private val params: ReasonsRepositoryHolder,
    private val direction: OperationDirection
) :
    Flow<LoadState<List<ReasonKey>, PaymentError>> {
    class FilteredReasonsCollector(
        val downstream: FlowCollector<LoadState<List<ReasonKey>, PaymentError>>,
        params: ReasonsRepositoryHolder,
        val direction: OperationDirection
    ) : FlowCollector<LoadState<List<TextBlock>, PaymentError>> {

        override suspend fun emit(value: LoadState<List<TextBlock>, PaymentError>) {
            downstream.emit(
                when (value) {
                    is LoadState.Success -> {
                        // DEPOSIT selects DEPOSIT_REASON blocks and WITHDRAW selects
                        // WITHDRAW_REASON blocks.
                        val propertyIndex = when (direction) {
                            OperationDirection.DEPOSIT -> TextBlock.TextKind.DEPOSIT_REASON
                            OperationDirection.WITHDRAW -> TextBlock.TextKind.WITHDRAW_REASON
                        }
                        val data = value.data
                        // Only the first block of the matching kind is used, and later blocks of
                        // that kind are ignored.
                        val propertyData = data.firstOrNull {
                            it.type == propertyIndex
                        }
                        // Each item becomes a DefaultReasonKey, and a CustomReasonKey is appended
                        // at the end only when the list is not empty. For example, two items give
                        // three keys, while a missing block or an empty block gives an empty list
                        // with no custom entry.
                        val localReasons = (propertyData?.items ?: emptyList()).map<TextBlock.TextItem, ReasonKey> {
                            ReasonKey.DefaultReasonKey(
                                it
                            )
                        }.let { if (it.isNotEmpty()) it + ReasonKey.CustomReasonKey() else it }

                        LoadState.Success(data = localReasons)
                    }
                    is LoadState.Failure -> LoadState.Failure(value.type)
                    LoadState.Loading -> LoadState.Loading //LoadState.Loading is Expected
                }
            )
        }

    }

    override suspend fun collect(downstream: FlowCollector<LoadState<List<ReasonKey>, PaymentError>>) {
        reasonsFlow.collect(
            FilteredReasonsCollector(
                downstream,
                params,
                direction
            )
        )
    }

}
