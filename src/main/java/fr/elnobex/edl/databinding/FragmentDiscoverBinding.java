/*
 * Binds a FrameLayout root that holds a RecyclerView for content and an included no-connection
 * view. The included view is wrapped in its own ViewNoConnectionBinding, so its children are
 * reached through noConnectionContent. bind first checks the list, then casts the root, then finds
 * and binds the include, and it stops at the first failure.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView discoverContent;

  @NonNull
  public final FrameLayout discoverRoot;

  /**
   * This nested binding is built by its own bind, which checks the views inside the include.
   */
  @NonNull
  public final ViewNoConnectionBinding noConnectionContent;

  private FragmentDiscoverBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView discoverContent, @NonNull FrameLayout discoverRoot,
      @NonNull ViewNoConnectionBinding noConnectionContent) {
    this.rootView = rootView;
    this.discoverContent = discoverContent;
    this.discoverRoot = discoverRoot;
    this.noConnectionContent = noConnectionContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params; if attachToParent is
    // true, a null parent makes the addView call throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.discover_content;
      RecyclerView discoverContent = ViewBindings.findChildViewById(rootView, id);
      if (discoverContent == null) {
        break missingId;
      }

      // The cast comes before the include lookup, so a root of the wrong type throws a
      // ClassCastException even when the include is also missing.
      FrameLayout discoverRoot = (FrameLayout) rootView;

      id = R.id.no_connection_content;
      // The include is found as a plain View, because its type comes from the included layout; the
      // nested bind below does the typed lookups.
      View noConnectionContent = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionContent == null) {
        break missingId;
      }
      // If a view inside the include is missing, the error comes from that binding's bind, not
      // from the message below.
      ViewNoConnectionBinding binding_noConnectionContent = ViewNoConnectionBinding.bind(noConnectionContent);

      return new FragmentDiscoverBinding((FrameLayout) rootView, discoverContent, discoverRoot,
          binding_noConnectionContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
