/*
 * Wraps the view tree inflated from R.layout.dialog_rate_product and exposes its rating bar, its
 * text view and its root as typed fields. Both inflate overloads lead into bind. bind looks up
 * each child by id and builds the instance only when every lookup succeeds; otherwise it throws
 * with the resource name of the missing id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class DialogRateProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar dialogRateRatingBar;

  /**
   * Same object as rootView, because bind casts the root itself into this field instead of
   * searching for it among the children.
   */
  @NonNull
  public final ConstraintLayout dialogRateRoot;

  @NonNull
  public final AppCompatTextView dialogRateText;

  private DialogRateProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar dialogRateRatingBar, @NonNull ConstraintLayout dialogRateRoot,
      @NonNull AppCompatTextView dialogRateText) {
    this.rootView = rootView;
    this.dialogRateRatingBar = dialogRateRatingBar;
    this.dialogRateRoot = dialogRateRoot;
    this.dialogRateText = dialogRateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container, and it is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so a non-null parent only supplies layout params and the
    // returned root is always the inflated view itself. Attaching is done separately below, so a
    // true attachToParent requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_rate_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateProductBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so when a break leaves this labelled block, id still
    // holds the id that was not found.
    missingId: {
      id = R.id.dialog_rate_rating_bar;
      RatingBar dialogRateRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateRatingBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException, not the NullPointerException below, if the inflated
      // root is not a ConstraintLayout.
      ConstraintLayout dialogRateRoot = (ConstraintLayout) rootView;

      id = R.id.dialog_rate_text;
      AppCompatTextView dialogRateText = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateText == null) {
        break missingId;
      }

      return new DialogRateProductBinding((ConstraintLayout) rootView, dialogRateRatingBar,
          dialogRateRoot, dialogRateText);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
