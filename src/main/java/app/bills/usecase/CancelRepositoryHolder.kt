/*
 * Holds a LorreRelRepository reference that may be null.
 */
package app.bills.usecase

import app.lorrerel.LorreRelRepository

class CancelRepositoryHolder(val repository: LorreRelRepository?)
