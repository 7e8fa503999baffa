/*
 * Holds a closure repository in a private property and exposes no members.
 */
package closure.usecase

import closure.data.repository.ClosureRepositoryImpl

class ReportInput(
    private val repository: ClosureRepositoryImpl,
)
