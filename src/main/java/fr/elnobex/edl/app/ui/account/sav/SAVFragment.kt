/*
 * Shows a list of labels read from a string array resource and, when a row is tapped, opens a mail
 * composer addressed to EMAIL_TARGET with the tapped label as the subject. onViewCreated builds
 * the adapter with this fragment as its listener, so row taps come back through onItemClick.
 */
package fr.elnobex.edl.app.ui.account.sav

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.account.sav.adapter.SAVAdapter
import fr.elnobex.edl.databinding.FragmentSavBinding

class SAVFragment : Fragment(), SAVAdapter.OnItemClickListener {

    /**
     * Built once per fragment instance on first access, so every onCreateView call returns the
     * same root view and the same RecyclerView.
     */
    private val binding by lazy {
        FragmentSavBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var savAdapter: SAVAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = resources.getStringArray(R.array.sav_array)
        savAdapter = SAVAdapter(items, this)

        with(binding.savRecyclerView) {
            adapter = savAdapter
            // Because the binding outlives a view recreation, this check stops a second divider
            // decoration being stacked on the same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(SAVAdapter.Decoration())
            }
        }
    }

    override fun onItemClick(view: View, label: String) {
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mail; if the
        // fragment is detached, activity is null and the method returns without sending anything.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            // EXTRA_EMAIL expects an array of addresses, here holding a single one.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(EMAIL_TARGET))
            putExtra(Intent.EXTRA_SUBJECT, label)
        }

        // Only start the mail app when one can handle the intent
        intent.resolveActivity(activity?.packageManager ?: return)?.run {
            startActivity(intent)
        }
    }

    companion object {
        const val EMAIL_TARGET = "support@shop.example"
    }
}
