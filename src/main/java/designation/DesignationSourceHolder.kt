/*
 * Holds a distribution repository instance as its single read-only field.
 */
package designation

import distribution3.DistributionRepositoryImpl

internal class DesignationSourceHolder(val source: DistributionRepositoryImpl) {
}
