/*
 * Binds a layout whose root is itself a RecyclerView, so bind needs no child lookup: it only
 * rejects null and casts the root.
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

public final class FragmentDigitalBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView digitalRecyclerView;

  private FragmentDigitalBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView digitalRecyclerView) {
    this.rootView = rootView;
    this.digitalRecyclerView = digitalRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDigitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDigitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_digital, parent, false);
    // If attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDigitalBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and the instance would hold null, because
    // no lookup runs that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and digitalRecyclerView are the same object; a root of any other type throws a
    // ClassCastException here.
    RecyclerView digitalRecyclerView = (RecyclerView) rootView;

    return new FragmentDigitalBinding((RecyclerView) rootView, digitalRecyclerView);
  }
}
