package activations

import activation.model.ActivationStatus
import activation.model.InitActivationDto
import app.status.LoadState
import app.status.PaymentError
import app.variant.Variant
import kotlinx.coroutines.flow.FlowCollector

/**
 * Преобразователь состояния активации.
 *
 * Класс преобразует результат запроса активации
 * ([LoadState]<[InitActivationDto]>) в [LoadState]<[Variant]>
 * и передаёт его в [collector].
 *
 * @param collector Коллектор, обрабатывающий результаты преобразования,
 * где тип элементов — [LoadState]<[Variant]>.
 */
class ActivationStateMapper(
    private val collector: FlowCollector<LoadState<Variant, PaymentError>>,
) : FlowCollector<LoadState<InitActivationDto, PaymentError>> {

    /**
     * Обрабатывает результат загрузки [value] и преобразует его в
     * [Variant] на основе статуса активации:
     *  - [ActivationStatus.ALREADY_ACTIVATED];
     *  - [ActivationStatus.AWAITING_ACTIVATION]
     */
    override suspend fun emit(value: LoadState<InitActivationDto, PaymentError>) {
        val result: LoadState<Variant, PaymentError> = when (value) {
            is LoadState.Failure -> {
                // Rebuilt with the same type so the failure fits LoadState<Variant>.
                LoadState.Failure(value.type)
            }

            LoadState.Loading -> {
                LoadState.Loading
            }

            is LoadState.Success -> {
                // Used as an expression with no else, so a new ActivationStatus value stops this
                // from compiling until it is mapped.
                when (value.data.status) {
                    ActivationStatus.ALREADY_ACTIVATED -> {
                        // An already activated device maps to Standard, one still awaiting
                        // activation to Extended.
                        LoadState.Success<Variant>(data = Variant.Standard)
                    }

                    ActivationStatus.AWAITING_ACTIVATION -> {
                        LoadState.Success<Variant>(data = Variant.Extended)
                    }
                }
            }
        }
        // Exactly one result is emitted per input, Loading included.
        collector.emit(result)
    }
}
