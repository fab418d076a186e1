/*
 * Shows the user's digital library in a staggered grid and opens a product's detail screen on tap.
 * Each connectivity change swaps between a paged online adapter and an offline adapter; both are
 * also fed the local product list. A product's downloaded flag has three states: true means stored
 * on the device, false means not stored, and null means a download is in progress. The download
 * button deletes files, starts a download, or cancels the job, depending on that flag. Two
 * WorkManager observers share runningWorker: one records and reports active jobs, the other
 * settles finished ones.
 */
package fr.elnobex.edl.app.ui.library.digitalLibrary

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.library.digitalLibrary.adapter.DigitalLibraryAdapter
import fr.elnobex.edl.app.ui.library.digitalLibrary.adapter.DigitalLibraryOfflineAdapter
import fr.elnobex.edl.app.ui.library.digitalLibrary.adapter.DigitalLibraryOnlineAdapter
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryDigitalItemOnlineViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryDigitalItemViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentDigitalLibraryBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import java.io.File
import java.util.UUID

class DigitalLibraryFragment : Fragment(R.layout.fragment_digital_library),
    LibraryDigitalItemOnlineViewHolder.OnClickDigitalBookListener,
    LibraryDigitalItemViewHolder.OnClickDigitalBookListener,
    KoinComponent {

    /**
     * Built once on first access and returned by every onCreateView, so the layout is inflated
     * from the fragment's own layoutInflater rather than the inflater argument.
     */
    private val binding: FragmentDigitalLibraryBinding by lazy {
        FragmentDigitalLibraryBinding.inflate(layoutInflater)
    }

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with sibling fragments.
     */
    internal val digitalProductViewModel: DigitalProductViewModel by sharedViewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()

    private var isNetworkAvailable = true

    /**
     * Assigned only in fetchData, which runs when connectivity emits; the worker observers call
     * updateProgress on it, so they need fetchData to have run first.
     */
    private lateinit var adapter: DigitalLibraryAdapter

    /**
     * Maps a product ID to the ID of its running or enqueued work. Entries are added by the first
     * observer in getAllWorker, read when cancelling, and removed once that work reaches a final
     * state.
     */
    private var runningWorker = mutableMapOf<Int, UUID>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("DigitalLibraryFragment.kt", "onViewCreated: test")
        subscribeNetworkConnectivity()
        getAllWorker()
    }

    /**
     * Handles taps from online items, which carry the metadata ID inside metadata.
     */
    override fun onClickDigitalBookListener(
        view: View,
        digitalProduct: ProductVariationSharedType.LightRepresentation
    ) {
        findNavController().navigate(
            R.id.action_fragment_digital_library_to_fragment_digital_product_detail,
            bundleOf(
                "arg_key_digital_product_id" to digitalProduct.productID,
                "arg_key_digital_product_meta_id" to digitalProduct.metadata.metadataID
            )
        )
    }

    /**
     * Handles taps from offline items, which store the metadata ID directly as productMetaID.
     */
    override fun onClickDigitalBookListener(
        view: View,
        digitalProduct: DigitalProduct
    ) {
        findNavController().navigate(
            R.id.action_fragment_digital_library_to_fragment_digital_product_detail,
            bundleOf(
                "arg_key_digital_product_id" to digitalProduct.productID,
                "arg_key_digital_product_meta_id" to digitalProduct.productMetaID
            )
        )
    }

    /**
     * Loads the stored product and acts on its downloaded flag; if no product exists for the ID,
     * nothing happens.
     */
    override fun onDownloadDigitalBookListener(
        view: View,
        productID: Int
    ) {
        digitalProductViewModel.getDigitalProductByIdBlocking(productID) {
            it?.let { it ->
                when (it.downloaded) {
                    // Already downloaded: clears the flag and the offline cover before deleting
                    // the files from disk.
                    true -> {
                        it.downloaded = false;
                        it.coverOffline = null
                        digitalProductViewModel.updateDigitalProduct(it)
                        removeFileAndCover(it)
                    }
                    false -> {
                        // A null or empty URL leaves the flag unchanged and starts nothing.
                        orderViewModel.getIAPDownloadUrl(productID) { url ->
                            if (!url.isNullOrEmpty()) {
                                // null marks a download in progress
                                it.downloaded = null
                                digitalProductViewModel.updateDigitalProduct(it)
                                val workOperation = digitalProductViewModel.downloadCoverAndDigitalProduct(productID, url)
                                // The empty observer keeps the returned LiveData active while the
                                // view lifecycle is active.
                                workOperation.observe(viewLifecycleOwner){}
                            }
                        }
                    }
                    else -> {
                        // Null means a download is in progress: the flag is reset, and the work is
                        // cancelled only if its ID was recorded in runningWorker.
                        it.downloaded = false;
                        digitalProductViewModel.updateDigitalProduct(it)
                        runningWorker[it.productID]?.let { uuid ->
                            WorkManager.getInstance(requireContext()).cancelWorkById(uuid)
                        }
                    }
                }
            }
        }
    }

    /**
     * File names are built from the title. For example, an EPUB titled "A" removes img/A_cover.png
     * and digital/A_digital.epub. Audio books are stored as a folder, so it is deleted
     * recursively; any other type only loses its cover.
     */
    private fun removeFileAndCover(it: DigitalProduct?) {
        it?.let { product ->
            val coverDir = File(requireContext().filesDir, "img")
            File(coverDir, "${product.title}_cover.png").delete()
            val digitalDir = File(requireContext().filesDir, "digital")
            when(product.type) {
                DigitalProduct.DigitalBookType.VIDEO_BOOK -> File(digitalDir, "${product.title}_digital.mp4").delete()
                DigitalProduct.DigitalBookType.EPUB_BOOK -> File(digitalDir, "${product.title}_digital.epub").delete()
                DigitalProduct.DigitalBookType.AUDIO_BOOK -> File(digitalDir, "audio/${product.title}").deleteRecursively()
                else -> Unit
            }
        }
    }

    private fun subscribeNetworkConnectivity(){
        context?.let { context ->
            NetworkConnectivityLiveData(context).observe(viewLifecycleOwner, { isNetworkAvailable ->
                this.isNetworkAvailable = isNetworkAvailable
                // Every emission rebuilds the adapter, so each switch between online and offline
                // replaces the list shown.
                if (isNetworkAvailable) fetchData(true) else fetchData(false)
            })
        }
    }

    private fun fetchData(isOnline: Boolean) {
        binding.digitalLibraryRecyclerView.apply {
            (layoutManager as StaggeredGridLayoutManager).gapStrategy =
                StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            // Adds the decoration only once, so repeated fetchData calls do not stack the spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(DigitalLibraryOfflineAdapter.Decoration())
            }
        }
        if (isOnline) {
            adapter = DigitalLibraryOnlineAdapter(this)
            binding.digitalLibraryRecyclerView.adapter = adapter as DigitalLibraryOnlineAdapter

            // The online adapter receives paged purchases via submitData, tied to the fragment
            // lifecycle.
            digitalProductViewModel.onlinePurchasedProducts.observe(viewLifecycleOwner, {
                (adapter as DigitalLibraryOnlineAdapter).submitData(lifecycle, it)
            })
        } else {
            adapter = DigitalLibraryOfflineAdapter(this)
            binding.digitalLibraryRecyclerView.adapter = adapter as DigitalLibraryOfflineAdapter
        }

        // In both modes, the adapter also receives the locally stored product list.
        digitalProductViewModel.digitalProductList.observe(viewLifecycleOwner, {
            adapter.submitList(it)
        })
    }

    private fun getAllWorker() {
        WorkManager.getInstance(requireContext())
            .getWorkInfosLiveData(WorkQuery.Builder
                .fromStates(listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED)).build()).observe(viewLifecycleOwner) { list ->
                list.forEach {
                    // Work whose progress lacks productIDWorker reads as -1 and is skipped.
                    // Enqueued work with empty progress is skipped the same way until it reports
                    // progress.
                    val productIDWorker = it.progress.getInt("productIDWorker", -1)

                    if(productIDWorker != -1) {
                        runningWorker[productIDWorker] = it.id
                        adapter.updateProgress(it, productIDWorker)
                    }
                }
            }
        // Watches failed, blocked, cancelled and succeeded work and matches it to tracked products
        // by work ID.
        WorkManager.getInstance(requireContext())
            .getWorkInfosLiveData(WorkQuery.Builder
                .fromStates(listOf(WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED, WorkInfo.State.SUCCEEDED)).build()).observe(viewLifecycleOwner) { list ->
                list.forEach { workerInfo ->
                    runningWorker.filter {
                        it.value == workerInfo.id
                    }.forEach {
                        // Any state other than SUCCEEDED resets the flag to false, so the button
                        // offers the download again.
                        digitalProductViewModel.getDigitalProductByIdBlocking(it.key) { product ->
                            if(product != null && workerInfo.state != WorkInfo.State.SUCCEEDED){
                                product.downloaded = false
                                digitalProductViewModel.updateDigitalProduct(product)
                            }
                        }
                        adapter.updateProgress(workerInfo, it.key)

                        // filter returns a new map, so removing the entry here does not disturb
                        // the loop.
                        runningWorker.remove(it.key)
                    }
                }
            }
    }
}
