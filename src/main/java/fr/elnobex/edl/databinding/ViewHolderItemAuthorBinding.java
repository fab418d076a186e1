/*
 * Binds the author item layout, giving typed access to its image, its name text and its root.
 * Inflation through either overload ends in bind. bind searches for the image and then the name by
 * id, and throws a NullPointerException carrying the resource name of the first one not found. The
 * root field simply reuses the view bind received.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView authorItemImage;

  @NonNull
  public final AppCompatTextView authorItemName;

  @NonNull
  public final ConstraintLayout authorItemRoot;

  private ViewHolderItemAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView authorItemImage, @NonNull AppCompatTextView authorItemName,
      @NonNull ConstraintLayout authorItemRoot) {
    this.rootView = rootView;
    this.authorItemImage = authorItemImage;
    this.authorItemName = authorItemName;
    this.authorItemRoot = authorItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the returned root is in no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_author, parent, false);
    // Attaches only on request and only after inflation. A true flag with a null parent fails at
    // addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAuthorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.author_item_image;
      AppCompatImageView authorItemImage = ViewBindings.findChildViewById(rootView, id);
      if (authorItemImage == null) {
        break missingId;
      }

      id = R.id.author_item_name;
      // Searched only after the image was found, so if both are missing the error names the image
      // id instead.
      AppCompatTextView authorItemName = ViewBindings.findChildViewById(rootView, id);
      if (authorItemName == null) {
        break missingId;
      }

      // The root needs no missing-view check, but a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout authorItemRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemAuthorBinding((ConstraintLayout) rootView, authorItemImage,
          authorItemName, authorItemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
