package tv.caldelio.threeready.ui.generic.extension

import android.util.Property
import android.view.View

/**
 * The [widthProperty] for callers that ask for it through a function.
 */
fun getWidthProperty(): Property<View, Int> = widthProperty
