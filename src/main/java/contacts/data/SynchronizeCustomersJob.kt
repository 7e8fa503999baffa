/*
 * Syncs person and company customer lists for one account and group through two chained requests.
 * Invoking the job may first clear both stored timestamps, then posts a person request built from
 * the stored person timestamp. CollectionSyncJob is the action given for the person result; it
 * posts the company request. CollectionItemsJob is the action given for the company result; it
 * stores both DTOs in one update, saves both new timestamps and emits Success. The caller's
 * collector is passed down through all three stages, and this file emits Success only after both
 * responses are stored.
 */
@file:Suppress("UNCHECKED_CAST")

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
 * accountId and groupName fill the deviceType and serialNumber fields of both requests.
 * includeCollection clears the stored timestamps first and also makes the final update replace all
 * stored data.
 */
internal class SynchronizeCustomersJob(
    private val repository: ContactsRepositoryImpl,
    private val accountId: String,
    private val groupName: String,
    private val includeCollection: Boolean
) {
    /**
     * Suspends until the posted person flow finishes collecting.
     */
    suspend operator fun invoke(
        collector: FlowCollector<LoadState<Unit, PaymentError>>
    ) {
        repository.tracker.apply {
            // When true, both timestamps are set to null before either is read below, and each
            // write runs in the tracker's config context.
            if (includeCollection) {
                withContext(config) { SetPersonCustomersTimestamp(this@apply, null).invoke() }
                withContext(config) { SetCompanyCustomersTimestamp(this@apply, null).invoke() }
            }
        }

        // first() takes the current stored person timestamp, suspending until the flow emits one.
        repository.tracker.personTimestamp.first().let {
            GetPersonCustomersRequest(
                deviceType = accountId,
                serialNumber = groupName,
                timestamp = it,
                compressionEnabled = false
            )
        }.let {
            ContactsLambda(kind = 0, payload = it)
        }.let {
            // The person request goes through storage's apiClient, while the company request below
            // goes through settings' apiClient.
            lambda -> repository.storage.apiClient.blindPost({ lambda(it) }, "customers/v2.0/get")
        }.collect(
            PersonCustomersCollector<Any?>(
                ResultCollector(
                    downstream = collector,
                    action = CollectionSyncJob(
                        repository = repository,
                        accountId = accountId,
                        groupName = groupName,
                        collector = collector,
                        includeCollection = includeCollection
                    )::invoke
                ) as FlowCollector<Any?>
            )
        )
    }

    /**
     * Second stage: it takes the person result, requests the company collection and hands that
     * result, with the person DTO, to CollectionItemsJob.
     */
    private class CollectionSyncJob(
        private val repository: ContactsRepositoryImpl,
        private val accountId: String,
        private val groupName: String,
        private val collector: FlowCollector<LoadState<Unit, PaymentError>>,
        private val includeCollection: Boolean
    ) {
        suspend operator fun invoke(personDto: PersonCustomersDto) {
            // The company timestamp is read only at this point, after the person result has
            // arrived.
            repository.tracker.companyTimestamp.first().let {
                GetCompanyCustomersRequest(
                    deviceType = accountId,
                    serialNumber = groupName,
                    timestamp = it,
                    compressionEnabled = false
                )
            }.let {
                ContactsDispatcher(kind = 0, payload = it)
            }.let {
                lambda -> repository.settings.apiClient.blindPost({ lambda(it) }, "addressbook/v2.0/getcollection")
            }.collect(
                CompanyCustomersCollector<Any?>(
                    ResultCollector(
                        downstream = collector,
                        action = CollectionItemsJob(
                            repository = repository,
                            includeCollection = includeCollection,
                            collector = collector,
                            personDto = personDto
                        )::invoke
                    ) as FlowCollector<Any?>
                )
            )
        }

        /**
         * Final stage: it holds the person DTO until the company DTO arrives, so both are stored
         * together.
         */
        private class CollectionItemsJob(
            private val repository: ContactsRepositoryImpl,
            private val includeCollection: Boolean,
            private val collector: FlowCollector<LoadState<Unit, PaymentError>>,
            private val personDto: PersonCustomersDto
        ) {
            suspend operator fun invoke(companyDto: CompanyCustomersDto) {
                repository.localDataSource.apply {
                    // Both responses go into one update, so neither list is stored without the
                    // other.
                    update(
                        replaceAll = includeCollection,
                        persons = personDto,
                        companies = companyDto
                    )
                }
                // Timestamps are written only after update returns. If it throws, the old
                // timestamps remain and the next run requests the same range again.
                repository.tracker.apply {
                    // Each timestamp is taken from its own response, so the two stored values can
                    // differ.
                    withContext(config) { SetPersonCustomersTimestamp(this@apply, personDto.newTimeStamp).invoke() }
                    withContext(config) { SetCompanyCustomersTimestamp(this@apply, companyDto.newTimeStamp).invoke() }
                }
                // Success carries no data and only signals that both lists and both timestamps
                // were saved.
                collector.emit(LoadState.Success(data = Unit))
            }
        }
    }
}
