package gallatro

import kotlinx.coroutines.flow.update
import payment2.PaymentType

// Cash balance of the drawer, zero when the use case reports none
internal suspend fun GallaTroViewModel.collectDrawerBalance() {
    // Keeps only the cash entry of the balance map. It falls back to 0.0 when cash is missing.
    discountRateFlow.update {
        getDrawerBalanceUseCase()[PaymentType.PaymentMethod.CASH] ?: 0.0
    }
}
