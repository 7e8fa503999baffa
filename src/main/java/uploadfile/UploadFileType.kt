/*
 * Kinds of uploadable files, each with a numeric id, UNKNOWN being 0.
 */
package uploadfile

enum class UploadFileType(val id: Int) {

    UNKNOWN(0),

    JOURNAL(1),

    MANAGER(2),

    POS(3),

    ERROR(4)
}
