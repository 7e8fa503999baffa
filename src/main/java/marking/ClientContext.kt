package marking

import android.app.Application
import androidx.work.Configuration
import app.currency.MonetaryFormatter
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * Base of the Application class. It builds the program's object graph ([AppComponent]) and fills
 * the Application's @Inject fields before the subclass's onCreate body runs, the way a Hilt
 * application base does. Hilt's runtime finds the graph through [generatedComponent], so
 * EntryPointAccessors.fromApplication(context, X::class.java) hands back the graph as X.
 *
 * WorkManager is initialised on demand from [workManagerConfiguration], so WorkManager.getInstance
 * works under Robolectric as on a device.
 */
abstract class ClientContext : Application(), GeneratedComponentManager<Any>, Configuration.Provider {

    /**
     * Created on first use, so a content provider that asks for it before onCreate still gets the
     * one graph of the process.
     */
    val component: AppComponent by lazy { AppComponent(this) }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        component.injectApplication(this)
        // Amounts are formatted in the business country's currency; nothing else starts the formatter.
        MonetaryFormatter.initFormatter(
            component.countryRepository.currenciesFlow.stateIn(component.ioCoroutineScope, SharingStarted.Eagerly, null),
            component.ioCoroutineScope,
        )
        super.onCreate()
    }

    /** Called where a process runs Applications in turn (Robolectric ends each test's so): its work ends with it. */
    override fun onTerminate() {
        component.close()
        super.onTerminate()
    }
}
