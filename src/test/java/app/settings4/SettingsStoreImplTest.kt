package app.settings4

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import config.Setting.MobileWaiter.MobileWaiterOption
import config.ValueType
import device.api.ActivationSource
import fenvatec.FenvaTecEntity
import fenvatec.FenvaTecSchema
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The device settings as the print service and the settings synchronization read them: defaults while
 * the server sent nothing, the server's value once stored, and a value set on the device kept for the
 * next upload.
 */
@RunWith(AndroidJUnit4::class)
class SettingsStoreImplTest {

    private val database = ActivationSource(AndroidSqliteDriver(FenvaTecSchema, ApplicationProvider.getApplicationContext(), null))
    private val store = SettingsStoreImpl(database.result, Dispatchers.Unconfined)

    @Test
    fun mobileWaiterModeReadsTheStoredValueAndSetterKeepsItForUpload() = runBlocking {
        // Nothing stored yet: the setting's default.
        assertEquals(MobileWaiterOption.DISABLED, store.observeTrash().first())

        val synced = Instant.parse("2026-01-01T00:00:00Z")
        database.result.insert(FenvaTecEntity("mobile_waiter", "REMOTE_SERVER", ValueType.STRING.number, synced, false))
        assertEquals(MobileWaiterOption.REMOTE_SERVER, store.observeTrash().first())
        assertEquals(MobileWaiterOption.REMOTE_SERVER, store.getAnimationStyle())

        // Text that names no option reads as the default, not as an error.
        database.result.insert(FenvaTecEntity("mobile_waiter", "NO_SUCH_MODE", ValueType.STRING.number, synced, false))
        assertEquals(MobileWaiterOption.DISABLED, store.getAnimationStyle())

        store.setConnectionMode(MobileWaiterOption.LOCAL_SERVER)
        assertEquals(MobileWaiterOption.LOCAL_SERVER, store.observeTrash().first())
        val changed = database.result.selectLocalChangedQuery(synced).executeAsList()
        assertEquals(listOf("mobile_waiter" to "LOCAL_SERVER"), changed.map { it.name to it.value_ })
    }
}
