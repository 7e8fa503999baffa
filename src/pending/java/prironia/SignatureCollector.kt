/*
 * Records method signatures keyed by class name and JVM-style descriptor. A MethodRecorder for one
 * class runs the caller's block on a fresh MethodBuilder. It then turns the gathered types into a
 * descriptor and stores the positional annotation values in the outer collector's
 * insertion-ordered map.
 */
package prironia

import jvmtype.JvmType

class SignatureCollector {
  val methods = LinkedHashMap<String, SignatureInfo>() // Map = MethodDescriptor -> Signature Information

  inner class MethodRecorder(val className: String) {
    fun recordMethod(block: MethodBuilder.() -> Unit, name: String) {
      val method = MethodBuilder(name).apply(block)
      val parameterTypes: List<String> = method.parameters.map { it.first }
      val returnTypeDesc: String = method.returnType.first

      val methodDescriptor: String = buildString {
        append(method.name)
        append("(")
        parameterTypes.joinTo(this@buildString, separator = "") { if (it.length > 1) "L$it;" else it }
        append(")")
        if (returnTypeDesc.length > 1) {
          append("L")
          append(returnTypeDesc)
          append(";")
        } else {
          append(returnTypeDesc)
        }
      }

      // A second record with the same class and descriptor replaces the earlier entry.
      methods["$className.$methodDescriptor"] = SignatureInfo(
        annotations = method.returnType.second,
        parameters = method.parameters.map { it.second },
      )
    }

    inner class MethodBuilder(val name: String) {
      val parameters: ArrayList<Pair<String, Arguments?>> = ArrayList<Pair<String, Arguments?>>()
      /**
       * If no return type is set, the descriptor ends in V and has no annotations.
       */
      var returnType: Pair<String, Arguments?> = Pair("V", null)

      fun addParameter(type: String, vararg args: AnnotationValue) {
        // A parameter with no annotation values gets null instead of an empty Arguments.
        parameters.add(
          Pair(
            type,
            (if (args.isNotEmpty()) Arguments(arguments = args.withIndex().associateTo(LinkedHashMap<Int, AnnotationValue>()) { it.index to it.value }) else null),
          ),
        )
      }

      fun setReturnType(type: JvmType) {
        returnType = Pair(type.desc, null)
      }

      fun setReturnTypeWithAnnotations(type: String, vararg args: AnnotationValue) {
        returnType = Pair(type, Arguments(arguments = args.withIndex().associateTo(LinkedHashMap<Int, AnnotationValue>()) { it.index to it.value }))
      }
    }
  }
}
