/*
 * Pairs an owner with a resource chosen by constructor: a lazy log handler for a storage
 * repository, the constructing thread for any other owner, or an insertion adapter for a cashier
 * database.
 */
package app.storage

import cashierdao.CashierDeleteStatement
import cashierdao.CashierInsertionAdapter
import cashierdao.CashierUpdateStatement
import com.zalbenix.banknotemodule.db.CashierDatabase_Impl
import storageinfo.StorageInfoRepository

// Shared holder for three owners; what the second value holds depends on the constructor used.
class StorageDependencies {

    val owner: Any
    val resource: Any

    constructor(repository: StorageInfoRepository) {
        owner = repository
        resource = lazy(AvailableSpaceUseCaseLog)
    }

    /**
     * Chosen only when the argument's static type is neither of the other two.
     */
    constructor(owner: Any) {
        this.owner = owner
        resource = Thread.currentThread()
    }

    constructor(database: CashierDatabase_Impl) {
        owner = database
        resource = CashierInsertionAdapter(database)
        CashierUpdateStatement(database)
        CashierDeleteStatement(database)
    }
}
