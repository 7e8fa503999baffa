package company.data

import app.bank.CompanyDetail
import app.bankaccount.BankAccount
import app.datasource.BankAccountsCollector
import app.datasource.BankApiHolder
import app.datasource.CompanyApiHolder
import app.flow.ResultCollector
import app.preference.PreferenceStorage
import app.status.LoadState
import app.support.SupportUtils
import company.data.model.BankAccountsRequest
import company.data.model.BankAccountsResponse
import db.BankAccount as BankAccountEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class CompanyRepositoryImpl(
    dispatcher: CoroutineDispatcher,
    private val companyApiProvider: CompanyApiHolder,
    private val apiProvider: BankApiHolder,
    private val localStorageProvider: PreferenceStorage,
    private val bankAccountsLocalDataSource: BankAccountsLocalDataSource
) : CompanyRepository {

    override fun synchronizeBankAccounts(id: String, secondaryId: String): Flow<LoadState<Unit, *>> =
        flow {
            val request = BankAccountsRequest(id, secondaryId)

            apiProvider.apiClient.post(
                { setBody(request) },
                "companies/v1.0/getBankAccounts"
            ).collect(
                BankAccountsCollector(
                    ResultCollector(this) { response: BankAccountsResponse ->
                        // Replaces all locally stored bank accounts with the received ones.
                        withContext(bankAccountsLocalDataSource.dispatcher) {
                            // Database work runs on the data source's dispatcher rather than on
                            // the collector's context.
                            val database = bankAccountsLocalDataSource.database
                            // The delete and all inserts share one transaction, so readers of the
                            // table never see it emptied between the delete and the inserts.
                            database.transaction {
                                database.bankAccountQueries.deleteAll()
                                val bankAccounts = response.bankAccounts.map {
                                    BankAccountEntity(it.iban, it.name, it.swift, it.active)
                                }
                                for (bankAccount in bankAccounts) {
                                    database.bankAccountQueries.insert(bankAccount)
                                }
                            }
                        }
                        // Success is emitted only after the transaction has returned.
                        emit(LoadState.Success(Unit))
                    }
                )
            )
        }

    suspend fun setCurrentCompanyDetail(companyDetail: CompanyDetail) {
        companyDetail.run {
            // Each field has its own key. These keys must match the ones read by
            // currentCompanyDetail, or the stored detail will never be read back.
            localStorageProvider.putOrRemoveString("company_id", id)
            localStorageProvider.putOrRemoveString("company_name", name)
            localStorageProvider.putOrRemoveString("company_street", street)
            localStorageProvider.putOrRemoveString("company_city", city)
            localStorageProvider.putOrRemoveString("company_zip_code", zipCode)
            localStorageProvider.putOrRemoveString("company_country_code", countryCode)
            localStorageProvider.putOrRemoveBoolean("is_company_vat_payer", vatPayer)
        }
    }

    /**
     * Recombines whenever any of the seven keys changes. If any value is missing, it emits null
     * instead of a partial detail.
     */
    val currentCompanyDetail =
        SupportUtils.combine7Flows(
            localStorageProvider.getString("company_id"),
            localStorageProvider.getString("company_name"),
            localStorageProvider.getString("company_street"),
            localStorageProvider.getString("company_city"),
            localStorageProvider.getString("company_zip_code"),
            localStorageProvider.getString("company_country_code"),
            localStorageProvider.getBoolean("is_company_vat_payer")
        ) { id, name, street, city, zipCode, countryCode, vatPayer ->
            if (id == null || name == null || street == null || city == null || zipCode == null || countryCode == null || vatPayer == null) {
                null
            } else {
                CompanyDetail(
                    id = id,
                    name = name,
                    street = street,
                    city = city,
                    zipCode = zipCode,
                    countryCode = countryCode,
                    vatPayer = vatPayer
                )
            }
        }

    /**
     * Variant 0 wraps the collector in BankAccountListMappingCollector, so the items are domain
     * BankAccounts. The cast only restores the element type that the untyped transformer drops.
     */
    @Suppress("UNCHECKED_CAST")
    val bankAccounts: Flow<LoadState<List<BankAccount>, Any>> =
        (CompanyFlowTransformer(bankAccountsLocalDataSource.bankAccounts, 0) as Flow<LoadState<List<BankAccount>, Any>>)
            .flowOn(dispatcher)

}
