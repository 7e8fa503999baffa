/*
 * Builds a new ConfirmArticlePriceViewModel for each id. One dependency comes from the component's
 * L provider and another from AppComponent.a0, both read on every call.
 */
package app.di;

import app.nortador.ConfirmArticlePriceViewModel;

public final class ExpiryFactory implements ConfirmArticlePriceViewModel.ConfirmArticlePriceViewModelFactory {
    public final i_2.ViewModelDependencies dependencies;

    public ExpiryFactory(i_2.ViewModelDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final ConfirmArticlePriceViewModel createViewModel(long id) {
        i_2.ViewModelDependencies providerFactory = this.dependencies;
        return new ConfirmArticlePriceViewModel(providerFactory.component.L.get(), AppComponent.a0(providerFactory.component), id);
    }
}
