/*
 * Holds one operationEntity row as an immutable value with hand-written equality, hashing and
 * string form. Equality and hashing both cover every property, so two instances built from the
 * same row compare equal and hash alike. OperationEntityBinder reads these fields to fill a
 * statement, and OperationQueries2 takes an instance of the nested ColumnAdapters in its
 * constructor.
 */
package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction
import kotlinx.datetime.Instant

class OperationEntity(
	val id: Long,
	val groupId: Long,
	val appId: Long,
	val versionId: Long,
	val type: PackageAction,
	val priority: DownloadPriority,
	val status: JobStatus,
	val createdAt: Instant,
	val updatedAt: Instant,
	val remoteTaskId: Int,
	val remoteVersionId: Int,
	val failureMessage: String?,
) {
	/**
	 * Empty nested class; OperationQueries2 receives an instance of it.
	 */
	class ColumnAdapters
	
	/**
	 * Value equality over all twelve properties, with an identity check first and a type check
	 * that rejects null and other classes.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is OperationEntity) return false
		
		return id == other.id &&
			groupId == other.groupId &&
			appId == other.appId &&
			versionId == other.versionId &&
			type == other.type &&
			priority == other.priority &&
			status == other.status &&
			createdAt == other.createdAt &&
			updatedAt == other.updatedAt &&
			remoteTaskId == other.remoteTaskId &&
			remoteVersionId == other.remoteVersionId &&
			failureMessage == other.failureMessage
	}
	
	/**
	 * Folds the same twelve properties as equals with the multiplier 31, so equal entities give
	 * equal hashes; the Int ids are added directly and a null failureMessage adds 0.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + groupId.hashCode()
		result = 31 * result + appId.hashCode()  // Hash the appId
		result = 31 * result + versionId.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + priority.hashCode()
		result = 31 * result + status.hashCode()
		result = 31 * result + createdAt.hashCode()
		result = 31 * result + updatedAt.hashCode()
		result = 31 * result + remoteTaskId
		result = 31 * result + remoteVersionId
		result = 31 * result + (failureMessage?.hashCode() ?: 0)
		return result
	}
	
	/**
	 * Labels use snake_case column names rather than property names, for example group_id=5 for
	 * groupId 5.
	 */
	override fun toString(): String {
		return "OperationEntity(" +
			"id=$id, " +
			"group_id=$groupId, " +
			"app_id=$appId, " +
			"version_id=$versionId, " +
			"type=$type, " +
			"priority=$priority, " +
			"status=$status, " +
			"created_at=$createdAt, " +
			"updated_at=$updatedAt, " +
			"remote_task_id=$remoteTaskId, " +
			"remote_version_id=$remoteVersionId, " +
			"failure_message=$failureMessage)"
	}
}
