package milavel

import android.view.View
import android.view.ViewGroup

/**
 * Animations that the generated milaVel functions run, kept by name. Each AnimationType constant
 * has one under its own name.
 *
 * To add an animation, call addAnimation with its name and a function of the view, the duration
 * in milliseconds and whether to animate the view's descendants too; `view.milaVel(name)` then
 * runs it. An animation added under a name already kept replaces the one before it.
 */
object Animations {
    private val animations = mutableMapOf<String, (View, Long, Boolean) -> Unit>(
        AnimationType.FADE_IN.name to { view, duration, recursive -> fade(view, 1f, duration, recursive) },
        AnimationType.FADE_OUT.name to { view, duration, recursive -> fade(view, 0f, duration, recursive) }
    )

    fun addAnimation(animationName: String, animation: (View, Long, Boolean) -> Unit) {
        animations[animationName] = animation
    }

    fun getAnimation(animationName: String): (View, Long, Boolean) -> Unit =
        animations[animationName] ?: throw IllegalStateException("No animation named $animationName")

    private fun fade(view: View, alpha: Float, duration: Long, recursive: Boolean) {
        view.animate().alpha(alpha).setDuration(duration).start()
        if (recursive && view is ViewGroup) {
            for (i in 0 until view.childCount) fade(view.getChildAt(i), alpha, duration, true)
        }
    }
}
