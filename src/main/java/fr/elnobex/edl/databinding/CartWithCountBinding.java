/*
 * Gives typed access to the cart_with_count layout, whose root is a RelativeLayout holding one
 * text view for the count. inflate builds the tree, attaches it only on request, and passes it to
 * bind. bind looks up the text view by ID and throws with its resource name if it is absent.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class CartWithCountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView cartCountTextview;

  /**
   * The constructor is private, so only bind builds instances, after the text view was found.
   */
  private CartWithCountBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView cartCountTextview) {
    this.rootView = rootView;
    this.cartCountTextview = cartCountTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartWithCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartWithCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.cart_with_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartWithCountBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      id = R.id.cart_count_textview;
      AppCompatTextView cartCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (cartCountTextview == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new CartWithCountBinding((RelativeLayout) rootView, cartCountTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
