/*
 * Pairs a company repository with a project config.
 */
package app.pairing

import app.util.ProjectConfig
import company.data.CompanyRepositoryImpl

class ModelPair(
    val first: CompanyRepositoryImpl,
    val second: ProjectConfig
)
