package closure.usecase

import closure.data.repository.ClosureRepositoryImpl

/**
 * Wraps the ClosureRepositoryImpl that the closures history pages through.
 */
class BillStore(
    val dataSource: ClosureRepositoryImpl
)
