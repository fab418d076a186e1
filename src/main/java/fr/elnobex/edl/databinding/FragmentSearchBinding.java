/*
 * Binds the fragment_search layout: a ConstraintLayout root holding a RecyclerView and an included
 * block that gets its own ViewNoConnectionBinding. bind resolves the included block first, then
 * the list, and throws an exception naming the first id it cannot find.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a plain view, so the included block's children are reached
   * through its fields.
   */
  @NonNull
  public final ViewNoConnectionBinding noConnectionContent;

  @NonNull
  public final RecyclerView searchContent;

  @NonNull
  public final ConstraintLayout searchRoot;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNoConnectionBinding noConnectionContent,
      @NonNull RecyclerView searchContent, @NonNull ConstraintLayout searchRoot) {
    this.rootView = rootView;
    this.noConnectionContent = noConnectionContent;
    this.searchContent = searchContent;
    this.searchRoot = searchRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_connection_content;
      View noConnectionContent = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionContent == null) {
        break missingId;
      }
      // The nested bind runs before search_content is checked, so anything it throws surfaces
      // ahead of a missing-list error. The included root must carry the no_connection_content id
      // for the lookup above to find it.
      ViewNoConnectionBinding binding_noConnectionContent = ViewNoConnectionBinding.bind(noConnectionContent);

      id = R.id.search_content;
      RecyclerView searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      // The root itself, so searchRoot and getRoot() return the same ConstraintLayout.
      ConstraintLayout searchRoot = (ConstraintLayout) rootView;

      return new FragmentSearchBinding((ConstraintLayout) rootView, binding_noConnectionContent,
          searchContent, searchRoot);
    }
    // Reached only through a break; id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
