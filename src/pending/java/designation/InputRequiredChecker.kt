package designation

import distribution2.DesignationSyncChecker
import finder.ClassFinder
import kotlinx.coroutines.flow.first
import metadata.ClassDataFinder
import metadata.ModuleData
import names.ClassId
import provider.ProviderFactory
import provider.ProviderType
import resolver.ClassIdResolver
import versioning.VersionLookup

class InputRequiredChecker(
    val deserialization: Any,
    val components: Any
) : ProviderFactory {
    /**
     * Returns null when no class data is found for the id, otherwise a provider built from it.
     */
    override fun create(classId: ClassId): ProviderType? {
        // Here components must be ModuleData, while isInputRequired needs a
        // DesignationRepositoryHolder.
        val data = components as ModuleData
        val data2 = ClassDataFinder.find(
            deserialization as ClassFinder,
            classId,
            VersionLookup.of(data.components().configuration)
        )
        return if (data2 != null) {
            val resolvedId = ClassIdResolver.resolve(data2.klass)
            // The comparison result is not used.
            resolvedId.equals(classId)
            data.createProvider(data2)
        } else {
            null
        }
    }

    /**
     * True only when the first option is ENTER_DESIGNATION and the first designation is null or
     * empty.
     */
    suspend fun isInputRequired(): Boolean {
        val reportFlow = ((components as DesignationRepositoryHolder).repository).observeReport()
        val mapped = FlowCollectAdapter(reportFlow, 0)
        // Anything that is not a Boolean counts as false.
        val first = mapped.first() as? Boolean
        if (first != true) {
            return false
        }
        // Here deserialization must be a DesignationSyncChecker, not the ClassFinder used by
        // create.
        val checker = deserialization as DesignationSyncChecker
        val state = checker.designationState.first()
        return state.isNullOrEmpty()
    }
}
