/*
 * Describes a file to upload for one serial number; deviceType is not a constructor property, so
 * toString names it explicitly while equals, hashCode and copy ignore it.
 */
package uploadfile

data class UploadFileData(
    val serialNumber: String,
    val fileType: UploadFileType,
) {

    /**
     * Always indicates [Device.Type.A3Mobile].
     */
    val deviceType = Device.Type.A3Mobile

    override fun toString(): String {
        return "${this::class.simpleName}" +
                "(deviceType=$deviceType, " +
                "serialNumber=$serialNumber, " +
                "fileType=$fileType)"
    }
}
