// Stand-in for FlexibleAdapter's FlexibleItemDecoration (flexible-adapter-ui; the served
// flexible-adapter 5.1.0 lacks it): spaces the items of a linear list by an offset in dp, per view
// type when view types are added, with an optional end edge and a divider drawn in each gap.
package eu.davidea.flexibleadapter.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class FlexibleItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density

    /** Offset in dp for items whose view type has no offset of its own. */
    private var offset = 0
    private var bottomEdge = false
    private var divider: Drawable? = null

    /** View type (FlexibleAdapter uses the layout id) to its offset in dp; DEFAULT_OFFSET means [offset]. */
    private val viewTypes = HashMap<Int, Int>()

    fun withOffset(offset: Int): FlexibleItemDecoration = apply { this.offset = offset }

    /** Also leaves the offset after the last item. */
    fun withBottomEdge(bottomEdge: Boolean): FlexibleItemDecoration = apply { this.bottomEdge = bottomEdge }

    fun withDivider(@DrawableRes resId: Int): FlexibleItemDecoration =
        apply { divider = ContextCompat.getDrawable(context, resId) }

    /**
     * Once any view type is added, only items of added types are spaced. Without an offset the
     * type takes the one set by withOffset, whenever that is set.
     */
    fun addItemViewType(@LayoutRes viewType: Int): FlexibleItemDecoration = addItemViewType(viewType, DEFAULT_OFFSET)

    fun addItemViewType(@LayoutRes viewType: Int, offset: Int): FlexibleItemDecoration =
        apply { viewTypes[viewType] = offset }

    /**
     * Only the gap before each item and the optional end edge are set in this stub, while
     * FlexibleAdapter's decoration can also pad the start edge and the sides.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val space = offsetPx(parent, position) ?: return
        // The gap sits before each item but the first; the end edge goes after the last.
        val before = if (position > 0) space + dividerThickness(parent) else 0
        val after = if (bottomEdge && position == state.itemCount - 1) space else 0
        if (isVertical(parent)) {
            outRect.top = before
            outRect.bottom = after
        } else {
            outRect.left = before
            outRect.right = after
        }
    }

    /** Draws the divider in the middle of the gap before each spaced item. */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val layoutManager = parent.layoutManager ?: return
        val thickness = dividerThickness(parent)
        if (thickness <= 0) return
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position <= 0) continue
            val space = offsetPx(parent, position) ?: continue
            if (vertical) {
                val top = layoutManager.getDecoratedTop(child) + space / 2 + child.translationY.roundToInt()
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + thickness)
            } else {
                val left = layoutManager.getDecoratedLeft(child) + space / 2 + child.translationX.roundToInt()
                divider.setBounds(left, parent.paddingTop, left + thickness, parent.height - parent.paddingBottom)
            }
            divider.draw(canvas)
        }
    }

    /** The item's offset in pixels, or null when its view type is not spaced. */
    private fun offsetPx(parent: RecyclerView, position: Int): Int? {
        val dp = if (viewTypes.isEmpty()) {
            offset
        } else {
            val viewType = parent.adapter?.getItemViewType(position) ?: return null
            val typeOffset = viewTypes[viewType] ?: return null
            if (typeOffset == DEFAULT_OFFSET) offset else typeOffset
        }
        return (dp * density).roundToInt()
    }

    private fun dividerThickness(parent: RecyclerView): Int =
        divider?.let { if (isVertical(parent)) it.intrinsicHeight else it.intrinsicWidth }?.coerceAtLeast(0) ?: 0

    /**
     * Any layout manager that is not a LinearLayoutManager is treated as a vertical list in this
     * stub. A GridLayoutManager is spaced as a single column or row, while FlexibleAdapter's
     * decoration also spaces grid and staggered spans.
     */
    private fun isVertical(parent: RecyclerView): Boolean =
        (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

    private companion object {
        const val DEFAULT_OFFSET = -1
    }
}
