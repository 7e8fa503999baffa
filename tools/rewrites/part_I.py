# Part I: callers of remote.RemoteDataSource that use the old property names; the interface
# declares the getter functions its only implementation (app.bills.BillManagerImpl) overrides.
RULES = [
    (r'app/download/ui2/OrderSaleViewModel\.kt$', r'\bbillManager\.cache\b(?!\()', 'billManager.getCache()'),
    (r'app/download/ui2/OrderSaleViewModel\.kt$', r'\bbillManager\.pendingItems\b(?!\()', 'billManager.getPendingItems()'),
    (r'app/billing5/UserSessionGuard\.kt$', r'\bdataSource\.accessToken\b', 'dataSource.getAccessToken()'),
    (r'app/billing5/UserSessionGuard\.kt$', r'\bdataSource\.fetchSince\(', 'dataSource.createNewBill('),
]
