/*
 * Keeps a play clock: play starts it, pause banks the elapsed milliseconds in playedMs, and flush
 * zeroes the bank and restarts the clock only if it was running. The reported head is capped by
 * that clock. Each write is cut to the room left once the frames taken but not yet due are
 * counted, so the track's buffer size limits how far a writer can get ahead.
 */
package fr.elnobex.edl

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer

/**
 * The device's sound output (use with @Config(shadows = [FakeSoundDevice::class])): a track takes what its buffer holds
 * and plays it at the samples' rate on the device's clock, while Robolectric's own takes and plays everything at once.
 */
@Implements(AudioTrack::class)
class FakeSoundDevice : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var playingSince: Long? = null

    /**
     * Frames due by now are the banked plus the running milliseconds, times the sample rate, over
     * 1000; e.g. 1500 ms at 44100 Hz gives 66150.
     */
    private fun playedFrames() = (playedMs + (playingSince?.let { SystemClock.uptimeMillis() - it } ?: 0)) * track.sampleRate / 1000

    @Implementation
    override fun play() {
        super.play()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        playedMs += playingSince?.let { SystemClock.uptimeMillis() - it } ?: 0
        playingSince = null
        Shadow.directlyOn<Any?, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        playingSince = playingSince?.let { SystemClock.uptimeMillis() }
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = minOf(super.getPlaybackHeadPosition().toLong(), playedFrames()).toInt()

    @Implementation
    override fun native_write_native_bytes(buffer: ByteBuffer, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
        // Frames taken but not yet due: 10000 taken and 6000 played leave 4000, so with 8192
        // frames of buffer and 4-byte frames, 16768 bytes still fit.
        val queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition()
        val room = (track.bufferSizeInFrames - queued) * track.format.frameSizeInBytes
        // maxOf keeps the size from going negative when more is queued than the buffer holds.
        return super.native_write_native_bytes(buffer, offset, minOf(size, maxOf(room, 0)), format, blocking)
    }
}
