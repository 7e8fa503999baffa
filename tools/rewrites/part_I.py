# Callers of remote.RemoteDataSource that use the old property names; the interface
# declares the getter functions its only implementation (app.bills.BillManagerImpl) overrides.
RULES = [
    (r'app/download/ui2/OrderSaleViewModel\.kt$', r'\bbillManager\.cache\b(?!\()', 'billManager.getCache()'),
    (r'app/download/ui2/OrderSaleViewModel\.kt$', r'\bbillManager\.pendingItems\b(?!\()', 'billManager.getPendingItems()'),
    (r'app/billing5/UserSessionGuard\.kt$', r'\bdataSource\.accessToken\b', 'dataSource.getAccessToken()'),
    (r'app/billing5/UserSessionGuard\.kt$', r'\bdataSource\.fetchSince\(', 'dataSource.createNewBill('),
]
# The paged document lists read CompletedDocumentListItemUiState under other names: its bill id's
# text (listItemId) and its document row (document).
RULES += [
    (r'^app/paging/', r'\.listItemId\b', '.id.value'),
    (r'^app/paging/SelectablePagedLazyColumnBuilder\.kt$', r'\bitem\.document\b', 'item.documentListItemUiState'),
]
