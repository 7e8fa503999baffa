/*
 * Four priority levels, declared from LOW to FORCE, so compareTo follows that order.
 */
package app.operation2

enum class AppOperationPriority { LOW, NORMAL, HIGH, FORCE }
