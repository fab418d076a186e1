package fr.elnobex.edl.app.ui.library.epub.reader

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Html
import java.net.URL
import java.text.BreakIterator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.r2.navigator.IR2TTS
import org.readium.r2.shared.publication.Publication

/**
 * Reads the publication aloud with the device's TextToSpeech, one sentence at a time, from the
 * resource at initialResourceIndex on. The text of a resource is read from the local server that
 * serves the publication (port, epubName). Each sentence read is reported to ttsCallbacks, as is
 * the play state; reaching the end of the publication dismisses the screen reader.
 */
class ScreenReader(
    context: Context,
    private val ttsCallbacks: IR2TTS,
    private val publication: Publication,
    private val port: Int,
    private val epubName: String,
    initialResourceIndex: Int
) {

    private val scope = CoroutineScope(Dispatchers.Main)
    private val mainHandler = Handler(Looper.getMainLooper())

    private var resourceIndex = initialResourceIndex
    private var sentences: List<String> = emptyList()
    private var sentenceIndex = 0

    private var paused = true
    private var ready = false

    private val textToSpeech: TextToSpeech = TextToSpeech(context) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (ready) speakCurrentSentence()
    }.apply {
        setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) {
                mainHandler.post { onSentenceDone() }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {}
        })
    }

    init {
        loadResource()
    }

    fun isPaused(): Boolean = paused

    fun startReading() {
        paused = false
        ttsCallbacks.playStateChanged(true)
        speakCurrentSentence()
    }

    fun pauseReading() {
        paused = true
        textToSpeech.stop()
        ttsCallbacks.playStateChanged(false)
    }

    fun stopReading() {
        paused = true
        textToSpeech.stop()
    }

    /**
     * Reads the next sentence of the resource; false when this was its last one.
     */
    fun nextSentence(): Boolean {
        if (sentenceIndex + 1 >= sentences.size) return false
        sentenceIndex++
        startReading()
        return true
    }

    /**
     * Reads the previous sentence of the resource; false when this was its first one.
     */
    fun previousSentence(): Boolean {
        if (sentenceIndex <= 0) return false
        sentenceIndex--
        startReading()
        return true
    }

    fun nextResource() {
        if (resourceIndex + 1 < publication.readingOrder.size) {
            resourceIndex++
            textToSpeech.stop()
            paused = false
            loadResource()
        }
    }

    fun previousResource() {
        if (resourceIndex > 0) {
            resourceIndex--
            textToSpeech.stop()
            paused = false
            loadResource()
        }
    }

    /**
     * speed is the speech rate (1 is normal); restart reads the current sentence again at it.
     */
    fun setSpeechSpeed(speed: Float, restart: Boolean) {
        textToSpeech.setSpeechRate(speed)
        if (restart && !paused) speakCurrentSentence()
    }

    fun shutdown() {
        scope.cancel()
        textToSpeech.shutdown()
    }

    private fun onSentenceDone() {
        if (paused) return
        when {
            sentenceIndex + 1 < sentences.size -> {
                sentenceIndex++
                speakCurrentSentence()
            }
            resourceIndex + 1 < publication.readingOrder.size -> nextResource()
            else -> {
                paused = true
                ttsCallbacks.playStateChanged(false)
                ttsCallbacks.dismissScreenReader()
            }
        }
    }

    private fun speakCurrentSentence() {
        val sentence = sentences.getOrNull(sentenceIndex) ?: return
        ttsCallbacks.playTextChanged(sentence)
        if (ready && !paused) {
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, "$resourceIndex-$sentenceIndex")
        }
    }

    /**
     * Reads the text of the current resource from the server and splits it into sentences.
     */
    private fun loadResource() {
        val href = publication.readingOrder.getOrNull(resourceIndex)?.href ?: return
        val loadedIndex = resourceIndex
        val url = "http://127.0.0.1:$port/" + Uri.encode(epubName.trimStart('/'), "/") + Uri.encode(href, "/")
        scope.launch {
            val html = withContext(Dispatchers.IO) {
                try {
                    URL(url).readText()
                } catch (e: Exception) {
                    ""
                }
            }
            if (loadedIndex != resourceIndex) return@launch
            val text = Html.fromHtml(
                html.replace(Regex("(?is)<head.*?</head>|<script.*?</script>|<style.*?</style>"), "")
            ).toString()
            sentences = splitSentences(text)
            sentenceIndex = 0
            if (sentences.isEmpty() && !paused) onSentenceDone() else speakCurrentSentence()
        }
    }

    private fun splitSentences(text: String): List<String> {
        val iterator = BreakIterator.getSentenceInstance(Locale.getDefault())
        iterator.setText(text)
        val result = mutableListOf<String>()
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            text.substring(start, end).replace(Regex("\\s+"), " ").trim().takeIf { it.isNotEmpty() }?.let { result.add(it) }
            start = end
            end = iterator.next()
        }
        return result
    }
}
