/*
 * For each class or field annotated with Animate, writes a Kotlin file of two milaVel extension
 * functions on that type. One takes an AnimationType and forwards its enum name to the other,
 * which looks the name up in Animations and invokes the result. init must run first, since process
 * and generateCode rely on the state it captures. Other element kinds only get a mandatory
 * warning.
 */
package milavel.compiler

import milavel.Animate
import milavel.AnimationType
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.asTypeName
import java.io.File
import javax.annotation.processing.Messager
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.element.ElementKind
import javax.lang.model.element.Name
import javax.lang.model.element.TypeElement
import javax.lang.model.type.TypeMirror
import javax.lang.model.util.Types
import javax.tools.Diagnostic
import kotlin.jvm.JvmName

class AnimatorAnnotationProcessor : AbstractProcessor2() {

    private lateinit var messager: Messager
    private lateinit var typesUtil: Types
    private lateinit var kaptGeneratedDir: String

    @Synchronized
    override fun init(processingEnv: ProcessingEnvironment) {
        super.init(processingEnv)
        // This appends to the shared companion list, so a repeated init adds Animate again, but
        // the supported-type set still reports it once.
        SUPPORTED_ANNOTATION_TYPES.add(Animate::class.java)
        messager = processingEnv.messager
        typesUtil = processingEnv.typeUtils
        // Throws NullPointerException if the kapt.kotlin.generated option is absent, so init fails
        // when the processor runs outside kapt.
        kaptGeneratedDir = processingEnv.options["kapt.kotlin.generated"]!!
    }


    override fun process(typeElements: Set<TypeElement>, roundEnv: RoundEnvironment): Boolean {
        roundEnv.getElementsAnnotatedWith(Animate::class.java).forEach { element ->
            when (element.kind) {
                // For a field, the file and receiver come from the field's declared type, not the
                // field itself, so the functions extend that type.
                ElementKind.FIELD -> {
                    generateCode(
                        getClassSimpleName(element.asType()),
                        element.asType().asTypeName()
                    )
                }
                ElementKind.CLASS -> {
                    generateCode(
                        element.simpleName,
                        element.asType().asTypeName()
                    )
                }
                else -> messager.printMessage(
                    Diagnostic.Kind.MANDATORY_WARNING,
                    "Kind of this element is not supported",
                    element
                )
            }
        }
        // Returning true claims these annotations, so other processors are not asked to handle
        // them.
        return true
    }

    /**
     * Runs once per annotated element; both functions get the same typeName, so they become
     * overloads on one receiver.
     */
    private fun generateCode(simpleClassName: Name, typeName: TypeName) {
        // Example: a class Foo yields FooAnimator in package milavel, and JvmName makes Java
        // callers see the functions on FooAnimator instead of the default FooAnimatorKt.
        val fileName = "${simpleClassName}Animator"
        val spec = FileSpec.builder("milavel", fileName)
            .addFunction(generateAnimateFunctionWithEnum(typeName))
            .addFunction(generateAnimateFunctionWithName(typeName))
            .addAnnotation(
                AnnotationSpec.builder(JvmName::class)
                    .addMember("\"$fileName\"")
                    .build()
            )
            .build()
        // Writes straight into the kapt output directory rather than through the Filer, under the
        // package milavel.
        spec.writeTo(File(kaptGeneratedDir))
    }

    private fun generateAnimateFunctionWithEnum(typeName: TypeName): FunSpec {
        return generateAnimateFunction(
            typeName = typeName,
            docs =
            """
            Wrapper for animateFactory with animationName param, guaranteed to find Animation
        """.trimIndent(),
            animationCode =
            """
            this.milaVel(animationType.name, duration, recursive)
            """.trimIndent()
        ) {
            // Both generated functions are named milaVel and differ only in this first
            // parameter's type, so they are overloads.
            it.addParameter("animationType", AnimationType::class)
        }
    }

    /**
     * If Animations.getAnimation returns null, the safe call skips the invocation and the
     * generated function returns without animating.
     */
    private fun generateAnimateFunctionWithName(typeName: TypeName): FunSpec {
        return generateAnimateFunction(
            typeName = typeName,
            docs =
            """
            Animate this view using Animations animation, throws IllegalStateException if animation cannot be found
            To add animation to Animations, see it's docs
        """.trimIndent(),
            animationCode =
            """
            Animations.getAnimation(animationName)?.invoke(this, duration, recursive)
        """.trimIndent()
        ) {
            it.addParameter("animationName", String::class)
        }
    }

    // Resolves the declared type of a field to its class and returns that class's simple name
    private fun getClassSimpleName(receiver: TypeMirror): Name {
        // asElement maps a declared type to its element; for a type with no element, such as a
        // primitive, it returns null and reading simpleName throws.
        return typesUtil.asElement(receiver).simpleName

    }
}
