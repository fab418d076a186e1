/*
 * Builds the account screen list for a RecyclerView from one of two fixed item sequences, one for
 * an anonymous user and one for a signed-in user. Each sequence mixes values of different types,
 * and each value's runtime type picks a layout resource id. That id also serves as the view type
 * used to create and bind holders. Nothing is shown until one of the submit methods sets the
 * configuration. A companion Decoration uses the same layout ids to space items, draw dividers
 * under cells and draw a version line below the last item.
 */
package fr.elnobex.edl.app.ui.account.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountAnonymousPlaceHolderViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountCellItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountItemBookStoreViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountItemDeleteViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountItemHeaderViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountItemLogoutViewHolder
import fr.elnobex.edl.data.model.address.AddressSharedType

/**
 * Every holder receives the same listener, so one object handles all clicks on the screen.
 */
class AccountAdapter(
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pairs an item list with the rule that maps each entry's type to a layout id, so the adapter
     * never branches on which screen variant is active.
     */
    private sealed class Configuration {

        /**
         * Entries are untyped: a resource id Int means a section header, a Cell means a row, and
         * marker objects mean single-purpose rows.
         */
        abstract val data: List<Any?>
        val count: Int get() = data.size

        /**
         * The cast is unchecked, so the caller must request the type that getItemViewType assigned
         * to this position, or binding fails with a ClassCastException.
         */
        inline fun <reified T> getItem(position: Int): T {
            return data[position] as T
        }

        abstract fun getItemViewType(position: Int): Int

        object AnonymousConfiguration : Configuration() {

            /**
             * The getter runs on every access, so each call to count or getItem builds a new list
             * and new Cell instances.
             */
            override val data: List<Any?>
                get() = listOf(
                    Unit,
                    R.string.account_section_other,
                    Cell.createRateApplicationCell(),
                    Cell.createWebSiteCell(),
                    Cell.createLegalNotesCell()
                )

            override fun getItemViewType(position: Int): Int {
                // Unit stands for the anonymous placeholder row at position 0, and Int entries are
                // section header string ids.
                return when (getItem<Any>(position)) {
                    is Unit -> R.layout.view_holder_item_account_anonymous
                    is Int -> R.layout.view_holder_item_header_account
                    is Cell -> R.layout.view_holder_item_cell_account
                    else -> throw IllegalArgumentException("$position is not a valid position")
                }
            }
        }

        class AuthenticatedConfiguration(
            val userBookStore: AddressSharedType.AddressRemote?
        ) : Configuration() {
            /**
             * The book store sits at position 0, which lets submitDataForAuthenticated refresh
             * only that row when the store changes.
             */
            override val data: List<Any?>
                get() = listOf<Any?>(
                    userBookStore,
                    R.string.account_section_general,
                    Cell.createUserInformationCell(),
                    Cell.createMyChildrenCell(),
                    Cell.createDownloadOption(),
                    R.string.account_section_order,
                    Cell.createMyOrdersCell(),
                    Cell.createDeliveryAddressesCell(),
                    Cell.createPaymentInformationCell(),
                    Cell.createSAVCell(),
                    R.string.account_section_other,
                    Cell.createRateApplicationCell(),
                    Cell.createWebSiteCell(),
                    Cell.createLegalNotesCell(),
                    Logout,
                    Delete
                )

            override fun getItemViewType(position: Int): Int {
                return when (getItem<Any?>(position)) {
                    // A null store still maps to the book store layout, so position 0 exists with
                    // or without a store and the holder is bound with null.
                    null,
                    is AddressSharedType.AddressRemote -> R.layout.view_holder_item_user_book_store
                    is Int -> R.layout.view_holder_item_header_account
                    is Cell -> R.layout.view_holder_item_cell_account
                    is Logout -> R.layout.view_holder_item_account_logout
                    is Delete -> R.layout.view_holder_item_account_delete
                    else -> throw IllegalArgumentException("$position is not a valid position")
                }
            }

            /**
             * Logout and Delete carry no data and are matched only by type to pick their rows.
             */
            object Logout
            object Delete
        }
    }

    /**
     * Keys every spacing and drawing decision on the layout id used as the view type, so a new
     * layout needs a matching case here to get spacing.
     */
    class Decoration : RecyclerView.ItemDecoration() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xffe8e8e8.toInt() and 0xffffffff.toInt()
            alpha = 0xFF
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        private val versionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xff8c8c96.toInt()
            alpha = 0xFF
        }

        /**
         * Worked example: a header at the top of the list gets a 16dp top inset, and any later
         * header gets 32dp to separate sections. View types with no case here get no inset beyond
         * the default.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val viewHolder = parent.getChildViewHolder(view)
            when (viewHolder.itemViewType) {
                R.layout.view_holder_item_header_account -> {
                    outRect.set(
                        view.dp(16),
                        if (parent.isFirstItem(view)) view.dp(16) else view.dp(32),
                        0,
                        view.dp(6)
                    )
                }
                R.layout.view_holder_item_cell_account -> {
                    // The 1dp bottom gap leaves room for the divider drawn in onDrawOver. A cell
                    // that is the last item gets 25dp instead, so the version text has space below
                    // it.
                    outRect.set(0, 0, 0, if (parent.isLastItem(view)) view.dp(25) else view.dp(1))
                }
                R.layout.view_holder_item_account_logout -> {
                    outRect.set(view.dp(16), view.dp(25), view.dp(16), view.dp(8))
                }
                R.layout.view_holder_item_account_delete -> {
                    outRect.set(view.dp(16), view.dp(0), view.dp(16), view.dp(32))
                }
                R.layout.view_holder_item_user_book_store -> {
                    outRect.set(view.dp(16), view.dp(16), view.dp(16), 0)
                }
            }
        }

        /**
         * Runs after children are drawn, so dividers and the version text paint on top of item
         * content.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Set on every draw because the width depends on the density of the current parent.
            paint.strokeWidth = parent.dpF(1)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                val viewHolder = parent.getChildViewHolder(view)
                if (viewHolder.itemViewType == R.layout.view_holder_item_cell_account) {
                    // Dividers start 16dp from the left and run to the parent's right edge. They
                    // sit 0.5dp below the item's bottom, in the middle of the 1dp gap from
                    // getItemOffsets.
                    val startX = view.dpF(16)
                    val startY = view.y + view.height // Aligned bottom
                    val stopX = parent.width.toFloat()
                    val stopY = view.y + view.height // Aligned bottom
                    c.drawLine(startX, startY + view.dpF(0.5), stopX, stopY + view.dpF(0.5), paint)
                }
                // The version text is tied to whichever child is the last item, so it moves with
                // scrolling and is drawn only while that child is attached.
                if (parent.isLastItem(view)) {
                    val version = parent.context.getString(
                        R.string.account_version_template,
                        "1.3.9",
                        645
                    )
                    versionPaint.typeface = parent.context.getFont(R.font.fira_regular)
                    versionPaint.textSize = parent.context.spF(12)
                    // Right-aligns the text: its measured width plus a 16dp margin is subtracted
                    // from the parent width. The baseline sits 20dp below the last item's bottom.
                    c.drawText(
                        version,
                        0, version.length,
                        parent.width - versionPaint.measureText(version) - parent.dpF(16),
                        view.y + view.height + view.dpF(20),
                        versionPaint
                    )
                }
            }
        }
    }

    /**
     * Null until a submit method runs. Item count is 0 while it is null, so the RecyclerView
     * should not ask for view types or bindings that would throw below.
     */
    private var _configuration: Configuration? = null

    override fun getItemViewType(position: Int): Int {
        return _configuration?.getItemViewType(position)
            ?: throw IllegalStateException("configuration can not be null")
    }

    /**
     * Each layout id maps to its holder class. The casts in onBindViewHolder rely on this mapping
     * staying in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_holder_item_header_account -> AccountItemHeaderViewHolder.newInstance(parent)
        R.layout.view_holder_item_cell_account -> AccountCellItemViewHolder.newInstance(parent)
        R.layout.view_holder_item_account_anonymous -> AccountAnonymousPlaceHolderViewHolder.newInstance(parent)
        R.layout.view_holder_item_account_logout -> AccountItemLogoutViewHolder.newInstance(parent)
        R.layout.view_holder_item_account_delete -> AccountItemDeleteViewHolder.newInstance(parent)
        R.layout.view_holder_item_user_book_store -> AccountItemBookStoreViewHolder.newInstance(parent)
        else -> throw IllegalStateException("ViewType is not valid")
    }

    override fun getItemCount(): Int = _configuration?.count ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val configuration = _configuration
            ?: throw IllegalStateException("_configuration cannot be null")
        when (holder.itemViewType) {
            R.layout.view_holder_item_header_account -> {
                (holder as AccountItemHeaderViewHolder).bind(configuration.getItem<Int>(position))
            }
            R.layout.view_holder_item_cell_account -> {
                (holder as AccountCellItemViewHolder).bind(
                    configuration.getItem<Cell>(position),
                    listener
                )
            }
            R.layout.view_holder_item_account_anonymous -> {
                (holder as AccountAnonymousPlaceHolderViewHolder).bind(listener)
            }
            R.layout.view_holder_item_account_logout -> {
                (holder as AccountItemLogoutViewHolder).bind(listener)
            }
            R.layout.view_holder_item_account_delete -> {
                (holder as AccountItemDeleteViewHolder).bind(listener)
            }
            // Reads the store from the configuration rather than from getItem, so a null store is
            // passed through to the holder unchanged.
            R.layout.view_holder_item_user_book_store -> {
                (holder as AccountItemBookStoreViewHolder).bind(
                    (_configuration as? Configuration.AuthenticatedConfiguration)?.userBookStore,
                    listener
                )
            }
        }
    }

    /**
     * The anonymous list is a singleton with a fixed layout, so the whole list is refreshed.
     */
    fun submitDataForAnonymous() {
        _configuration = Configuration.AnonymousConfiguration

        notifyDataSetChanged()
    }

    fun submitDataForAuthenticated(bookStore: AddressSharedType.AddressRemote?) {
        // When the user was already signed in, only position 0 depends on the new argument, so one
        // row is rebound. Switching from anonymous or from no configuration changes the whole
        // sequence and needs a full refresh.
        if (_configuration is Configuration.AuthenticatedConfiguration) {
            _configuration = Configuration.AuthenticatedConfiguration(bookStore)

            notifyItemChanged(0)
        } else {
            _configuration = Configuration.AuthenticatedConfiguration(bookStore)

            notifyDataSetChanged()
        }
    }

    /**
     * The private constructor means every row comes from a Factory method, each pairing a label
     * string resource with an icon drawable resource.
     */
    class Cell private constructor(@StringRes val label: Int, @DrawableRes val drawable: Int) {
        companion object Factory {
            fun createRateApplicationCell() = Cell(R.string.account_item_rate_application, R.drawable.ic_like)
            fun createWebSiteCell() = Cell(R.string.account_item_web_site, R.drawable.ic_website)
            fun createLegalNotesCell() = Cell(R.string.account_item_legal_notes, R.drawable.ic_legal_notes)
            fun createUserInformationCell() = Cell(R.string.account_item_user_information, R.drawable.ic_user_info)
            fun createMyChildrenCell() = Cell(R.string.account_item_my_children, R.drawable.ic_my_children)
            fun createDownloadOption() = Cell(R.string.account_item_download_option, R.drawable.ic_download)
            fun createMyOrdersCell() = Cell(R.string.account_item_my_orders, R.drawable.ic_order)
            fun createDeliveryAddressesCell() = Cell(R.string.account_item_delivery_addresses, R.drawable.ic_delivery)
            fun createPaymentInformationCell() = Cell(R.string.account_item_payment_information, R.drawable.ic_payment_information)
            fun createSAVCell() = Cell(R.string.account_item_sav, R.drawable.ic_sav)
        }
    }

    /**
     * Combines every holder callback interface so the adapter can pass one listener to each bind
     * call.
     */
    interface OnItemClickListener :
        AccountCellItemViewHolder.OnAccountItemClick,
        AccountAnonymousPlaceHolderViewHolder.OnRedirectButtonClickListener,
        AccountItemLogoutViewHolder.OnLogoutClickListener,
        AccountItemDeleteViewHolder.OnDeleteClickListener,
        AccountItemBookStoreViewHolder.OnBookStoreCardButtonClickListener
}
