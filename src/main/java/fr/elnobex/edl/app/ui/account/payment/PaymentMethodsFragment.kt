/*
 * Shows the user's saved payment methods in a list, where a swipe detaches a card and a tap picks
 * one when the screen was opened from the cart summary. The list is fed by observing the shared
 * view model's payment methods, and pull-to-refresh asks that view model for an update. Event
 * callbacks from the activity hide the refresh indicator on success or error. The origin string
 * read in onAttach decides whether taps select a method and is handed to the adapter.
 */
package fr.elnobex.edl.app.ui.account.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.stripe.android.model.PaymentMethod
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.payment.adapter.PaymentMethodsAdapter
import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentPaymentMethodsBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PaymentMethodsFragment : Fragment(),
    PaymentMethodsAdapter.OnItemClickListener,
    PaymentMethodsAdapter.OnSwipeToDeleteListener,
    EventManager.EventListener {

    private val paymentMethodViewModel by sharedViewModel<PaymentMethodViewModel>()

    /**
     * Inflated once per fragment instance, so the same view tree survives view recreation, which
     * is why decoration and swipe setup below guard against duplicates.
     */
    private val binding: FragmentPaymentMethodsBinding by lazy {
        FragmentPaymentMethodsBinding.inflate(layoutInflater)
    }

    private lateinit var source: String

    private var itemTouchHelper: ItemTouchHelper? = null

    // Fragment overridden methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to the generic source when no argument is given, so tapping an item then does
        // nothing.
        source = arguments?.getString("arg_key_source") ?: "arg_source_value_others"
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapter
        val adapter = PaymentMethodsAdapter(source, this)

        binding.paymentMethodsContent.apply {
            this.adapter = adapter
            // Setup decoration
            if (itemDecorationCount == 0) {
                // The reused RecyclerView keeps decorations from earlier views, so only the first
                // view creation adds one.
                addItemDecoration(PaymentMethodsAdapter.Decoration())
            }
            // Allow swipe to delete
            itemTouchHelper?.attachToRecyclerView(null)
            // The previous helper is detached first so a recreated view does not end up with two
            // swipe handlers both firing delete.
            itemTouchHelper = ItemTouchHelper(adapter.SwipeToDeleteCallback(this@PaymentMethodsFragment)).apply {
                attachToRecyclerView(binding.paymentMethodsContent)
            }
        }

        binding.paymentMethodsRefresh.setOnRefreshListener {
            paymentMethodViewModel.requestUpdate()
        }

        // Null emissions leave the current list untouched but still stop the refresh spinner.
        paymentMethodViewModel.paymentMethods.observe(viewLifecycleOwner) { paymentMethods ->
            if (paymentMethods != null) adapter.submit(paymentMethods)
            // Stop refresh indicator
            if (binding.paymentMethodsRefresh.isRefreshing) binding.paymentMethodsRefresh.isRefreshing =
                false
        }
    }

    // Callbacks

    override fun onAddPaymentClick(view: View) {
        // The new-method screen is always told it came from the cart summary, whatever this
        // screen's own source is.
        findNavController().navigate(
            R.id.action_fragment_payment_methods_to_fragment_new_payment_method,
            bundleOf("arg_key_source" to "arg_source_value_cart_summary")
        )
    }

    override fun onPaymentMethodSelected(view: View, paymentMethod: PaymentMethod) {
        // Selection only updates the chosen method and pops back when opened from the cart
        // summary.
        if (source == "arg_source_value_cart_summary") {
            paymentMethodViewModel.updatePaymentMethod(paymentMethod)
            findNavController().navigateUp()
        }
    }

    override fun onSwipeToDelete(view: View, paymentMethod: PaymentMethod) {
        // Detaches by Stripe id; the list refreshes only through the observed data.
        paymentMethodViewModel.detachPaymentMethod(paymentMethod.id)
    }

    // Event

    override fun onSuccessEvent(message: Int): Boolean {
        // Disable refresh
        if (binding.paymentMethodsRefresh.isRefreshing) binding.paymentMethodsRefresh.isRefreshing = false
        return super.onSuccessEvent(message)
    }

    override fun onLoadingEvent(): Boolean {
        // Reports the event as handled only while the pull-to-refresh indicator is already
        // showing.
        return binding.paymentMethodsRefresh.isRefreshing
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        // Disable refresh
        if (binding.paymentMethodsRefresh.isRefreshing) binding.paymentMethodsRefresh.isRefreshing = false
        return super.onErrorEvent(message, exception)
    }
}
