/*
 * Declares an empty class with no properties, state or behaviour.
 */
package app.bills.usecase

class NoOpHolder
