/*
 * Plays one video full screen with a standard media controller. onCreate applies the theme, drops
 * the title, inflates the binding and hides the system bars, then reads a file path from the
 * launching intent, hands it to the video view as a URI and starts playback.
 */
package fr.elnobex.edl.app.ui.library.video.player

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.ActivityVideoBinding

class VideoActivity : AppCompatActivity() {

    companion object {
        const val ARG_KEY_VIDEO_LINK_TO_PLAY = "arg_key_video_link"
    }

    lateinit var binding: ActivityVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when views are inflated.
        setTheme(R.style.Theme_EcoleDesLoisirs)
        super.onCreate(savedInstanceState)
        // A window feature must be requested before the content is set, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityVideoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // From API 30 the window draws behind the system bars; older releases fall back to the
        // deprecated fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        WindowInsetsControllerCompat(window, binding.videoView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            controller.isAppearanceLightNavigationBars = true
            // Hidden bars reappear briefly when the user swipes from a screen edge.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // Missing extras give a null path, which is passed on as a null URI.
        val offlinePath = intent?.extras?.getString("arg_key_digital_product_offline_path")

        binding.videoView.setVideoURI(offlinePath?.let { Uri.parse(it) })

        val mediaController = MediaController(this)
        binding.videoView.setMediaController(mediaController)
        binding.videoView.requestFocus()

        binding.videoView.start()
    }

}
