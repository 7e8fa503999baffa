package storageinfo

/** The storage information that the available-space check reads: the free space where a file goes. */
typealias StorageInfoRepository = app.storage.usecase.FileStorage
