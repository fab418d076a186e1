/*
 * Wraps the fragment_sav layout, whose root view is itself the RecyclerView, so the binding holds
 * one view under two names and performs no child lookups.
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

public final class FragmentSavBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView savRecyclerView;

  private FragmentSavBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView savRecyclerView) {
    this.rootView = rootView;
    this.savRecyclerView = savRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavBinding bind(@NonNull View rootView) {
    // An explicit guard, because no lookup follows that would fail on null; the message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast, not a lookup: a root of any other type throws ClassCastException, and
    // savRecyclerView ends up the same object as getRoot().
    RecyclerView savRecyclerView = (RecyclerView) rootView;

    return new FragmentSavBinding((RecyclerView) rootView, savRecyclerView);
  }
}
