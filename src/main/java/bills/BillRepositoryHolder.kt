/*
 * Holds one LorreRelRepository so bill code can share it.
 */
package bills

import app.lorrerel.LorreRelRepository

class BillRepositoryHolder(
	val repository: LorreRelRepository
)
