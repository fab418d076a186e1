/*
 * Shows the player screen for one audio book. It reads the product id from the fragment arguments,
 * loads that book with its chapter, and passes the book id to the player view model to prepare
 * playback. The player view model's LiveData then drive the cover, title, author, play/pause
 * button, time labels and progress slider, while button taps and slider releases call back into
 * it. All view models are scoped to the activity, so player state outlives this fragment. While
 * the slider is dragged, its progress observers are detached so position updates do not move the
 * thumb under the user's finger.
 */
package fr.elnobex.edl.app.ui.library.audio.player

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import com.google.android.material.slider.Slider
import fr.elnobex.edl.app.extension.execute
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.viewmodel.AudioBookViewModel
import fr.elnobex.edl.app.viewmodel.AudioPlayerViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.databinding.FragmentAudioBookPlayerBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AudioPlayerFragment : Fragment() {

    companion object {
        const val ARG_KEY_AUDIO_BOOK_ID_TO_PLAY = "audio_book_id_to_play"
    }

    internal val viewModel by sharedViewModel<AudioPlayerViewModel>(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    private val audioBookViewModel by sharedViewModel<AudioBookViewModel>(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    private val digitalProductViewModel by sharedViewModel<DigitalProductViewModel>(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    private val imageLoader by inject<ImageLoader>()

    /**
     * Holds -1 until the arguments are read, and stays -1 if reading them fails.
     */
    private var productID = -1

    /**
     * Inflated once on first access and kept by the fragment, so each call to onCreateView returns
     * the same root view.
     */
    private val binding by lazy { FragmentAudioBookPlayerBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
     savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Bundle.getInt returns 0 for a missing key, so the throw happens only when the
            // fragment has no arguments at all.
            productID = arguments?.getInt(ARG_KEY_AUDIO_BOOK_ID_TO_PLAY)
                ?: throw IllegalArgumentException("No product id founded")
        } catch (e: Exception) {
            // Execution continues after this call, so the lookup below still runs with productID
            // at -1.
            findNavController().navigateUp()
        }

        // A null result, meaning no matching book, is ignored; otherwise playback is prepared from
        // the id of the loaded book.
        audioBookViewModel.getAudioBookWithChapter(productID).observe(viewLifecycleOwner) { chapter ->
            if (chapter != null) viewModel.prepareAudioBook(chapter.audioBook.id)
        }
        // The metadata describes the item being played; the cover URI is parsed only when present,
        // and load receives null otherwise.
        viewModel.currentlyPlayed.observe(viewLifecycleOwner) { meta ->
            binding.audioBookPlayerCover.load(
                imageLoader,
                meta!!.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.let { Uri.parse(it) }
            )
            binding.audioBookPlayerTitle.text = meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            binding.audioBookPlayerAuthor.text = meta.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)
        }

        binding.audioBookPlayPauseButton.setOnClickListener {
            viewModel.playOrPause()
        }

        viewModel.mediaButtonIconDrawableRes.observe(viewLifecycleOwner) {
            binding.audioBookPlayPauseButton.setIconResource(it!!)
        }
        viewModel.mediaStringRes.observe(viewLifecycleOwner) {
            binding.audioBookPlayPauseButton.setText(it!!)
        }

        // The observers are kept in variables so the touch listener can remove and re-add these
        // exact instances.
        val progressObserver = Observer<Float> { progress ->
            binding.audioBookPlayerProgress.setValue(progress)
        }
        val playTimeLabelObserver = Observer<String> { time ->
            binding.audioBookPlayerPlayedTime.text = time
        }
        val remainingTimeLabelObserver = Observer<String> { time ->
            binding.audioBookPlayerRemainingTime.text = time
        }

        viewModel.playTimeLabel.observe(
            viewLifecycleOwner,
            playTimeLabelObserver
        )
        viewModel.remainingTimeLabel.observe(
            viewLifecycleOwner,
            remainingTimeLabelObserver
        )
        viewModel.progressPercent.observe(viewLifecycleOwner, progressObserver)
        // Progress updates are paused while the slider is dragged and resumed shortly after release
        binding.audioBookPlayerProgress.clearOnSliderTouchListeners()
        binding.audioBookPlayerProgress.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                viewModel.playTimeLabel.removeObserver(playTimeLabelObserver)
                viewModel.remainingTimeLabel.removeObserver(remainingTimeLabelObserver)
                viewModel.progressPercent.removeObserver(progressObserver)
            }
            override fun onStopTrackingTouch(slider: Slider) {
                // The slider's value is on the same scale that progressPercent feeds into
                // setValue.
                viewModel.seekTo(slider.value)
                slider.execute(200) {
                    // Re-observing delivers each LiveData's latest value right away, so the labels
                    // and thumb catch up to the position after the seek.
                    viewModel.playTimeLabel.observe(
                        viewLifecycleOwner,
                        playTimeLabelObserver
                    )
                    viewModel.remainingTimeLabel.observe(
                        viewLifecycleOwner,
                        remainingTimeLabelObserver
                    )
                    viewModel.progressPercent.observe(viewLifecycleOwner, progressObserver)
                }
            }
        })
    }
}
