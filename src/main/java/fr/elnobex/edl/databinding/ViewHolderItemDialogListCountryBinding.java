/*
 * Wraps the view_holder_item_dialog_list_country layout, whose root is itself a TextView. The root
 * and the text field are the same view, and both inflate overloads end in bind.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderItemDialogListCountryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewHolderItemDialogListCountryBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    // text and rootView hold the same TextView, so setting text on either changes the one view.
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDialogListCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDialogListCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here, and addView runs only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_dialog_list_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDialogListCountryBinding bind(@NonNull View rootView) {
    // The root is the only view involved, so without this check a null would pass both casts and
    // be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;
    return new ViewHolderItemDialogListCountryBinding((TextView) rootView, text);
  }
}
