package sk.aldatra.kit.provider.files.data

/**
 * Adds no members, so all behaviour is inherited from the superclass.
 */
class LocalFileProviderImpl : D1.c_2()
