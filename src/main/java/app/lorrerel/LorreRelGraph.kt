package app.lorrerel

import activation.api.LorreRelConfigurationManager
import app.bills.LorreRelHostRepository
import app.di.AppComponent
import app.lorrerel.handler.LorreRelHandlerContext
import app.lorrerel.handler.LorreRelResponder
import app.lorrerel.handler.LorreRelSubscriptionHandler
import app.networkservice.RegisterNetworkServiceUseCase
import app.networkservice.ServiceBinder
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import app.tables.config.TablesMapConfigurationProvider
import bill.order.CreateNewShopScopedOrderNumberUseCase
import bill.order.PrintStatusChecker
import bills.LorreRelCanUnlockBillUseCase
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.data.repository.ReceiptSyncRepository

/**
 * The waiter link's configuration manager from the object graph: the websocket host (its
 * server and the sessions of the waiter devices), the app's websocket client, the host's answers
 * to the waiter requests (the bills, their locks and payments, through [LorreRelHostRepository])
 * and the LAN service registration. From its construction on it starts the host when the mobile
 * waiter setting is the local server with a valid port, connects the client when it is the remote
 * server, and stops both when it is off.
 */
internal object LorreRelGraph {

    fun configurationManager(graph: AppComponent): LorreRelConfigurationManager = with(graph) {
        val host = websocketHostRepository
        val subscribers = SubscribersDataSourceImpl(host, ioCoroutineDispatcher)
        val canUnlock = LorreRelCanUnlockBillUseCase(billRepositoryImpl)
        val hostRepository = LorreRelHostRepository(
            billRepositoryImpl,
            billOrderRepository,
            ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository),
            LorreRelLockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore),
            canUnlock,
            LorreRelUnlockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore, canUnlock, lorreRelRepository),
            CreateNewShopScopedOrderNumberUseCase(billOrderRepository),
            PrintStatusChecker(settingsStore),
            TablesMapConfigurationProvider(TablesMapConfigurationDataSource(preferenceStorage, SerializerHolder())),
        )
        LorreRelConfigurationManagerImpl(
            host,
            lorreRelRepository.client.session,
            LorreRelHandlerContext(
                host,
                LorreRelDtoSerializerImpl(),
                LorreRelResponder(hostRepository, host, subscribers),
                LorreRelSubscriptionHandler(hostRepository, host, ioCoroutineDispatcher, subscribers),
                ioCoroutineDispatcher,
            ),
            RegisterNetworkServiceUseCase(serviceDiscovery, serialNumberRepository),
            ServiceBinder(serviceDiscovery),
            settingsStore,
            ioCoroutineDispatcher,
        )
    }
}
