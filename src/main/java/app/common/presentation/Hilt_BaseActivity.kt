package app.common.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponentImpl
import app.di.AppComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of every injected activity, in the place of Hilt's generated one. The @Inject fields are
 * filled from the application's graph when the activity gets its context, that is during
 * super.onCreate, before a subclass's onCreate body reads them. The activity is its own component
 * manager, so Hilt's runtime (hiltViewModel(), `by viewModels()`) finds the graph's view models.
 */
@Suppress("ClassName")
abstract class Hilt_BaseActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    private val activityComponent: ActivityComponentImpl by lazy { ActivityComponentImpl(graph()) }

    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    private fun graph(): AppComponent =
        (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    private fun inject() {
        if (!injected) {
            injected = true
            graph().injectActivity(this as BaseActivity)
        }
    }

    override fun componentManager(): GeneratedComponentManager<*> = this

    override fun generatedComponent(): Any = activityComponent

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    fun addLifecycleObserver(observer: LifecycleObserver) = lifecycle.addObserver(observer)

    fun removeLifecycleObserver(observer: LifecycleObserver) = lifecycle.removeObserver(observer)
}
