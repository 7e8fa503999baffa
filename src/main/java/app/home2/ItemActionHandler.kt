package app.home2

import app.billing.state.BillUiStateWithLazyData

/** What a bill row's remove action does with its item (ListScreen's model). */
typealias ItemActionHandler = (BillUiStateWithLazyData.Loaded.Item) -> Unit
