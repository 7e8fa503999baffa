package sk.aldatra.fiskalpromobile.android

import android.content.Context
import android.provider.Settings
import app.provider.articles.Country
import app.status.LoadState
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A start of the app on a device activated earlier (`@Config(shadows = [ShadowActivatedStart::class])`):
 * before the Application's onCreate builds the program's graph, the device holds what its activation
 * stored: the stand-in's activated device's serial number and the stand-in's countries (the program's
 * own download, from an API stand-in that runs for the start only) with Slovakia the company's and
 * business country. The printing's country state, which the start builds and which
 * ends at a missing country, so has the country from the start, as after a device's restart.
 */
@Implements(value = ClientContext::class, isInAndroidSdk = false)
// The Application's shadow: Robolectric's own calls take it for a ShadowApplication.
class ShadowActivatedStart : ShadowApplication() {
    @RealObject
    private lateinit var app: ClientContext

    @Implementation
    fun onCreate() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "DEMO0000000001")
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("serial_number", "DEMO0000000001")
            .putString("DEVICE_TYPE_SELECTION_STATE_KEY", "show_before_activation").commit()
        val standIn = startApiStandIn()
        try {
            runBlocking {
                check(app.component.countryRepository.synchronize(true).toList().last() is LoadState.Success) { "The stand-in's countries not stored" }
                app.component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
                app.component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
            }
        } finally {
            stopApiStandIn(standIn)
        }
        reflector(Start::class.java, app).onCreate()
    }

    @ForType(ClientContext::class)
    interface Start {
        @Direct
        fun onCreate()
    }
}
