/*
 * Inflates a list layout through FrameListBinding and keeps the binding in boundData. Once the
 * view exists, it wraps items in a GroupsAdapter and routes list taps to an
 * AgendaItemClickListener built around this fragment.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapters.GroupsAdapter
import app.base.BaseFragment
import app.binding.FrameListBinding
import app.model.Choice
import java.util.ArrayList

class ItemListFragment : BaseFragment<FrameListBinding>() {
   @JvmField
   var items: ArrayList<Choice>? = null
   @JvmField
   var selectedPosition: Int = 0
   @JvmField
   var selectedIndex: Int = 0

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
   ): View {
      val _LAYOUT = FrameListBinding.bind(inflater, container)
      boundData = _LAYOUT
      val _ROOT = _LAYOUT.root as View
      return _ROOT
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // items is read only at this point, so callers must assign it before the view is created. A
      // null list is passed to the adapter unchanged.
      val adapter = GroupsAdapter(getContext(), items)
      boundData?.listView?.setAdapter(adapter)
      boundData?.listView?.setOnItemClickListener(AgendaItemClickListener(this))
   }

   companion object
}
