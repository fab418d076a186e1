/*
 * Binds the empty-basket layout: a LinearLayout root holding one MaterialButton. The inflate
 * overloads call bind, which looks the button up by id under the root and either builds the
 * binding or throws naming the missing id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemBasketEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be found among the root's descendants; bind refuses to build a binding without it.
   */
  @NonNull
  public final MaterialButton basketFindABook;

  private ViewHolderItemBasketEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton basketFindABook) {
    this.rootView = rootView;
    this.basketFindABook = basketFindABook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemBasketEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemBasketEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but never attached by the inflater. The optional
    // addView does the attaching.
    View root = inflater.inflate(R.layout.view_holder_item_basket_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemBasketEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below. At
    // that point, id still holds the id whose lookup returned null.
    missingId: {
      id = R.id.basket_find_a_book;
      // findChildViewById searches below rootView, not rootView itself. It returns null when the
      // button is absent from the inflated layout.
      MaterialButton basketFindABook = ViewBindings.findChildViewById(rootView, id);
      if (basketFindABook == null) {
        break missingId;
      }

      return new ViewHolderItemBasketEmptyBinding((LinearLayout) rootView,
          basketFindABook);
    }
    // Converts the numeric id into its resource name, such as one ending in id/basket_find_a_book,
    // so the exception message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
