package sync

import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.status.LoadState
import java.io.File
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.ApiStandIn

/**
 * The timer's synchronization on the stand-in's activated device, once the network comes up: it
 * stores the articles, then downloads the image of each article that has one from where the server's
 * image settings point, under the name that the next run compares with (J130); it brings the
 * company's bank accounts (J134) and the device's info, whose company, shop and POS the app keeps (J136).
 */
@RunWith(AndroidJUnit4::class)
class TimerSyncTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication
    private lateinit var component: AppComponent

    @Before
    fun startSynchronization() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        app.networkAvailable()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests}" }, read = read)

    @Test
    fun theTimersTriggerDownloadsTheArticlesImages() {
        // Article 101 has image 7 (stubs/data/articles.json); article 102 has none.
        val pictures = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro")
        await("the image") { File(pictures, "A_101_7.png").takeIf { it.isFile && it.length() > 0 } }
        assertTrue(pictures.list()!!.none { it.startsWith("A_102_") })
    }

    @Test
    fun theTimersTriggerStoresTheBankAccounts() {
        val accounts = await("bank accounts") {
            (component.companyRepository.observeBankAccounts().first { it !is LoadState.Loading } as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(2, accounts.size)
    }

    @Test
    fun theTimersTriggerKeepsTheCompanyShopAndPos() {
        val company = await("company") { component.companyRepository.companyDetailFlow.first() }
        assertEquals("Demo s.r.o.", company.name)
        assertEquals("Predajňa 1", await("shop") { component.deviceService.config.lastShopName.first() })
        assertEquals("Pokladnica 1", await("POS") { component.deviceService.config.lastPosName.first() })
    }
}
