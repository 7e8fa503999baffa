package melnonia

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.data.ArticlesRepositoryImpl
import app.provider.articles.Country
import app.status.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.FiscalModuleStandIn

/**
 * J131: the articles code list brings the VAT groups from the server stand-in; when a later
 * download changes a rate while the day is open, the next daily closure is forced.
 */
@RunWith(AndroidJUnit4::class)
class VatRateChangeTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @Before
    fun activatedSlovakDevice() {
        ApplicationProvider.getApplicationContext<Context>().useActivatedDevice()
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        // The VAT download names the fiscal module's serial number, read from the module.
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    @Test
    fun aChangedVatRateForcesTheDailyClosure() = runBlocking {
        val articles = component.articleRepository as ArticlesRepositoryImpl
        articles.observeDownloadFlag(true).first { it !is LoadState.Loading }
        val stored = withTimeout(120_000) {
            articles.lazyCache.melnoNiaFlow.first { (it as? LoadState.Success)?.data?.isNotEmpty() == true }
        }
        assertEquals(setOf(23.0, 19.0, 5.0), (stored as LoadState.Success).data.map { it.rate }.toSet())
        component.getCurrentClosureIdUseCase()

        // The same rates again ask for nothing.
        articles.observeDownloadFlag(true).first { it !is LoadState.Loading }
        assertNotEquals(true, component.closuresSettings.forceOldVatRatesFlow.first())

        api.replace(
            "vat-groups.json",
            Json.parseToJsonElement(
                """{"melnoNia": [{ "id": 1, "val": 20.0, "vf": "2025-01-01 00:00:00.000", "vt": "2099-12-31 23:59:59.000", "changedAt": 20270101000000 }]}"""
            ).jsonObject,
        )
        articles.observeDownloadFlag(true).first { it !is LoadState.Loading }
        assertEquals(true, component.closuresSettings.forceOldVatRatesFlow.first())
    }
}
