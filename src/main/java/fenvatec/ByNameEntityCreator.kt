/*
 * Builds a FenvaTecEntity from the five column values, passing each argument unchanged to the
 * matching field.
 */
package fenvatec

import kotlinx.datetime.Instant

object ByNameEntityCreator: Function5<String, String, Int, Instant, Boolean, FenvaTecEntity> {

	override fun invoke(
		name_: String,
		value_: String,
		type: Int,
		updated_at_utc: Instant,
		is_locally_changed: Boolean
	) = FenvaTecEntity(
		name = name_,
		value_ = value_,
		type = type,
		updated_at_utc = updated_at_utc,
		is_locally_changed = is_locally_changed
	)

}
