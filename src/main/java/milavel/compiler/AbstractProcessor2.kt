/*
 * Serves as a base for annotation processors. Subclasses must implement process and register
 * annotation classes in a companion list, whose canonical names become the supported types; the
 * latest source version is always accepted.
 */
package milavel.compiler

import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.SourceVersion
import javax.lang.model.element.TypeElement

abstract class AbstractProcessor2 : AbstractProcessor() {
    abstract override fun process(typeElements: Set<TypeElement>, roundEnv: RoundEnvironment): Boolean

    override fun getSupportedAnnotationTypes(): Set<String> = SUPPORTED_ANNOTATION_TYPES.map { it.canonicalName }.toSet()

    override fun getSupportedSourceVersion(): SourceVersion = SourceVersion.latestSupported()

    companion object {
        // This list lives in the companion object and is mutable, so every subclass's init adds to
        // the same list; the toSet in getSupportedAnnotationTypes collapses any duplicates.
        @JvmStatic
        protected val SUPPORTED_ANNOTATION_TYPES = mutableListOf<Class<out Annotation>>()
    }
}
