package milavel

/**
 * Marks a view class, or a field that holds a view, for which milaVel extension functions are
 * generated.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class Animate
