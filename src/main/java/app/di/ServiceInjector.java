/*
 * Fills the injectable fields of two foreground services from providers held by one shared
 * AppComponent. The caller hands in an existing service instance, and each method assigns that
 * service's fields by calling get() on the matching provider.
 */
package app.di;

import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService;
import sk.aldatra.kit.provider.synchronization.common.domain.ForegroundSynchronizationService;

public final class ServiceInjector {
    public final AppComponent appComponent;

    public ServiceInjector(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Assigns all three websocket-related fields in turn, each from its own component provider.
     */
    public final void a(WebsocketForegroundService websocketForegroundService) {
        AppComponent component = this.appComponent;
        websocketForegroundService.notificationRepository = component.notificationRepositoryProvider.get();
        websocketForegroundService.websocketServer = component.webSocketServerProvider.get();
        websocketForegroundService.websocketHostDataSource = component.websocketHostDataSourceProvider.get();
    }

    /**
     * The field named config receives the cashier provider's value and observer receives the
     * logger provider's, so the field names do not match the provider names.
     */
    public final void b(ForegroundSynchronizationService foregroundSynchronizationService) {
        AppComponent component = this.appComponent;
        foregroundSynchronizationService.config = component.cashierProvider.get();
        foregroundSynchronizationService.observer = component.loggerProvider.get();
    }
}
