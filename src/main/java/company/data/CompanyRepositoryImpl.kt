/*
 * Keeps company data in step across a remote API, a local bank account database and key-value
 * preferences. synchronizeBankAccounts posts a request and, once a response is parsed, replaces
 * the stored accounts in one transaction before emitting Success. observeBankAccounts then streams
 * that database as mapped LoadState lists. setCurrentCompanyDetail writes a company detail field
 * by field into preferences, and companyDetailFlow reads the same seven keys back into a
 * CompanyDetail or null.
 */
package company.data

import app.bank.CompanyDetail
import app.bankaccount.BankAccount
import app.datasource.BankAccountsCollector
import app.datasource.BankApiHolder
import app.datasource.CompanyApiHolder
import app.flow.ResultCollector
import preferences.PreferenceStorage
import app.status.LoadState
import app.status.PaymentError
import bankaccount.BankAccountDataSource
import company.data.model.BankAccountsRequest
import company.data.model.BankAccountsDto
import io.ktor.client.request.setBody
import app.bankaccount.BankAccount as BankAccountEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class CompanyRepositoryImpl(
    private val dispatcher: CoroutineDispatcher,
    val companyApiProvider: CompanyApiHolder,
    private val apiProvider: BankApiHolder,
    private val localStorageProvider: PreferenceStorage,
    private val bankAccountsLocalDataSource: BankAccountDataSource
) : CompanyRepository {

    /**
     * The flow is cold, so nothing is posted until it is collected, and each new collection posts
     * again.
     */
    override fun synchronizeBankAccounts(id: String, secondaryId: String): Flow<LoadState<Unit, *>> =
        flow<LoadState<Unit, PaymentError.RemoteError>> {
            val request = BankAccountsRequest(id, secondaryId)

            // The body is attached through the request-builder lambda, and the path is resolved
            // against whatever base the api instance holds.
            apiProvider.api.blindPost(
                { it.setBody(request) },
                "companies/v1.0/getBankAccounts"
            ).collect(
                BankAccountsCollector(
                    ResultCollector(this) { response: BankAccountsDto ->
                        // Replaces all locally stored bank accounts with the received ones.
                        withContext(bankAccountsLocalDataSource.dispatcher) {
                            // This block runs on the data source's own dispatcher rather than on
                            // the caller's.
                            val database = bankAccountsLocalDataSource.database
                            // The deleteAll and the inserts share one transaction, so if an insert
                            // throws, the earlier delete is rolled back with it.
                            database.transaction {
                                database.bankAccountQueries.deleteAll()
                                // An empty response list leaves the table empty, while three
                                // received accounts become three rows inserted in response order.
                                val bankAccounts = response.bankAccounts.map {
                                    BankAccountEntity(it.iban, it.name, it.swift, it.active)
                                }
                                for (bankAccount in bankAccounts) {
                                    database.bankAccountQueries.insert(bankAccount)
                                }
                            }
                        }
                        // This runs only after withContext returns, so Success means the
                        // transaction has already finished.
                        emit(LoadState.Success(Unit))
                    }
                )
            )
        }

    /**
     * The seven writes are separate calls, so a collector of companyDetailFlow may briefly see old
     * and new values mixed between them.
     */
    suspend fun setCurrentCompanyDetail(companyDetail: CompanyDetail) {
        companyDetail.run {
            // Each field has its own key. These keys must match the ones read by
            // companyDetailFlow, or the stored detail will never be read back.
            localStorageProvider.putOrRemoveString("company_id", id)
            localStorageProvider.putOrRemoveString("company_name", name)
            localStorageProvider.putOrRemoveString("company_street", street)
            localStorageProvider.putOrRemoveString("company_city", city)
            localStorageProvider.putOrRemoveString("company_zip_code", zipCode)
            localStorageProvider.putOrRemoveString("company_country_code", countryCode)
            localStorageProvider.putOrRemoveBoolean("is_company_vat_payer", isVatPayer)
        }
    }

    /**
     * combine emits nothing until every one of the seven flows has emitted once, and after that it
     * emits again whenever any of them changes.
     */
    val companyDetailFlow =
        combine<Any?, CompanyDetail?>(
            localStorageProvider.getString("company_id"),
            localStorageProvider.getString("company_name"),
            localStorageProvider.getString("company_street"),
            localStorageProvider.getString("company_city"),
            localStorageProvider.getString("company_zip_code"),
            localStorageProvider.getString("company_country_code"),
            localStorageProvider.getBoolean("is_company_vat_payer")
        ) { values ->
            val (id, name, street, city, zipCode) = values.take(5).map { it as String? }
            // Destructuring stops at five components, so the sixth and seventh values are read by
            // index, and their order must match the argument order given to combine.
            val countryCode = values[5] as String?
            val vatPayer = values[6] as Boolean?
            if (id == null || name == null || street == null || city == null || zipCode == null || countryCode == null || vatPayer == null) {
                // A single missing key, for example a stored detail with no country code, yields
                // null instead of a partial CompanyDetail.
                null
            } else {
                CompanyDetail(
                    id = id,
                    name = name,
                    street = street,
                    city = city,
                    zipCode = zipCode,
                    countryCode = countryCode,
                    isVatPayer = vatPayer
                )
            }
        }

    /**
     * The stored bank accounts, each list mapped by BankAccountListMappingCollector (what variant
     * 0 of CompanyFlowTransformer does), read on the dispatcher.
     */
    fun observeBankAccounts(): Flow<LoadState<List<BankAccount>, *>> =
        flow<LoadState<List<BankAccount>, *>> {
            // Each list from the data source passes through the mapping collector into this flow's
            // collector, and collection lasts as long as bankAccounts keeps emitting.
            bankAccountsLocalDataSource.bankAccounts.collect(BankAccountListMappingCollector<Any?>(this))
        }.flowOn(dispatcher)

}
