/*
 * Binds the basket bookstore card: a MaterialCardView root containing two buttons, a content
 * ConstraintLayout, three text views and a radio button. The inflate overloads hand the inflated
 * view to bind, which fetches each child by id in sequence through one shared id variable. It
 * throws with the first missing id, or else builds the binding with the root also exposed as
 * itemBookStoreRoot.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

public final class ViewHolderItemBasketUserBookStoreBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton itemBookStoreAction;

  @NonNull
  public final ConstraintLayout itemBookStoreContent;

  @NonNull
  public final AppCompatTextView itemBookStoreDeliveryType;

  @NonNull
  public final AppCompatTextView itemBookStoreDescription;

  @NonNull
  public final MaterialButton itemBookStoreModifyAction;

  /**
   * The same object as rootView, cast from the root rather than found by id.
   */
  @NonNull
  public final MaterialCardView itemBookStoreRoot;

  @NonNull
  public final AppCompatRadioButton itemBookStoreSelection;

  @NonNull
  public final AppCompatTextView itemBookStoreTitle;

  private ViewHolderItemBasketUserBookStoreBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton itemBookStoreAction, @NonNull ConstraintLayout itemBookStoreContent,
      @NonNull AppCompatTextView itemBookStoreDeliveryType,
      @NonNull AppCompatTextView itemBookStoreDescription,
      @NonNull MaterialButton itemBookStoreModifyAction, @NonNull MaterialCardView itemBookStoreRoot,
      @NonNull AppCompatRadioButton itemBookStoreSelection,
      @NonNull AppCompatTextView itemBookStoreTitle) {
    this.rootView = rootView;
    this.itemBookStoreAction = itemBookStoreAction;
    this.itemBookStoreContent = itemBookStoreContent;
    this.itemBookStoreDeliveryType = itemBookStoreDeliveryType;
    this.itemBookStoreDescription = itemBookStoreDescription;
    this.itemBookStoreModifyAction = itemBookStoreModifyAction;
    this.itemBookStoreRoot = itemBookStoreRoot;
    this.itemBookStoreSelection = itemBookStoreSelection;
    this.itemBookStoreTitle = itemBookStoreTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemBasketUserBookStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemBasketUserBookStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation. Attaching is done by the addView
    // call that follows, when requested.
    View root = inflater.inflate(R.layout.view_holder_item_basket_user_book_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemBasketUserBookStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Breaking out of this block bypasses the return and leads to the throw, which reports the
    // current value of id.
    missingId: {
      // Lookups run in a fixed order, with id updated before each. For example, if action and
      // content resolve but delivery type returns null, the error names
      // item_book_store_delivery_type and the remaining views are never searched.
      id = R.id.item_book_store_action;
      MaterialButton itemBookStoreAction = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreAction == null) {
        break missingId;
      }

      id = R.id.item_book_store_content;
      ConstraintLayout itemBookStoreContent = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreContent == null) {
        break missingId;
      }

      id = R.id.item_book_store_delivery_type;
      AppCompatTextView itemBookStoreDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreDeliveryType == null) {
        break missingId;
      }

      id = R.id.item_book_store_description;
      AppCompatTextView itemBookStoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreDescription == null) {
        break missingId;
      }

      id = R.id.item_book_store_modify_action;
      MaterialButton itemBookStoreModifyAction = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreModifyAction == null) {
        break missingId;
      }

      // Placed among the lookups but involves none, so it cannot trigger the break. A root of
      // another type throws ClassCastException here.
      MaterialCardView itemBookStoreRoot = (MaterialCardView) rootView;

      // The radio button must be a descendant of the card. findChildViewById does not match the
      // root itself.
      id = R.id.item_book_store_selection;
      AppCompatRadioButton itemBookStoreSelection = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreSelection == null) {
        break missingId;
      }

      id = R.id.item_book_store_title;
      AppCompatTextView itemBookStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The card root is passed twice, as rootView
      // and as itemBookStoreRoot.
      return new ViewHolderItemBasketUserBookStoreBinding((MaterialCardView) rootView,
          itemBookStoreAction, itemBookStoreContent, itemBookStoreDeliveryType,
          itemBookStoreDescription, itemBookStoreModifyAction, itemBookStoreRoot,
          itemBookStoreSelection, itemBookStoreTitle);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
