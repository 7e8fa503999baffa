/*
 * Runs a customer sync for this device. It reads the serial number from the repository's flow and,
 * if one is available, syncs with a fixed app code. It returns true only when that sync succeeds,
 * and false otherwise.
 */
package app.sync.contacts

import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import contacts.data.ContactsRepositoryImpl

class SynchronizeContactsUseCase internal constructor(
    private val provider : SerialNumberRepositoryImpl,
    private val contactsSource: ContactsRepositoryImpl
) {
    suspend operator fun invoke(fullSync: Boolean): Boolean =
        provider.serialNumberFlow.successOrNull()?.let { serialNumber ->
            contactsSource.synchronizeCustomers(
                fullSync = fullSync,
                appCode = "A3Mobile",
                deviceSerialNumber = serialNumber
            ).successOrNull() != null
        } ?: false
}
