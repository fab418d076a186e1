/*
 * Inflates or wraps the view_holder_item_configuration layout, whose root is a MaterialCardView,
 * and holds typed references to a nested ConstraintLayout, two buttons and two AppCompatTextView
 * children. Both inflate overloads end in bind, which looks up each child by id and either returns
 * a complete binding or throws. The fields are final and set once, so a binding reflects the view
 * tree as it was when bind ran.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

public final class ViewHolderItemConfigurationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton itemConfigurationAction;

  @NonNull
  public final ConstraintLayout itemConfigurationContent;

  @NonNull
  public final AppCompatTextView itemConfigurationDescription;

  @NonNull
  public final AppCompatButton itemConfigurationLater;

  @NonNull
  public final MaterialCardView itemConfigurationRoot;

  @NonNull
  public final AppCompatTextView itemConfigurationTitle;

  private ViewHolderItemConfigurationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton itemConfigurationAction,
      @NonNull ConstraintLayout itemConfigurationContent,
      @NonNull AppCompatTextView itemConfigurationDescription,
      @NonNull AppCompatButton itemConfigurationLater,
      @NonNull MaterialCardView itemConfigurationRoot,
      @NonNull AppCompatTextView itemConfigurationTitle) {
    this.rootView = rootView;
    this.itemConfigurationAction = itemConfigurationAction;
    this.itemConfigurationContent = itemConfigurationContent;
    this.itemConfigurationDescription = itemConfigurationDescription;
    this.itemConfigurationLater = itemConfigurationLater;
    // itemConfigurationRoot is the same object as rootView, both coming from the single cast of
    // the bound view.
    this.itemConfigurationRoot = itemConfigurationRoot;
    this.itemConfigurationTitle = itemConfigurationTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the parent supply layout params. attachToParent
    // true then calls addView on the parent, so it must not be null in that case.
    View root = inflater.inflate(R.layout.view_holder_item_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the first null lookup breaks out with id still
    // holding that view's id. The order is action, content, description, later, title, which
    // decides which name is reported when several are absent.
    missingId: {
      id = R.id.item_configuration_action;
      MaterialButton itemConfigurationAction = ViewBindings.findChildViewById(rootView, id);
      if (itemConfigurationAction == null) {
        break missingId;
      }

      id = R.id.item_configuration_content;
      // Unlike the root, the content ConstraintLayout is a descendant found by id, so the card
      // must contain it.
      ConstraintLayout itemConfigurationContent = ViewBindings.findChildViewById(rootView, id);
      if (itemConfigurationContent == null) {
        break missingId;
      }

      id = R.id.item_configuration_description;
      AppCompatTextView itemConfigurationDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemConfigurationDescription == null) {
        break missingId;
      }

      id = R.id.item_configuration_later;
      AppCompatButton itemConfigurationLater = ViewBindings.findChildViewById(rootView, id);
      if (itemConfigurationLater == null) {
        break missingId;
      }

      // The root needs no lookup because findChildViewById only searches beneath rootView. A root
      // that is not a MaterialCardView fails this cast with ClassCastException, not with the
      // message below.
      MaterialCardView itemConfigurationRoot = (MaterialCardView) rootView;

      id = R.id.item_configuration_title;
      AppCompatTextView itemConfigurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemConfigurationTitle == null) {
        break missingId;
      }

      return new ViewHolderItemConfigurationBinding((MaterialCardView) rootView,
          itemConfigurationAction, itemConfigurationContent, itemConfigurationDescription,
          itemConfigurationLater, itemConfigurationRoot, itemConfigurationTitle);
    }
    // getResourceName gives the readable name of the missing id, for example
    // item_configuration_later, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
