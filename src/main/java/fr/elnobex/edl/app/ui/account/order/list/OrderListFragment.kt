/*
 * Lists orders and opens an order's detail screen when one is tapped. The view model comes from
 * Koin's sharedViewModel, and its orderList LiveData feeds the adapter while the view is alive.
 * The binding is inflated lazily once per fragment instance, so onCreateView hands back the same
 * root view each time the view is recreated. A click navigates with the order id and a toolbar
 * title built from the order's creation date.
 */
package fr.elnobex.edl.app.ui.account.order.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.account.order.list.adapter.OrderListAdapter
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.databinding.FragmentOrderListBinding

import java.text.DateFormat

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OrderListFragment : Fragment(), OrderListAdapter.OnItemClick {

    private val adapter = OrderListAdapter(this)
    private val orderViewModel: OrderViewModel by sharedViewModel<OrderViewModel>()

    private val binding: FragmentOrderListBinding by lazy {
        FragmentOrderListBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.orderListContent) {
            this.adapter = this@OrderListFragment.adapter
            // The binding outlives the view, so the RecyclerView may still carry the decoration
            // from an earlier onViewCreated, and this check keeps the header offset from being
            // added twice.
            if (this.itemDecorationCount == 0)
                addItemDecoration(OrderListAdapter.Decoration())
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and a null
        // list is ignored so the last submitted one stays on screen.
        orderViewModel.orderList.observe(viewLifecycleOwner) {
            it?.let(adapter::submit)
        }

    }

    override fun onOrderItemClick(view: View, order: OrderSharedType.OrderLightRemote) {
        // The date uses the short date style of the default locale.
        findNavController().navigate(
            R.id.action_fragment_order_list_to_fragment_order_details,
            bundleOf(
                "arg_key_order_id" to order.id,
                "arg_key_toolbar_title" to getString(
                    R.string.order_detail_title,
                    DateFormat.getDateInstance(DateFormat.SHORT).format(order.createdAt)
                )
            )
        )
    }

    override fun onEmptyButtonClick(view: View) {

    }

}
