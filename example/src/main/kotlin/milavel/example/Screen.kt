package milavel.example

import android.widget.Button
import milavel.Animate

/** Holds a framework view; the annotated field gives Button its milaVel functions. */
class Screen {
    @Animate
    lateinit var button: Button
}
