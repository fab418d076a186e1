/*
 * Binds R.layout.fragment_account to typed fields: a RecyclerView, the ConstraintLayout root, and
 * a nested ViewNoConnectionBinding for an included sub-layout. inflate inflates the layout
 * detached, optionally adds it to the parent, then hands it to bind. bind resolves each id under
 * the root in turn and throws a NullPointerException naming the first id it cannot find.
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

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView accountRecyclerView;

  @NonNull
  public final ConstraintLayout accountRoot;

  /**
   * Nested binding built from the view found under no_connection_content, so its own children are
   * reached through this object rather than through fields here.
   */
  @NonNull
  public final ViewNoConnectionBinding noConnectionContent;

  private FragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView accountRecyclerView, @NonNull ConstraintLayout accountRoot,
      @NonNull ViewNoConnectionBinding noConnectionContent) {
    this.rootView = rootView;
    this.accountRecyclerView = accountRecyclerView;
    // accountRoot and rootView end up as the same instance, since bind assigns the root to both.
    this.accountRoot = accountRoot;
    this.noConnectionContent = noConnectionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // A true attachToParent with a null parent makes addView throw, so callers that attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_recycler_view;
      RecyclerView accountRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountRecyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view exception, when the layout
      // root is not a ConstraintLayout.
      ConstraintLayout accountRoot = (ConstraintLayout) rootView;

      id = R.id.no_connection_content;
      // Looked up as a plain View because only its id is needed here; its typed children are
      // resolved by the nested binding below.
      View noConnectionContent = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionContent == null) {
        break missingId;
      }
      // Any view missing inside the included layout makes ViewNoConnectionBinding.bind throw, and
      // that exception propagates from here instead of reaching the handler below.
      ViewNoConnectionBinding binding_noConnectionContent = ViewNoConnectionBinding.bind(noConnectionContent);

      return new FragmentAccountBinding((ConstraintLayout) rootView, accountRecyclerView,
          accountRoot, binding_noConnectionContent);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
