package service

import android.app.Service

/** The base of the app's started services. */
abstract class BaseService : Service()
