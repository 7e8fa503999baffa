package uploadfile

/** The device kinds that an uploaded file is sent for; this app is an A3Mobile device. */
class Device {
    enum class Type { A3Mobile }
}
