/*
 * Exposes the activations repository as model; projectConfig is not kept as a property.
 */
package payment.model

import activations.ActivationsRepository
import app.util.ProjectConfig

class PaymentModelHolder(
    val model: ActivationsRepository,
    projectConfig: ProjectConfig,
)
