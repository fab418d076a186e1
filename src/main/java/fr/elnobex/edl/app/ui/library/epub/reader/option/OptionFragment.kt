/*
 * Hosts a screen with a toolbar titled after the publication read from the launching intent, and
 * tabs linked to a view pager whose pages come from OptionAdapter. The back icon closes the
 * screen. Calling test returns an OK result carrying the given intent to whoever started this
 * screen, then closes it.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayoutMediator
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.library.epub.reader.option.adapter.OptionAdapter
import fr.elnobex.edl.databinding.FragmentOptionEpubBinding
import org.readium.r2.shared.extensions.getPublication

class OptionFragment: FragmentActivity() {
    lateinit var binding: FragmentOptionEpubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentOptionEpubBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The publication must be attached to the launching intent, because the toolbar title and
        // every pager page depend on it.
        val publication = intent.getPublication(this)

        binding.optionEpubToolbar.apply {
            title = publication.metadata.title
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { finish() }
        }

        // ViewPager and TabLayout
        val adapter = OptionAdapter(this, publication)
        binding.optionViewPager.adapter = adapter

        // Each tab's label is looked up in OptionAdapter.tabName by position, so that list needs
        // at least as many entries as the adapter's item count.
        TabLayoutMediator(binding.tabLayoutEpubOption, binding.optionViewPager) { tab, position ->
            tab.setText(OptionAdapter.tabName[position])

            binding.optionViewPager.setCurrentItem(tab.position, true)
        }.attach()
    }

    /**
     * The passed intent becomes the result data delivered to the caller.
     */
    fun test(intent: Intent) {
        setResult(RESULT_OK, intent)
        finish()
    }
}
