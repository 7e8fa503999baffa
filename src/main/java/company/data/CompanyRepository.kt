package company.data

import app.status.LoadState
import kotlinx.coroutines.flow.Flow

/**
 * The company's data as the device keeps it; [CompanyRepositoryImpl] fetches it from the API.
 */
interface CompanyRepository {

    /**
     * Replaces the stored bank accounts with those that the API gives for the device type and
     * serial number.
     */
    fun synchronizeBankAccounts(id: String, secondaryId: String): Flow<LoadState<Unit, *>>
}
