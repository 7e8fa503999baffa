/*
 * Wraps a ProviderFactory for the given component and index with q7.a_2.a and returns the result.
 */
package app.di;

public final class ComponentFactory {
    public static q7.c_2 createComponent(AppComponent appComponent, int i) {
        return q7.a_2.a(new AppComponent.ProviderFactory<>(appComponent, i));
    }
}
