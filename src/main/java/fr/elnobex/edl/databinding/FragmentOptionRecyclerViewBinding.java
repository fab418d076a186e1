/*
 * Binds a layout holding one RecyclerView under a ConstraintLayout root. inflate creates the tree
 * and passes it to bind. bind finds the recycler by ID and either builds the binding or throws,
 * naming the missing ID.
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

public final class FragmentOptionRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView optionRecyclerView;

  private FragmentOptionRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView optionRecyclerView) {
    this.rootView = rootView;
    this.optionRecyclerView = optionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; callers place getRoot themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns the layout root, which bind needs rather
    // than a parent.
    View root = inflater.inflate(R.layout.fragment_option_recycler_view, parent, false);
    // Only valid with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionRecyclerViewBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only ever name the recycler ID when the error path runs.
    int id;
    missingId: {
      id = R.id.option_recycler_view;
      RecyclerView optionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionRecyclerView == null) {
        break missingId;
      }

      // The root cast happens after the recycler is found, so a wrong root type raises
      // ClassCastException rather than the missing-view error.
      return new FragmentOptionRecyclerViewBinding((ConstraintLayout) rootView, optionRecyclerView);
    }
    // The message gives the full resource name, ending in id/option_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
