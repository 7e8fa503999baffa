/*
 * Pairs an AppOperation with the InstallStatus its validation produced.
 */
package app.install.validation

import app.operation2.AppOperation

data class ValidationResult(val operation: AppOperation, val status: InstallStatus)
