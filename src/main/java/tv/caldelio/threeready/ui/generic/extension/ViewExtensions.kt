/*
 * Supplies Property objects that let animators drive a view's layout width, layout height and
 * right padding as integers, plus helpers that find a view's neighbouring sibling in its parent.
 * Each property getter builds a new object on every read.
 */
package tv.caldelio.threeready.ui.generic.extension

import android.util.IntProperty
import android.util.Property
import android.view.View
import android.view.ViewGroup

val widthProperty: Property<View, Int>
    get() = object : IntProperty<View>("width") {
        override fun get(view: View): Int = view.width

        // Writing layoutParams back, rather than only changing the field, makes the view request a
        // new layout; get reads the laid-out width, so it lags the set value until layout runs.
        override fun setValue(view: View, value: Int) {
            val params = view.layoutParams
            params.width = value
            view.layoutParams = params
        }
    }

val heightProperty: Property<View, Int>
    get() = object : IntProperty<View>("height") {
        override fun get(view: View): Int = view.height

        override fun setValue(view: View, value: Int) {
            val params = view.layoutParams
            params.height = value
            view.layoutParams = params
        }
    }

val paddingEndProperty: Property<View, Int>
    get() = object : IntProperty<View>("paddingEnd") {
        override fun get(view: View): Int = view.paddingRight

        override fun setValue(view: View, value: Int) {
            view.setPadding(view.paddingLeft, view.paddingTop, value, view.paddingBottom)
        }
    }

fun View.getPreviousView(): View? {
    // The cast throws if the view has no parent or its parent is not a ViewGroup.
    val parent = parent as ViewGroup
    val index = parent.indexOfChild(this) - 1
    return if (index >= 0) parent.getChildAt(index) else null
}

fun View.getNextView(): View? {
    val parent = parent as ViewGroup
    // For the last of three children index is 2, so childCount 3 is not greater than 3 and null is
    // returned.
    val index = parent.indexOfChild(this)
    return if (parent.childCount > index + 1) parent.getChildAt(index + 1) else null
}
