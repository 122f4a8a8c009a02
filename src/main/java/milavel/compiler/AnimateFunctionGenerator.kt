/*
 * Builds a milaVel extension function on the given receiver type around caller-supplied body code,
 * with KDoc, JvmOverloads, and trailing duration and recursive parameters that have defaults.
 */
package milavel.compiler

import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.TypeName

fun generateAnimateFunction(
    typeName: TypeName,
    docs: String,
    animationCode: String,
    animationParamGenerator: (FunSpec.Builder) -> FunSpec.Builder
): FunSpec {
    // The callback runs before duration and recursive are added, so any parameter it adds comes
    // first; JvmOverloads then gives Java overloads that drop the defaulted trailing parameters.
    return animationParamGenerator(
        FunSpec.builder("milaVel")
            .receiver(typeName)
            .addKdoc(docs)
            .addAnnotation(JvmOverloads::class)
    )
        .addParameter(ParameterSpec.builder("duration", Long::class).defaultValue("250L").build())
        .addParameter(ParameterSpec.builder("recursive", Boolean::class).defaultValue("true").build())
        .addCode(
            animationCode
        )
        .build()
}
