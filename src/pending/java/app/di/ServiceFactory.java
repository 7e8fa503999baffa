/*
 * Assembles a CheckoutViewModel from three scopes held by the dependencies object:
 * singletonComponent, sessionComponent and component. Each call builds a new view model and new
 * instances of the wrapped helpers, while provider-backed arguments come from get(). The caller's
 * str, z and z2 are passed through unchanged as the last three constructor arguments.
 */
package app.di;

import Al.PrintUnfinishedChangeUseCase;

import checkout3.CheckoutViewModel;

public final class ServiceFactory implements CheckoutViewModel.CheckoutViewModelFactory {
    public final i_2.ViewModelDependencies dependencies;

    public ServiceFactory(i_2.ViewModelDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final CheckoutViewModel a(String str, boolean z, boolean z2) {
        i_2.ViewModelDependencies providerFactory = this.dependencies;
        // The argument order must match the CheckoutViewModel constructor. component.D1() and
        // remoteSettingsRepositoryProvider each feed both the mk.c_2 and mk.d_2 helpers, and
        // component.i2() feeds both ko helpers.
        return new CheckoutViewModel(providerFactory.singletonComponent.s.get(), ServiceModule.i(providerFactory.sessionComponent), providerFactory.sessionComponent.N(), new wl.c_2(new wl.b_2(providerFactory.sessionComponent.c.F.get())), new mk.c_2(providerFactory.component.D1(), providerFactory.component.z1(), providerFactory.component.remoteSettingsRepositoryProvider.get()), new mk.d_2(Pq.a_2.b(providerFactory.component.b, providerFactory.component.n2(), providerFactory.component.D1(), providerFactory.component.remoteSettingsRepositoryProvider.get(), providerFactory.component.k.get(), new ko.l_2(providerFactory.component.i2()))), new PrintUnfinishedChangeUseCase(providerFactory.sessionComponent.c.i2(), providerFactory.sessionComponent.U()), providerFactory.sessionComponent.Z(), ServiceModule.K(providerFactory.sessionComponent), providerFactory.component.navigationManagerProvider.get(), new ko.f_2(providerFactory.component.i2()), ServiceModule.D(providerFactory.sessionComponent), AppComponent.F0(providerFactory.component), str, z, z2);
    }
}
