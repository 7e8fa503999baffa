package contacts.data

import app.contacts.CompanyCustomersDto
import app.contacts.GetCompanyCustomersRequest
import app.contacts.GetPersonCustomersRequest
import app.contacts.PersonCustomersDto
import app.contacts2.SetCompanyCustomersTimestamp
import app.contacts2.SetPersonCustomersTimestamp
import app.flow.ResultCollector
import app.status.LoadState
import app.status.PaymentError
import customers.CompanyCustomersCollector
import customers.ContactsDispatcher
import customers.ContactsLambda
import customers.PersonCustomersCollector
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Syncs person customers, then company customers, and stores both together; saved timestamps move
 * forward only after the store step has run.
 */
class SynchronizeCustomersJob(
    private val repository: ContactsRepositoryImpl,
    private val accountId: String,
    private val groupName: String,
    private val includeCollection: Boolean
) {
    suspend operator fun invoke(
        collector: FlowCollector<LoadState<Unit, PaymentError>>
    ) {
        repository.settings.apply {
            // With includeCollection, both timestamps are cleared first, so the requests below are
            // built with a null timestamp. This must run before personTimestamp is read.
            if (includeCollection) {
                withContext(config) { SetPersonCustomersTimestamp(this@apply, null, null).invoke() }
                withContext(config) { SetCompanyCustomersTimestamp(this@apply, null, null).invoke() }
            }
        }

        // first() takes the stored value once; later changes to the setting do not affect this
        // request.
        repository.settings.personTimestamp.first().let {
            GetPersonCustomersRequest(
                accountId = accountId,
                groupName = groupName,
                timestamp = it,
                deleted = false
            )
        }.let {
            ContactsLambda(kind = 0, payload = it)
        }.let {
            repository.personCustomers.api.request(it, "customers/v2.0/get")
        }.collect(
            PersonCustomersCollector(
                ResultCollector(
                    collector = collector,
                    block = CollectionSyncJob(
                        repository = repository,
                        accountId = accountId,
                        groupName = groupName,
                        collector = collector,
                        includeCollection = includeCollection
                    )
                )
            )
        )
    }

    /**
     * Invoked with the person response, so the company request is only made after persons have
     * been received.
     */
    private class CollectionSyncJob(
        private val repository: ContactsRepositoryImpl,
        private val accountId: String,
        private val groupName: String,
        private val collector: FlowCollector<LoadState<Unit, PaymentError>>,
        private val includeCollection: Boolean
    ) {
        suspend operator fun invoke(personDto: PersonCustomersDto) {
            repository.settings.companyTimestamp.first().let {
                GetCompanyCustomersRequest(
                    accountId = accountId,
                    groupName = groupName,
                    timestamp = it,
                    deleted = false
                )
            }.let {
                ContactsDispatcher(kind = 0, payload = it)
            }.let {
                repository.companyCustomers.api.request(it, "addressbook/v2.0/getcollection")
            }.collect(
                CompanyCustomersCollector(
                    ResultCollector(
                        collector = collector,
                        block = CollectionItemsJob(
                            repository = repository,
                            includeCollection = includeCollection,
                            collector = collector,
                            personDto = personDto
                        )
                    )
                )
            )
        }

        /**
         * Holds the person response so persons and companies can be stored in one update.
         */
        private class CollectionItemsJob(
            private val repository: ContactsRepositoryImpl,
            private val includeCollection: Boolean,
            private val collector: FlowCollector<LoadState<Unit, PaymentError>>,
            private val personDto: PersonCustomersDto
        ) {
            suspend operator fun invoke(companyDto: CompanyCustomersDto) {
                repository.dataSource.apply {
                    withContext(dispatcher) {
                        // Both responses go into one ContactsUpdate, so neither list is stored
                        // without the other.
                        ContactsUpdate(
                            dataSource = this@apply,
                            includeCollection = includeCollection,
                            personCustomers = personDto,
                            companyCustomers = companyDto
                        )()
                    }
                }
                // Timestamps are written only after ContactsUpdate returns. If it throws, the old
                // timestamps remain and the next run requests the same range again.
                repository.settings.apply {
                    withContext(config) { SetPersonCustomersTimestamp(this@apply, personDto.newTimeStamp, null).invoke() }
                    withContext(config) { SetCompanyCustomersTimestamp(this@apply, companyDto.newTimeStamp, null).invoke() }
                }
                // Success is emitted last, after both the data and the timestamps are saved.
                collector.emit(LoadState.Success(data = Unit))
            }
        }
    }
}
