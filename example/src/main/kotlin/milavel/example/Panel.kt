package milavel.example

import android.content.Context
import android.widget.LinearLayout
import milavel.Animate

/** A view group of the app's own, whose milaVel functions animate it and its children. */
@Animate
class Panel(context: Context) : LinearLayout(context)
