/*
 * Reads a publication aloud in a full-screen player. onCreate takes the publication, port, file
 * name and starting item from the launching intent and builds a ScreenReader with this activity as
 * both context and IR2TTS listener. It then wires the five transport buttons to that reader. The
 * reader reports back through playTextChanged and playStateChanged, which refresh the shown
 * sentence and the play/pause button. Every change to that button's icon is paired with a matching
 * content description, and the lifecycle callbacks pause, stop and finally shut down the reader.
 */
package fr.elnobex.edl.app.ui.library.epub.reader

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.ViewHolderEpubAutoSpeekerBinding
import org.readium.r2.navigator.IR2TTS
import org.readium.r2.shared.extensions.getPublication

class ScreenReaderActivity : FragmentActivity(R.layout.view_holder_epub_auto_speeker),
    IR2TTS {

    lateinit var binding: ViewHolderEpubAutoSpeekerBinding

    /**
     * Assigned in onCreate; every callback below uses it, so a call before onCreate finishes would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var screenReader: ScreenReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewHolderEpubAutoSpeekerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val publication = intent.getPublication(this)

        // Missing extras fall back to 0 for port and currentItem and to an empty string for the
        // file name rather than failing.
        val port= getIntent().getIntExtra("port",0)
        val publicationFileName= getIntent().getStringExtra("publicationFileName") ?: ""
        val currentItem = getIntent().getIntExtra("currentItem",0)

        // The stored Int is divided by 2.0f as a float and offset by 0.5, so the default 1 gives
        // 1.0 and a stored 3 gives 2.0.
        val speed = getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE).getInt("reader_TTS_speed", 1) / 2.0f + 0.5f

        screenReader = ScreenReader(this, this, publication, port, publicationFileName, currentItem)

        screenReader.setSpeechSpeed(speed, false)

        // Toggles on the reader's own paused state rather than on the icon, then shows the action
        // now available.
        binding.playPause.setOnClickListener {
            if (screenReader.isPaused()) {
                screenReader.startReading()
                binding.playPause.setImageResource(R.drawable.ic_pause)
                binding.playPause.contentDescription = getString(R.string.audio_player_pause)
            } else {
                screenReader.pauseReading()
                binding.playPause.setImageResource(R.drawable.ic_play)
                binding.playPause.contentDescription = getString(R.string.audio_player_play)
            }
        }
        binding.fastForward.setOnClickListener {
            // When nextSentence returns false, the next-chapter handler runs through callOnClick,
            // so one tap moves to the next resource instead of doing nothing.
            if(screenReader.nextSentence()) {
                binding.playPause.setImageResource(R.drawable.ic_pause)
                binding.playPause.contentDescription = getString(R.string.audio_player_pause)
            } else {
                binding.nextChapter.callOnClick()
            }
        }
        binding.nextChapter.setOnClickListener {
            screenReader.nextResource()
            binding.playPause.setImageResource(R.drawable.ic_pause)
            binding.playPause.contentDescription = getString(R.string.audio_player_pause)
        }
        binding.fastBack.setOnClickListener {
            // Mirrors fast-forward: a false result delegates to the previous-chapter handler.
            if(screenReader.previousSentence()) {
                binding.playPause.setImageResource(R.drawable.ic_pause)
                binding.playPause.contentDescription = getString(R.string.audio_player_pause)
            } else {
                binding.prevChapter.callOnClick()
            }
        }
        binding.prevChapter.setOnClickListener {
            screenReader.previousResource()
            binding.playPause.setImageResource(R.drawable.ic_pause)
            binding.playPause.contentDescription = getString(R.string.audio_player_pause)
        }

        binding.epubScreenReaderToolbar.apply {
            title = publication.metadata.title
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { finish() }
        }
    }

    /**
     * Stops reading and closes the activity; finish only schedules the close, so the button
     * updates below still apply to live views.
     */
    override fun dismissScreenReader() {
        super.dismissScreenReader()
        screenReader.stopReading()
        finish()
        binding.playPause.setImageResource(R.drawable.ic_play)
        binding.playPause.contentDescription = getString(R.string.audio_player_play)
    }

    override fun playTextChanged(text: String) {
        super.playTextChanged(text)
        binding.ttsTextView.text = text
        // Auto-sizes the text uniformly between 1 and 30 dip in 1 dip steps, so a long sentence
        // shrinks to fit the view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.ttsTextView,
            1,
            30,
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the button always offers
     * the opposite action.
     */
    override fun playStateChanged(playing: Boolean) {
        super.playStateChanged(playing)
        if (playing) {
            binding.playPause?.setImageResource(R.drawable.ic_pause)
            binding.playPause.contentDescription = getString(R.string.audio_player_pause)
        } else {
            binding.playPause?.setImageResource(R.drawable.ic_play)
            binding.playPause.contentDescription = getString(R.string.audio_player_play)
        }
    }

    /**
     * Leaving the foreground only pauses speech; onStop then stops it once the activity is hidden.
     */
    override fun onPause() {
        super.onPause()
        screenReader.pauseReading()
    }

    override fun onStop() {
        super.onStop()
        screenReader.stopReading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shut down TTS when the activity is destroyed
        try {
            // Any exception thrown by shutdown is caught and ignored so destruction completes.
            screenReader.shutdown()
        } catch (e: java.lang.Exception) {
        }
    }
}
