package filesystem

// A representation of the file size
class FileSize(val size: Long)
