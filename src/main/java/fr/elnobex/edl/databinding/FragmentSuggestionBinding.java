/*
 * Binds the fragment_suggestion layout. inflate builds the tree and bind resolves a recycler view
 * plus a nested no-connection view, which it wraps in its own ViewNoConnectionBinding. The root
 * ConstraintLayout is stored both as rootView and as suggestionsRoot, so getRoot and that field
 * return the same object. A missing child stops binding with a NullPointerException that names its
 * ID.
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

public final class FragmentSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewNoConnectionBinding noConnectionContent;

  @NonNull
  public final RecyclerView suggestionsRecyclerView;

  @NonNull
  public final ConstraintLayout suggestionsRoot;

  private FragmentSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNoConnectionBinding noConnectionContent,
      @NonNull RecyclerView suggestionsRecyclerView,
      @NonNull ConstraintLayout suggestionsRoot) {
    this.rootView = rootView;
    this.noConnectionContent = noConnectionContent;
    this.suggestionsRecyclerView = suggestionsRecyclerView;
    this.suggestionsRoot = suggestionsRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout parameters. Attachment happens below, and an
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.no_connection_content;
      View noConnectionContent = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionContent == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the recycler lookup, so
      // this step runs even when that later lookup fails.
      ViewNoConnectionBinding binding_noConnectionContent = ViewNoConnectionBinding.bind(noConnectionContent);

      id = R.id.suggestions_recycler_view;
      RecyclerView suggestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecyclerView == null) {
        break missingId;
      }

      // The root is taken by cast, not found by ID, and is the same object later stored as
      // rootView. It must be a ConstraintLayout, or a ClassCastException is thrown here.
      ConstraintLayout suggestionsRoot = (ConstraintLayout) rootView;

      return new FragmentSuggestionBinding((ConstraintLayout) rootView, binding_noConnectionContent,
          suggestionsRecyclerView, suggestionsRoot);
    }
    // Reached only through a break, so id is the lookup that came back null. The message gives its
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
