/*
 * Lists the three horizontal alignments a report text can take.
 */
package app.layout

enum class TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
