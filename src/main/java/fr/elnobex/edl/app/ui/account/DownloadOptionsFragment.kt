/*
 * Binds a Wi-Fi switch to a boolean preference: the saved value is read when the view is created,
 * and every toggle writes it back.
 */
package fr.elnobex.edl.app.ui.account

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.elnobex.edl.databinding.FragmentDownloadOptionsBinding
import org.koin.android.ext.android.inject

/**
 * The Wi-Fi switch writes the [PREF_KEY_DOWNLOAD_OPTIONS] preference that the product page reads
 * after a purchase (unset counts as true).
 */
class DownloadOptionsFragment : Fragment() {

    /**
     * The SharedPreferences instance comes from Koin.
     */
    private val preferences: SharedPreferences by inject()

    private val binding by lazy { FragmentDownloadOptionsBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The default of true makes a missing key show as switched on.
        binding.downloadOptionWifiSwitch.isChecked = preferences.getBoolean(PREF_KEY_DOWNLOAD_OPTIONS, true)
        // apply() writes to disk asynchronously; the in-memory value changes at once.
        binding.downloadOptionWifiSwitch.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean(PREF_KEY_DOWNLOAD_OPTIONS, isChecked).apply()
        }
    }

    companion object {
        /**
         * The product page reads the same key.
         */
        const val PREF_KEY_DOWNLOAD_OPTIONS = "download_options"
    }
}
