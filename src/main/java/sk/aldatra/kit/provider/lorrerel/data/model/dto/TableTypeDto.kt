/*
 * Lists the three shapes a table can take, as plain constants.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import androidx.annotation.Keep

@Keep
enum class TableTypeDto {
    CIRCLE,
    SQUARE,
    RECTANGLE
}
