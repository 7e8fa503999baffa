package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The activity component of one activity, as Hilt's runtime asks for it: the view model keys and a
 * builder of view-model components. Activities hand it out as their generated component, so both
 * `by viewModels()` (through the activity's default factory) and hiltViewModel() (through
 * HiltViewModelFactory) create the graph's view models.
 */
class ActivityComponentImpl(private val graph: AppComponent) :
    GeneratedComponent,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    override fun getViewModelKeys(): Map<Class<*>, Boolean> =
        graph.viewModelFactories.keys.associateWith { true } + assistedFactories(graph).keys.associateWith { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = Builder(graph)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder())

    /**
     * Collects the saved state of the view model being created; the lifecycle is not needed.
     */
    private class Builder(private val graph: AppComponent) : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply {
            savedStateHandle = handle
        }

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        override fun build(): ViewModelComponent =
            ViewModelComponentImpl(graph, checkNotNull(savedStateHandle) { "SavedStateHandle not set" })
    }

    private class ViewModelComponentImpl(
        private val graph: AppComponent,
        private val savedStateHandle: SavedStateHandle,
    ) : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            graph.viewModelFactories.mapValues { (_, create) -> Provider { create(savedStateHandle) } }

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = assistedFactories(graph)
    }
}

/** The view models that hiltViewModel creates through their assisted factory (its creation callback). */
private fun assistedFactories(graph: AppComponent): Map<Class<*>, Any> = mapOf(
    // The payment kiosk's failure screen (payment.failure.FailureScreen), with the error that it shows.
    payment.failure.FailureViewModel::class.java to object : payment.failure.FailureViewModel.Factory {
        override fun create(type: app.error.PaymentError) = payment.failure.FailureViewModel(
            graph.navigationManagerProvider.get(), app.billprint.FdCopyQuery(graph.nativeProtocolClient), type,
        )
    },
)
