/*
 * Checks the milaVel functions generated for Panel and Screen.button under Robolectric, with the
 * button placed inside the panel. Built-in fades reach descendants only when recursive is true,
 * and any name resolves through Animations. Fades run on the paused main looper, so each check
 * first advances it with idle.
 */
package milavel.example

import android.os.Looper
import android.view.View
import android.widget.Button
import milavel.AnimationType
import milavel.Animations
import milavel.milaVel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GeneratedAnimatorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val screen = Screen().apply { button = Button(context) }
    private val panel = Panel(context).apply { addView(screen.button) }

    /**
     * Advances the looper by the duration plus 50 ms of slack, so a 100 ms fade has fully ended
     * before alpha is read.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 50))

    @Test
    fun builtInAnimationsFadeViewAndDescendants() {
        panel.milaVel(AnimationType.FADE_OUT)
        idle(250)
        assertEquals(0f, panel.alpha, 0f)
        assertEquals(0f, screen.button.alpha, 0f)

        // With recursive false, only the panel returns to 1, while the button keeps alpha 0 from
        // the earlier fade.
        panel.milaVel("FADE_IN", 100L, false)
        idle(100)
        assertEquals(1f, panel.alpha, 0f)
        assertEquals(0f, screen.button.alpha, 0f)

        screen.button.milaVel("FADE_IN", 100L, false)
        idle(100)
        assertEquals(1f, screen.button.alpha, 0f)
    }

    @Test
    fun addedAnimationRunsByNameAndUnknownNameThrows() {
        val calls = mutableListOf<Triple<View, Long, Boolean>>()
        Animations.addAnimation("RECORD") { view, duration, recursive -> calls += Triple(view, duration, recursive) }
        screen.button.milaVel("RECORD", 40L)
        // The two-argument call reached the added function with recursive true, so true is the
        // default.
        assertEquals(listOf(Triple<View, Long, Boolean>(screen.button, 40L, true)), calls)

        // An unknown name makes getAnimation throw, and assertSame demands exactly
        // IllegalStateException rather than a subclass.
        val error = runCatching { panel.milaVel("SPIN") }.exceptionOrNull()
        assertSame(IllegalStateException::class.java, error?.javaClass)
    }
}
