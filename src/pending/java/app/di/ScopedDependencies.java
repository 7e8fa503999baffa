/*
 * Immutable pair that bundles an AppComponent with a ServiceModule, both set once at construction.
 */
package app.di;

public final class ScopedDependencies {
    public final AppComponent first;
    public final ServiceModule second;

    public ScopedDependencies(AppComponent appComponent, ServiceModule serviceModule) {
        this.first = appComponent;
        this.second = serviceModule;
    }
}
