/*
 * Shows one collapsible filter group per orderedKey entry in a RecyclerView and records which
 * filters the user checks. Each position is turned into a group id through orderedKey, and that id
 * looks up the group's filters and its current selection. Checking or unchecking a filter edits
 * _mapOfViewIDAndFilter and then posts to _needUpdate, which makes mapOfTitleAndFilters rebuild
 * its snapshot. submitSelection and submitMappingSelection trigger no rebind, so they take effect
 * on the next bind.
 */
package fr.elnobex.edl.app.ui.search.filter.dialog.adapter

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.forEach
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.search.filter.FilterGroupViewHolder
import fr.elnobex.edl.data.model.filter.FilterSharedType

import kotlinx.coroutines.Dispatchers

class FilterAdapter(private val orderedKey: Map<Int, Int>) :
  RecyclerView.Adapter<FilterGroupViewHolder>() {

  /**
   * Outer keys are the group ids from orderedKey's values, and inner keys are the names the holder
   * passes. For example, orderedKey {0→7, 1→9} gives {7: {}, 9: {}}.
   */
  internal var _mapOfViewIDAndFilter: Map<Int, MutableMap<Int, FilterSharedType>> =
    orderedKey.values.associateWith { mutableMapOf<Int, FilterSharedType>() }
  private val _needUpdate = MutableLiveData<Unit>()

  /**
   * _needUpdate starts with no value, so nothing is emitted until the first toggle. Each emission
   * copies the checked filters into lists, keeping group id order.
   */
  var mapOfTitleAndFilters: LiveData<Map<Int, List<FilterSharedType>>> = liveData(Dispatchers.Main) {
    emitSource(
      _needUpdate.map {
        val keysList = _mapOfViewIDAndFilter.keys.toList()
        val valuesList = _mapOfViewIDAndFilter.values.map { it.values.toList() }
        val map = mutableMapOf<Int, List<FilterSharedType>>()
        for (i in keysList.indices) {
          map[keysList[i]] = valuesList[i]
        }
        map
      }
    )
  }

  private var _data: Map<Int, List<FilterSharedType>> = mapOf()
  private var _currentSelection: Map<Int, List<FilterSharedType>> = mapOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    FilterGroupViewHolder.newInstance(parent)

  override fun getItemCount(): Int {
    // Once data is non-empty, the list shows one row per orderedKey entry. Group ids missing from
    // data bind with null.
    return if (_data.isEmpty()) {
      0
    } else orderedKey.size
  }

  override fun onBindViewHolder(holder: FilterGroupViewHolder, position: Int) {
    holder.bind(
      orderedKey[position],
      _data[orderedKey[position]],
      _currentSelection[orderedKey[position]],
      onToggleCollapseButton = {
        // Replie les autres groupes
        val rv = holder.itemView.parent as RecyclerView
        rv.forEach { child ->
          val childHolder = rv.getChildViewHolder(child)
          // The row whose button was pressed keeps its state. Every other attached row collapses.
          if (childHolder !== holder) {
            (childHolder as? FilterGroupViewHolder)?.collapse()
          }
        }
      },
      onCheckFilterListener = { id, name, filter, isChecked ->
        if (isChecked) {
          _mapOfViewIDAndFilter[id]?.set(name, filter)
        } else {
          _mapOfViewIDAndFilter[id]?.remove(name)
        }

        // Met à jour mapOfTitleAndFilters
        _needUpdate.postValue(Unit)
      }
    )
  }

  @SuppressLint("NotifyDataSetChanged")
  fun submitData(data: Map<Int, List<FilterSharedType>>) {
    _data = data
    notifyDataSetChanged()
  }

  fun submitSelection(selection: Map<Int, List<FilterSharedType>>) {
    this._currentSelection = selection
  }

  fun submitMappingSelection(selection: Map<Int, MutableMap<Int, FilterSharedType>>) {
    // Later toggles edit the passed map itself. Group ids absent from it are ignored.
    _mapOfViewIDAndFilter = selection
  }

  class Decoration : RecyclerView.ItemDecoration() {

    private val _paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = 0xffbebec6.toInt()
      alpha = 0xff
    }

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      super.getItemOffsets(outRect, view, parent, state)
      // This 40dp gap holds the separator that onDrawOver draws 19dp below each row.
      outRect.bottom = view.dp(40)
    }

    /**
     * Draws a 1dp line along the list's bottom edge, then a lighter line under each attached row,
     * inset 16dp. The shared paint's colour is reset before each line.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      super.onDrawOver(c, parent, state)
      c.drawLine(
        0f,
        parent.height.toFloat(),
        parent.width.toFloat(),
        parent.height.toFloat(),
        _paint.apply {
          color = 0xffbebec6.toInt()
          strokeWidth = parent.dpF(1)
        }
      )
      // On veut un truc qui se draw en dernier
      parent.forEach { child ->
        c.drawLine(
          child.dpF(16),
          child.y + child.height + child.dpF(19),
          parent.width.toFloat(),
          child.y + child.height + child.dpF(19),
          _paint.apply {
            color = 0xffe8e8e8.toInt()
            strokeWidth = parent.dpF(1)
          }
        )
      }
    }
  }
}
