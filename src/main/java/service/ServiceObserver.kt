package service

/** Watches one of the app's services ([BaseService]). */
interface ServiceObserver
