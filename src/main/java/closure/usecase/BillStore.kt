package closure.usecase

import closure.data.repository.ClosureRepositoryImpl

/**
 * Wraps a ClosureRepositoryImpl in a private property and exposes no members.
 */
class BillStore(
    private val billStore: ClosureRepositoryImpl
)
