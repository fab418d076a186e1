/*
 * Binds the fragment_news layout, whose whole tree is one RecyclerView. bind checks that the view
 * is non-null, casts it, and stores it both as the root and as newsListRecyclerView, so no child
 * lookup or missing-id failure occurs.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView newsListRecyclerView;

  private FragmentNewsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView newsListRecyclerView) {
    this.rootView = rootView;
    this.newsListRecyclerView = newsListRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so the only check is on the root itself. A null root
    // throws NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    
    // Throws ClassCastException if the root is not a RecyclerView. newsListRecyclerView and
    // getRoot() then return the same object.
    RecyclerView newsListRecyclerView = (RecyclerView) rootView;

    return new FragmentNewsBinding((RecyclerView) rootView, newsListRecyclerView);
  }
}
