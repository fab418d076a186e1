/*
 * Shows one digital product (EPUB, video or audio), lets the user download or delete it, and opens
 * it once it is on the device. onViewCreated reads the ids from the arguments, starts watching
 * WorkManager jobs for the product, loads the stored DigitalProduct, and subscribes to
 * connectivity. That subscription fills the screen from online metadata or from the stored entity.
 * The shared state is digitalProduct.downloaded: true means downloaded, false means not
 * downloaded, and null means a download is in progress. The two setupProgressBar overloads turn
 * that state, or a WorkInfo, into the download icon or a progress indicator in the options menu.
 * commonUi needs digitalProduct to be set and opens EPUBs through a local Readium server started
 * once on port 1610.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery

import coil.ImageLoader

import com.google.android.material.progressindicator.CircularProgressIndicator

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.product.adapter.SuggestionAdapter
import fr.elnobex.edl.app.ui.library.video.player.VideoActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.viewholder.details.product.SuggestionItemViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentDigitalBookDetailBinding

import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.util.UUID

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.HttpUrl.Companion.toHttpUrl

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.parser.PubBox
import org.readium.r2.streamer.parser.epub.EpubParser
import org.readium.r2.streamer.server.Server
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.initial

class DigitalProductDetail :
    Fragment(R.layout.fragment_digital_book_detail),
    CoroutineScope,
    SuggestionItemViewHolder.OnSuggestionClickListener {

    /**
     * Argument and extra keys. The two id keys are read in onViewCreated, and the offline-path key
     * carries the video file path to VideoActivity.
     */
    companion object {
        const val ARG_KEY_DIGITAL_PRODUCT_ID = "arg_key_digital_product_id"
        const val ARG_KEY_DIGITAL_PRODUCT_META_ID = "arg_key_digital_product_meta_id"
        const val ARG_KEY_DIGITAL_PRODUCT_OFFLINE_PATH = "arg_key_digital_product_offline_path"
    }

    private val productMetaDataViewModel: ProductMetaDataViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    internal val profileViewModel: ProfileViewModel by sharedViewModel()
    internal val digitalProductViewModel: DigitalProductViewModel by sharedViewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()

    private val imageLoader: ImageLoader by inject()

    private val suggestionAdapter: SuggestionAdapter = SuggestionAdapter(this)

    /**
     * Holds the last non-null metadata from fetchDataOnline; stays null while the screen is only
     * fed offline.
     */
    private var productMetaData: ProductMetadataSharedType.FullProductMetaData? = null

    /**
     * Stays -1 until onViewCreated reads the arguments; it is used as the database id, the
     * download-URL id and the work tag suffix.
     */
    private var productID = -1

    /**
     * Metadata id used for the online detail and suggestion requests; it is distinct from
     * productID.
     */
    private var productMetaID = -1

    /**
     * Written only by the connectivity observer. It decides between online and offline fetching
     * and which cover source setUiModelOffLine uses.
     */
    private var isNetworkAvailable = false

    /**
     * Set in onCreateOptionsMenu. While it is null, both setupProgressBar overloads do nothing.
     */
    private var menu: Menu? = null

    internal lateinit var preferences: SharedPreferences

    /**
     * Id of the live download job for this product, found by its "work_<id>" tag. It is cleared
     * once that job reaches a terminal state, and the cancel paths use it.
     */
    internal var runningWorker: UUID? = null

    /**
     * Assigned from the database callback in onViewCreated and replaced after a successful
     * download. commonUi reads it without an isInitialized check, so it must be assigned before
     * commonUi runs.
     */
    internal lateinit var digitalProduct: DigitalProduct

    /**
     * Created lazily on the first EPUB open and stopped in onDestroy; localPort keeps the port it
     * was given.
     */
    internal lateinit var server: Server
    private lateinit var rootPath: String
    internal var localPort: Int = 0

    /**
     * Lazy, so the same binding and views live as long as the fragment instance, even when its
     * view is recreated.
     */
    private val binding by lazy {
        FragmentDigitalBookDetailBinding.inflate(layoutInflater)
    }

    /**
     * Has no Job, so coroutines started with this scope's launch run on the main thread and are
     * not tied to the fragment lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the lazily inflated root rather than inflating from the given inflater.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Settings file shared with the Readium reader components, kept under that fixed name.
        preferences = requireContext().getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
        // Has a trailing slash and is passed to MainActivity.startActivity as the reader's root
        // path.
        rootPath = "${requireContext().filesDir.path}/"
        with(binding) {
            digitalBookDetailSuggestions.let { recyclerView ->
                recyclerView.adapter = suggestionAdapter
                // The binding outlives view recreation, so this check keeps the decoration from
                // being added again on each onViewCreated.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(SuggestionAdapter.Decoration())
                }
            }
        }

        try {
            // Bundle.getInt returns 0 for a missing key, so the exception is raised only when the
            // fragment has no arguments bundle at all.
            productID = arguments?.getInt(ARG_KEY_DIGITAL_PRODUCT_ID)
                ?: throw IllegalArgumentException("No product id founded")

            productMetaID = arguments?.getInt(ARG_KEY_DIGITAL_PRODUCT_META_ID)
                ?: throw IllegalArgumentException("No product Meta id founded")

            // Registered before the product is loaded, so a job already running for this id shows
            // up in the menu.
            getRunningWorker(productID)

            digitalProductViewModel.getDigitalProductByIdBlocking(productID) {
                it?.let {
                    digitalProduct = it
                    // Applies the stored tri-state to the menu; if the menu is not created yet,
                    // this call has no effect.
                    setupProgressBar(digitalProduct.downloaded)
                }
            }

            // The observer also calls fetchDataOnline or fetchDataOffline on each connectivity
            // change. The check below uses whatever value isNetworkAvailable holds right after
            // subscribing.
            subscribeNetworkConnectivity()
            if (isNetworkAvailable) {
                fetchDataOnline()
            } else {
                fetchDataOffline()
            }
        } catch (e: IllegalArgumentException) {
            // Both the missing-arguments case and any IllegalArgumentException thrown inside the
            // block leave the screen.
            findNavController().navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_digital_product_detail, menu)
        // Kept so that later WorkInfo updates can switch between the download item and the
        // progress item.
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Does nothing until digitalProduct has been loaded. The downloaded tri-state then
            // picks one of three actions: start a download, delete the files, or cancel the
            // running job.
            R.id.product_details_download -> {
                if (::digitalProduct.isInitialized) {
                    when (digitalProduct.downloaded) {
                        false -> {
                            // An empty or null URL leaves everything unchanged. Otherwise
                            // downloaded becomes null (in progress) and is persisted before the
                            // download job starts, so a restart sees the in-progress state.
                            orderViewModel.getIAPDownloadUrl(productID) {
                                if (!it.isNullOrEmpty()) {
                                    digitalProduct.downloaded = null
                                    digitalProductViewModel.updateDigitalProduct(digitalProduct)
                                    // The empty observer only keeps the returned LiveData active
                                    // for the view's lifetime.
                                    digitalProductViewModel.downloadCoverAndDigitalProduct(productID, it).observe(viewLifecycleOwner) { }
                                }
                            }
                        }
                        true -> {
                            // Marks the product as not downloaded and persists this before
                            // deleting. File removal and the icon change happen once the metadata
                            // LiveData emits.
                            digitalProduct.downloaded = false
                            digitalProductViewModel.updateDigitalProduct(digitalProduct)
                            productMetaDataViewModel.getFullProductMeta(productID).observe(viewLifecycleOwner) {
                                removeFileAndCover(digitalProduct)
                                item.setIcon(R.drawable.ic_download)
                            }
                        }
                        else -> {
                            // The null case: a download is in progress, so it is marked not
                            // downloaded and the tracked job, if any, is cancelled.
                            digitalProduct.downloaded = false
                            digitalProductViewModel.updateDigitalProduct(digitalProduct)
                            runningWorker?.let {
                                WorkManager.getInstance(requireContext()).cancelWorkById(it)
                            }
                        }
                    }
                }
            }
        }
        // Reports every item as handled, including ids other than the download item.
        return true
    }

    /**
     * Paths are built from the product title: filesDir/img/<title>_cover.png and
     * filesDir/digital/<title>_digital.epub or .mp4. For an audio product, the
     * filesDir/digital/audio/<title> directory is removed with all its contents. A null product or
     * missing files cause no error.
     */
    internal fun removeFileAndCover(product: DigitalProduct?) {
        product?.let {
            val imageDir = File(requireContext().filesDir, "img")
            File(imageDir, "${it.title}_cover.png").delete()
            val digitalDir = File(requireContext().filesDir, "digital")
            when (it.type) {
                DigitalProduct.DigitalBookType.EPUB_BOOK -> {
                    File(digitalDir, "${it.title}_digital.epub").delete()
                }
                DigitalProduct.DigitalBookType.VIDEO_BOOK -> {
                    File(digitalDir, "${it.title}_digital.mp4").delete()
                }
                DigitalProduct.DigitalBookType.AUDIO_BOOK -> {
                    File(digitalDir, "audio/${it.title}").deleteRecursively()
                }
            }
        }
    }

    /**
     * Maps a WorkInfo to the menu. RUNNING or ENQUEUED shows a progress indicator, FAILED or
     * CANCELLED shows the download icon, SUCCEEDED shows the downloaded icon, and other states
     * change nothing.
     */
    internal fun setupProgressBar(workInfo: WorkInfo) {
        menu?.let {

            val progressItem = it.findItem(R.id.product_details_download_progress_bar)
            val pdfItem = it.findItem(R.id.product_details_download)

            when (workInfo.state) {
                WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED -> {
                    // The percentage the worker publishes under "Progress_work", with 0 when it
                    // has not published one. For example, 40 gives a determinate ring at 40, while
                    // 0 gives a spinning indeterminate ring.
                    val progress = workInfo.progress.getInt("Progress_work", 0)
                    pdfItem.isVisible = false
                    progressItem.isVisible = true

                    // A new indicator is created on every progress update and replaces the item's
                    // action view.
                    CircularProgressIndicator(requireContext()).apply {
                        setPadding(dp(6), dp(6), dp(6), dp(6))
                        indicatorSize = dp(32)

                        progressItem.actionView = this

                        (progressItem.actionView as CircularProgressIndicator).apply {
                            setBackgroundResource(R.drawable.ic_download_stop_detail)
                            // Tapping the ring persists downloaded = false and cancels the tracked
                            // job. That cancellation then reaches the terminal-state observer in
                            // getRunningWorker.
                            setOnClickListener {
                                digitalProduct.downloaded = false
                                digitalProductViewModel.updateDigitalProduct(digitalProduct)
                                runningWorker?.let {
                                    WorkManager.getInstance(requireContext()).cancelWorkById(it)
                                }
                            }
                            if (progress == 0) {
                                visibility = View.GONE
                                isIndeterminate = true
                                visibility = View.VISIBLE
                            } else {
                                isIndeterminate = false
                                setProgress(progress)
                            }
                        }
                    }
                }
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                    pdfItem.isVisible = true
                    progressItem.isVisible = false
                    pdfItem.setIcon(R.drawable.ic_download)
                    // Only the in-memory copy is changed here; nothing is written to the database
                    // on this path.
                    digitalProduct.downloaded = false
                }
                WorkInfo.State.SUCCEEDED -> {
                    pdfItem.isVisible = true
                    progressItem.isVisible = false
                    pdfItem.setIcon(R.drawable.ic_downloaded)
                    digitalProduct.downloaded = true

                    // Replaces the in-memory product with the stored row. If the row is null, the
                    // current object is kept, with downloaded already set to true.
                    digitalProductViewModel.getDigitalProductByIdBlocking(productID) {
                        it?.let {
                            digitalProduct = it
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the menu from the stored tri-state when no WorkInfo has been seen yet. For example,
     * true shows the downloaded icon, false the download icon, and null the progress indicator.
     */
    private fun setupProgressBar(downloaded: Boolean?) {
        menu?.let {
            val progressItem = it.findItem(R.id.product_details_download_progress_bar)
            progressItem?.let {
                // Tapping the progress item cancels the tracked job, but only when one is known;
                // otherwise the tap is consumed with no effect.
                it.setOnMenuItemClickListener {
                    if (runningWorker != null) {
                        digitalProduct.downloaded = false
                        digitalProductViewModel.updateDigitalProduct(digitalProduct)
                        WorkManager.getInstance(requireContext()).cancelWorkById(runningWorker!!)
                    }
                    true
                }
            }
            val pdfItem = it.findItem(R.id.product_details_download)
            pdfItem?.let { item ->
                when (downloaded) {
                    true -> {
                        item.isVisible = true
                        progressItem.isVisible = false
                        pdfItem.setIcon(R.drawable.ic_downloaded)
                    }
                    false -> {
                        item.isVisible = true
                        progressItem.isVisible = false
                        pdfItem.setIcon(R.drawable.ic_download)
                    }
                    else -> {
                        item.isVisible = false
                        progressItem.isVisible = true

                        CircularProgressIndicator(requireContext()).apply {
                            setPadding(dp(6), dp(6), dp(6), dp(6))
                            indicatorSize = dp(32)

                            progressItem.actionView = this

                            (progressItem.actionView as CircularProgressIndicator).apply {
                                setBackgroundResource(R.drawable.ic_download_stop_detail)
                                setOnClickListener {
                                    if (runningWorker != null) {
                                        WorkManager.getInstance(requireContext()).cancelWorkById(runningWorker!!)
                                    }
                                }
                                // Here progress is the new indicator's own property, not a worker
                                // value.
                                if (progress == 0) {
                                    visibility = View.GONE
                                    isIndeterminate = true
                                    visibility = View.VISIBLE
                                } else {
                                    isIndeterminate = false
                                    setProgress(progress)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first observer tracks live work tagged "work_<product id>" (the tag DigitalProductViewModel gives it). The second one
     * clears that id once its work reaches another state.
     */
    private fun getRunningWorker(productId: Int) {

        // Each emission rescans the live jobs. The first one tagged for this product becomes
        // runningWorker and drives the menu.
        WorkManager.getInstance(requireContext())
            .getWorkInfosLiveData(
                WorkQuery.Builder.fromStates(listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED))
                    .build()
            )
            .observe(viewLifecycleOwner) { workInfos ->
                workInfos.firstOrNull { it.tags.contains("work_$productId") }?.let { workInfo ->
                    runningWorker = workInfo.id
                    setupProgressBar(workInfo)
                }
            }

        // A UUID never equals null, so nothing matches here while runningWorker is null. A match
        // clears it and applies the terminal state to the menu.
        WorkManager.getInstance(requireContext())
            .getWorkInfosLiveData(
                WorkQuery.Builder.fromStates(
                    listOf(
                        WorkInfo.State.FAILED,
                        WorkInfo.State.BLOCKED,
                        WorkInfo.State.CANCELLED,
                        WorkInfo.State.SUCCEEDED
                    )
                )
                    .build()
            )
            .observe(viewLifecycleOwner) { workInfo ->
                val pItems =
                    workInfo.filter { it.id.equals(runningWorker) }
                if (pItems.isNotEmpty()) {
                    runningWorker = null
                    setupProgressBar(pItems[0])
                }
            }
    }

    /**
     * Avatars are built in a coroutine on the view lifecycle's scope, which is cancelled with the
     * view. Text and cover are set directly.
     */
    private fun setUiModelOnline(
        productMetaData: ProductMetadataSharedType.FullProductMetaData,
        parent: View
    ) {

        viewLifecycleOwner.lifecycle.coroutineScope.launch() {
            // With more than three authors, subList(0, 2) keeps only the first two. For example,
            // five authors give two avatars, at left margins 0 and 15dp.
            if (productMetaData.authors.size > 3) {
                binding.digitalBookDetailAuthorsAvatars.let { authorAvatars ->
                    productMetaData.authors.subList(0, 2).forEachIndexed { index, author ->
                        author.initial()?.let { initial ->
                            authorAvatars.context.run {
                                // Each avatar is a 30dp white circle with 2dp padding. The loader
                                // gets the author's initial and the container, which the request
                                // lambda uses when building the request.
                                val view = ImageView(this)
                                view.background =
                                    ShapeDrawable(OvalShape()).apply { setTint(Color.WHITE) }
                                view.setPadding(view.dp(2), view.dp(2), view.dp(2), view.dp(2))
                                view.load(
                                    author.avatar?.url,
                                    imageLoader,
                                    builder = DigitalProductDetailCoverRequestLambda(initial, authorAvatars)
                                )
                                // Each avatar is offset by index × 15dp, so the 30dp circles
                                // overlap by half. Authors without an initial add no view, but
                                // their index still advances the offset.
                                authorAvatars.addView(
                                    view,
                                    FrameLayout.LayoutParams(authorAvatars.dp(30), authorAvatars.dp(30)).apply {
                                        setMargins(index * authorAvatars.dp(15), 0, 0, 0)
                                    }
                                )
                            }
                        }
                    }
                }
            } else {
                // Three or fewer authors are all shown. For example, three give margins 0, 15 and
                // 30dp.
                binding.digitalBookDetailAuthorsAvatars.let { authorAvatars ->
                    productMetaData.authors.forEachIndexed { index, author ->
                        author.initial()?.let { initial ->
                            authorAvatars.context.run {
                                val view = ImageView(this)
                                view.background =
                                    ShapeDrawable(OvalShape()).apply { setTint(Color.WHITE) }
                                view.setPadding(view.dp(2), view.dp(2), view.dp(2), view.dp(2))
                                view.load(
                                    author.avatar?.url,
                                    imageLoader,
                                    builder = DigitalProductDetailCoverRequestLambda(initial, authorAvatars)
                                )
                                authorAvatars.addView(
                                    view,
                                    FrameLayout.LayoutParams(authorAvatars.dp(30), authorAvatars.dp(30)).apply {
                                        setMargins(index * authorAvatars.dp(15), 0, 0, 0)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        with(binding) {

            digitalBookDetailCover.run {
                load(
                    productMetaData.cover.url,
                    imageLoader
                )
            }

            digitalBookDetailTitle.setText(productMetaData.title)

            // Uses joinToString's default ", " separator, for example "A B, C D".
            digitalBookDetailAuthorsNames.setText(productMetaData.authors.joinToString {
                "${it.firstName} ${it.lastName}"
            })

            if (productMetaData.description.isBlank())
                // A blank description hides the field, so no empty block is left on screen.
                binding.digitalBookDetailDescription.isVisible = false
            else {
                binding.digitalBookDetailDescription.isVisible = true
                binding.digitalBookDetailDescription.setText(productMetaData.description)
            }

            commonUi(parent)
        }
    }

    /**
     * Fills the screen from the stored entity. The cover comes from the online URL when connected,
     * otherwise from the saved local URI, and nothing is loaded when that URI is null.
     */
    private fun setUiModelOffLine(
        productMetaData: DigitalProduct,
        parent: View
    ) {
        with(binding) {

            if (isNetworkAvailable) {
                digitalBookDetailCover.run {
                    load(
                        productMetaData.coverOnline.toHttpUrl(),
                        imageLoader
                    )
                }
            } else {
                digitalBookDetailCover.run {
                    load(
                        imageLoader,
                        productMetaData.coverOffline?.let { Uri.parse(it) }
                    )
                }
            }

            digitalBookDetailTitle.setText(productMetaData.title)
            digitalBookDetailAuthorsNames.setText(productMetaData.authors)
            // Text already on screen, for example from an earlier online fill, is kept and not
            // overwritten with the stored description.
            if (digitalBookDetailDescription.text.isNotBlank())
                digitalBookDetailDescription.isVisible = true
            else if (productMetaData.description.isBlank())
                digitalBookDetailDescription.isVisible = false
            else {
                binding.digitalBookDetailDescription.isVisible = true
                binding.digitalBookDetailDescription.setText(productMetaData.description)
            }

            // Uses digitalProduct, not the entity passed in here, for the button label and action.
            commonUi(parent)

        }
    }

    private fun fetchDataOnline() {
        // A null result means the product cannot be shown, so the screen is left.
        productMetaDataViewModel.getFullProductMeta(productMetaID).observe(viewLifecycleOwner) {
            if (it == null) {
                findNavController().navigateUp()
                return@observe
            }

            productMetaData = it

            setUiModelOnline(it, requireView())
        }

        productMetaDataViewModel.getSuggestions(productMetaID).observe(viewLifecycleOwner) {
            // A null list is submitted as empty, and the suggestions section is shown only when
            // there is at least one entry.
            suggestionAdapter.submit(it ?: emptyList())
            if (!it.isNullOrEmpty())
                binding.digitalBookDetailSuggestionsLayout.isVisible = true
            else
                binding.digitalBookDetailSuggestionsLayout.isVisible = false
        }
    }

    private fun fetchDataOffline() {
        // Null rows are ignored, so the screen stays as it is until a stored product arrives.
        digitalProductViewModel.getDigitalProductById(productID).observe(viewLifecycleOwner) {
            it?.let {
                setUiModelOffLine(it, requireView())
            }
        }
    }

    /**
     * The button label and click action depend on digitalProduct.type. Opening is allowed only
     * when downloaded is exactly true.
     */
    fun commonUi(
        parent: View
    ) {
        with(binding) {
            digitalBookDetailButtonPlayer.text = when (digitalProduct.type) {
                DigitalProduct.DigitalBookType.EPUB_BOOK -> getString(R.string.digital_book_detail_button_epub)
                DigitalProduct.DigitalBookType.VIDEO_BOOK -> getString(R.string.digital_book_detail_button_video)
                DigitalProduct.DigitalBookType.AUDIO_BOOK -> getString(R.string.digital_book_detail_button_audio)
            }

            digitalBookDetailButtonPlayer.setOnClickListener {
                if (digitalProduct.downloaded == true) {
                    when (digitalProduct.type) {
                        DigitalProduct.DigitalBookType.EPUB_BOOK -> {
                            try {
                                // The server is created and started at most once per fragment
                                // instance, and later EPUB opens reuse it.
                                if (!::server.isInitialized) {
                                    // Binding fixed port 1610 throws if it is already taken, which
                                    // lands in the catch below and leaves the screen, opening no
                                    // reader. On success, localPort is 1610 and the socket is
                                    // closed so the server can bind that port.
                                    ServerSocket(1610).let {
                                        localPort = it.localPort
                                        it.close()
                                    }
                                    server = Server(
                                        localPort,
                                        requireActivity()
                                    )
                                    server.run {
                                        startServer()
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                findNavController().navigateUp()
                                return@setOnClickListener
                            }
                            // digitalProductOffline is the stored file path. A null path, or a
                            // null result from EpubParser.parse, opens nothing.
                            val epubFile = digitalProduct.digitalProductOffline
                            epubFile?.let() { file ->
                                val journey =
                                    EpubParser().parse(file)
                                journey?.let {
                                    prepareAndStartActivity(
                                        it,
                                        file,
                                        journey.publication
                                    )
                                }
                            }
                        }
                        DigitalProduct.DigitalBookType.VIDEO_BOOK -> {
                            startActivity(
                                Intent(requireContext(), VideoActivity::class.java).apply {
                                    putExtra(
                                        ARG_KEY_DIGITAL_PRODUCT_OFFLINE_PATH,
                                        digitalProduct.digitalProductOffline
                                    )
                                })
                        }
                        DigitalProduct.DigitalBookType.AUDIO_BOOK -> {
                            // The audio player destination gets the product id under
                            // "audio_book_id_to_play".
                            findNavController().navigate(
                                R.id.action_fragment_digital_product_detail_to_sub_navigation_audio_player,
                                bundleOf("audio_book_id_to_play" to digitalProduct.productID)
                            )
                        }
                    }
                } else {
                    // A false or null downloaded value, including a download still in progress,
                    // only shows a long toast.
                    ToastManager.getInstance().showToast(
                        requireContext(),
                        getString(R.string.prompt_download_file_text),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    private fun showRateAlertDialog(button: View, productId: Int) {

        // Re-runs on each authentication change. Anonymous users get a short toast, and
        // authenticated users without an active profile get nothing.
        authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner) { auth ->
            if (auth) {
                profileViewModel.activeProfile.value?.let { profile ->
                    var productRate = 0f
                    var numOfUsersHavingExactSameProfileRating = 0f
                    profileViewModel.getUserRateProduct(profile.profileID, productId) {
                        if (it != null) {
                            productRate = it.note
                        }
                        // A stored note of 0, or no stored rating at all, counts as unrated, and
                        // in that case no dialog is opened.
                        val isRated = (productRate != 0f)
                        if (isRated) {
                            // The first FloatRef starts at the user's current note and the second
                            // at 0; both are handed to the dialog lambda along with the profile
                            // and product id.
                            DigitalProductDetailRateDialogLambda(
                                Ref.FloatRef().apply { element = productRate },
                                this,
                                button,
                                Ref.FloatRef(),
                                profile,
                                productId
                            ).invoke(it)
                        }
                    }
                }
            } else {
                Toast.makeText(
                    button.context,
                    R.string.dialog_rate_product_anonymous_user,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    private fun subscribeNetworkConnectivity() {
        // With no attached context, nothing is subscribed, and isNetworkAvailable keeps its
        // current value.
        context?.let {
            val connectivityProvider = NetworkConnectivityLiveData(it)
            connectivityProvider.observe(viewLifecycleOwner, Observer { isConnected ->
                isNetworkAvailable = isConnected
                setUiVisibility(isNetworkAvailable)
                // Each connectivity change re-applies the suggestions visibility and fetches again
                // from the matching source.
                when (isConnected) {
                    true -> fetchDataOnline()
                    else -> fetchDataOffline()
                }
            })
        }
    }

    private fun setUiVisibility(isNetworkAvailable: Boolean) {
        val visibility = if (isNetworkAvailable) View.VISIBLE else View.GONE
        // Offline, the suggestions section is hidden, because suggestions come only from the
        // online fetch.
        binding.digitalBookDetailSuggestionsLayout.visibility = visibility
    }

    override fun onSuggestionClick(view: View, suggestedProductId: Int) {
        // The suggested id is passed under "arg_key_product_id" to the product metadata graph.
        findNavController().navigate(
            R.id.action_fragment_digital_product_detail_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to suggestedProductId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The server exists only if an EPUB was opened from this fragment instance.
        if (::server.isInitialized)
            stopServer()
    }

    private fun prepareToServe(pub: PubBox?, fileName: String) {
        // A null PubBox returns without preparing anything.
        pub ?: return
        val publication = pub.publication
        val container = pub.container
        // Dispatchers.Main posts this coroutine, so its body runs after the current main-thread
        // task, which is after prepareAndStartActivity has already called startActivity.
        launch {
            // Remember the local server port used for this publication and add it to the server
            prepareToServe(publication)
        }
    }

    /**
     * Throws ClassCastException if the hosting activity is not MainActivity. The file path is used
     * as the name, and rootPath is the filesDir path ending in a slash.
     */
    private fun prepareAndStartActivity(pub: PubBox, fileName: String, publication: Publication) {

        prepareToServe(pub, fileName)
        (activity as MainActivity).startActivity(fileName, publication, rootPath)
    }

    private fun startServer() {
        // A server that is already running is left alone. An IOException from start is ignored, so
        // the reader is still launched.
        if (!server.isAlive) {
            try {
                server.start()
            } catch (e: IOException) {
                // do nothing
            }
        }
    }

    private fun stopServer() {
        // Stops the server only while it is running, so calling this more than once is harmless.
        if (server.isAlive)
            server.stop()
    }

}
