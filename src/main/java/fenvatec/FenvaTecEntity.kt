package fenvatec

import kotlinx.datetime.Instant

data class FenvaTecEntity(
	val name: String,
	val value_: String,
	val type: Int,
	val updated_at_utc: Instant,
	val is_locally_changed: Boolean
) {

	/**
	 * This declares no adapters, but FenvaTecQueries requires an instance.
	 */
	class ColumnAdapters

}
