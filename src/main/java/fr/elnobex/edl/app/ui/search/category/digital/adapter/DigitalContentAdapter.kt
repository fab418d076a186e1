/*
 * Lays out one search category as a list of up to three product sections, chosen by the type
 * string: album, roman and BD collections, or film, audio and book digital content.
 * submitDigitalContent stores the section list. getItemCount counts the sections whose
 * productMetas are non-empty, and getItemViewType maps each position to a section layout id,
 * skipping empty sections in a fixed order. onBindViewHolder then looks up the section for that id
 * by name. The nested Decoration spaces the rows and draws a divider under every section except BD
 * and book.
 */
package fr.elnobex.edl.app.ui.search.category.digital.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.search.digital.DigitalSectionProductViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.digital.DigitalSectionProductViewHolder.OnDigitalSectionListener
import fr.elnobex.edl.data.model.digital.DigitalSharedType.ContentType
import fr.elnobex.edl.data.model.digital.DigitalSharedType.DigitalContent

/**
 * type selects the section group; only "category_collection" and "category_digital" produce rows,
 * and any other value gives a count of 0.
 */
class DigitalContentAdapter(val type: String, private val onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is replaced as a whole by submitDigitalContent. It starts empty, so nothing shows
     * until content is submitted.
     */
    private var digitalContentList: List<DigitalContent> = emptyList()

    /**
     * viewType is ignored here because every row uses the same holder class; the layout id only
     * decides which section onBindViewHolder fetches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DigitalSectionProductViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The branch depends on the id returned by getItemViewType, not on position, so each
        // branch looks up its section by name again. An id outside these six binds nothing.
        when (holder.itemViewType) {
            R.id.collection_album_view_holder -> {

                // find returns the first section whose name matches, or null when none does, and
                // bind receives that null as is.
                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.CollectionAlbum.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.collection_album_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = null,
                    analyticsEventName = "collections_albums_section_1"
                )
            }
            R.id.collection_roman_view_holder -> {

                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.CollectionRoman.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.collection_roman_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = null,
                    analyticsEventName = "collections_Romans_section_1"
                )
            }
            R.id.collection_bd_holder -> {

                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.CollectionBD.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.collection_bd_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = null,
                    analyticsEventName = "collections_BD_section_1"
                )
            }
            // Unlike the collection sections, the three digital sections also pass a subtitle
            // resource.
            R.id.digital_film_album_view_holder -> {

                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.DigitalFilmAlbum.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.digital_film_album_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = R.string.digital_film_album_description,
                    analyticsEventName = "edl_anim\u00e9e_section_1"
                )
            }
            R.id.digital_listen_film_album_view_holder -> {

                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.DigitalAudioFilmAlbum.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.digital_listen_film_album_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = R.string.digital_listen_film_album_description,
                    analyticsEventName = "edl_audio_section_1",
                )
            }
            R.id.digital_book_view_holder -> {

                val digitalContent: DigitalContent? =
                    digitalContentList.find { it.name == ContentType.DigitalBook.title }

                (holder as DigitalSectionProductViewHolder).bind(
                    digitalContent = digitalContent,
                    sectionTitle = R.string.digital_book_title,
                    onDigitalSectionListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = R.string.digital_book_description,
                    analyticsEventName = "digital_books_section_1",
                )
            }
        }

    }

    /**
     * Adds one row for each section with at least one product meta; a missing section or an empty
     * productMetas adds nothing. Example: film 0, audio 3 and book 5 metas give a count of 2.
     */
    override fun getItemCount(): Int =
        when (type) {
            "category_collection" -> {
                // The ?. chain with orEmpty turns a missing section or a null productMetas into a
                // size of 0.
                val albumContentSize =
                    digitalContentList.find { it.name == ContentType.CollectionAlbum.title }?.productMetas.orEmpty().size
                val romanContentSize =
                    digitalContentList.find { it.name == ContentType.CollectionRoman.title }?.productMetas.orEmpty().size
                val bdContentSize =
                    digitalContentList.find { it.name == ContentType.CollectionBD.title }?.productMetas.orEmpty().size
                var itemCount = 0
                if (albumContentSize > 0) itemCount += 1
                if (romanContentSize > 0) itemCount += 1
                if (bdContentSize > 0) itemCount += 1
                itemCount
            }
            "category_digital" -> {
                val filmContentSize =
                    digitalContentList.find { it.name == ContentType.DigitalFilmAlbum.title }?.productMetas.orEmpty().size
                val listenContentSize =
                    digitalContentList.find { it.name == ContentType.DigitalAudioFilmAlbum.title }?.productMetas.orEmpty().size
                val bookContentSize =
                    digitalContentList.find { it.name == ContentType.DigitalBook.title }?.productMetas.orEmpty().size
                var itemCount = 0
                if (filmContentSize > 0) itemCount += 1
                if (listenContentSize > 0) itemCount += 1
                if (bookContentSize > 0) itemCount += 1
                itemCount
            }
            else -> {
                0
            }
        }

    /**
     * Assigns positions in a fixed order, film → audio → book or album → roman → BD, skipping
     * empty sections. Only positions below getItemCount are mapped, so the two methods must follow
     * the same non-empty rule.
     */
    override fun getItemViewType(position: Int): Int =
        when (type) {
            "category_digital" -> {
                val filmAlbumContentSize =
                    digitalContentList.find { it.name == ContentType.DigitalFilmAlbum.title }?.productMetas.orEmpty().size
                val listenFilmAlbumContentSize =
                    digitalContentList.find { it.name == ContentType.DigitalAudioFilmAlbum.title }?.productMetas.orEmpty().size

                // Example with film 0, audio 3 and book 5: position 0 goes to audio because film
                // is empty. Position 1 goes to book because film and audio are not both filled.
                when (position) {
                    0 -> {
                        // Book is the fallback without a size check: position 0 exists only when
                        // some section is non-empty, so if film and audio are empty, book is the
                        // filled one.
                        if (filmAlbumContentSize > 0) {
                            R.id.digital_film_album_view_holder
                        } else {
                            if (listenFilmAlbumContentSize > 0) {
                                R.id.digital_listen_film_album_view_holder
                            } else {
                                R.id.digital_book_view_holder
                            }
                        }
                    }
                    1 -> {
                        // Position 1 exists only when two sections are filled. It is audio only
                        // when film took position 0; otherwise film or audio is empty and book
                        // comes second.
                        if (filmAlbumContentSize > 0 && listenFilmAlbumContentSize > 0)
                            R.id.digital_listen_film_album_view_holder
                        else
                            R.id.digital_book_view_holder
                    }
                    // Position 2 is reached only when all three sections are non-empty, so the
                    // third row is book.
                    2 -> {
                        R.id.digital_book_view_holder
                    }
                    else -> {
                        // Positions of 3 or more have no section and throw.
                        throw java.lang.IllegalStateException("Error at position :$position")
                    }
                }
            }
            else -> {
                // Every type other than "category_digital" lands here and follows the same
                // skipping logic, with album, roman and BD in place of film, audio and book.
                val albumContentSize =
                    digitalContentList.find { it.name == ContentType.CollectionAlbum.title }?.productMetas.orEmpty().size
                val romanContentSize =
                    digitalContentList.find { it.name == ContentType.CollectionRoman.title }?.productMetas.orEmpty().size

                when (position) {
                    0 -> {
                        if (albumContentSize > 0) {
                            R.id.collection_album_view_holder
                        } else {
                            if (romanContentSize > 0) {
                                R.id.collection_roman_view_holder
                            } else {
                                R.id.collection_bd_holder
                            }
                        }
                    }
                    1 -> {
                        if (albumContentSize > 0 && romanContentSize > 0)
                            R.id.collection_roman_view_holder
                        else
                            R.id.collection_bd_holder
                    }
                    2 -> {
                        R.id.collection_bd_holder
                    }
                    else -> {
                        throw java.lang.IllegalStateException("Error at position :$position")
                    }
                }
            }
        }

    /**
     * Swaps the list reference and calls notifyDataSetChanged. RecyclerView then asks again for
     * the count and view types and rebinds every row, since no per-item diff is computed.
     */
    fun submitDigitalContent(digitalList: List<DigitalContent>) {
        digitalContentList = digitalList
        notifyDataSetChanged()
    }

    /**
     * Adapter-level alias for the holder's section listener, so callers implement a single
     * interface.
     */
    interface OnItemClickListener : OnDigitalSectionListener

    class Decoration : RecyclerView.ItemDecoration() {

        /**
         * One paint is created once and reused for every divider. Its stroke width is set per
         * child in onDrawOver because the dp conversion needs a view.
         */
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = "#E8E8E8".toColorInt()
            alpha = 255
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Adds 12dp above and 16dp below each row; the divider drawn later lies on the bottom
            // edge of that 16dp gap.
            outRect.set(0, view.dp(12), 0, view.dp(16))
        }

        /**
         * onDrawOver runs after the children are drawn, so the dividers are painted on top of item
         * content.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            parent as ViewGroup
            // Only the children currently attached are visited, so dividers track rows as they
            // scroll.
            for (index in 0 until parent.childCount) {

                val child = parent.getChildAt(index)
                // BD and book rows are left out of this list and get no divider, since
                // getItemViewType always places them last in their group.
                when (parent.getChildViewHolder(child).itemViewType) {
                    R.id.collection_album_view_holder,
                    R.id.collection_roman_view_holder,
                    R.id.digital_film_album_view_holder,
                    R.id.digital_listen_film_album_view_holder -> {

                        // The line runs from 16dp in from the left to 16dp short of the child's
                        // right edge. It is horizontal, 16dp below the child's bottom.
                        val startX = child.dpF(16)
                        // child.y includes translationY, so the divider moves with rows while they
                        // animate.
                        val startY = child.y + child.height + child.dpF(16)
                        val endX = child.width - child.dpF(16)
                        val endY = child.y + child.height + child.dpF(16)

                        paint.strokeWidth = child.dpF(1)
                        c.drawLine(startX, startY, endX, endY, paint)
                    }
                }
            }
        }
    }
}
