/*
 * Binds the anonymous-account item layout, giving typed access to its title, subtitle and button.
 * Both inflate overloads inflate the layout and finish in bind. bind fetches the button, subtitle
 * and title in that order, and the first one not found ends the labelled block and becomes a
 * NullPointerException carrying its resource name. A binding is constructed only once all three
 * were found, so its fields are never null.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemAccountAnonymousBinding implements ViewBinding {
  /**
   * The inflated root itself. Because bind casts it, the layout must have a ConstraintLayout at
   * its top, or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton accountAnonymousButton;

  @NonNull
  public final AppCompatTextView accountAnonymousSubtitle;

  @NonNull
  public final AppCompatTextView accountAnonymousTitle;

  private ViewHolderItemAccountAnonymousBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton accountAnonymousButton,
      @NonNull AppCompatTextView accountAnonymousSubtitle,
      @NonNull AppCompatTextView accountAnonymousTitle) {
    this.rootView = rootView;
    this.accountAnonymousButton = accountAnonymousButton;
    this.accountAnonymousSubtitle = accountAnonymousSubtitle;
    this.accountAnonymousTitle = accountAnonymousTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAccountAnonymousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAccountAnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done below, so bind receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.view_holder_item_account_anonymous, parent, false);
    // With the flag true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAccountAnonymousBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.account_anonymous_button;
      MaterialButton accountAnonymousButton = ViewBindings.findChildViewById(rootView, id);
      if (accountAnonymousButton == null) {
        break missingId;
      }

      id = R.id.account_anonymous_subtitle;
      AppCompatTextView accountAnonymousSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (accountAnonymousSubtitle == null) {
        break missingId;
      }

      // Last lookup, so this id is reported only when the button and subtitle were both found.
      id = R.id.account_anonymous_title;
      AppCompatTextView accountAnonymousTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountAnonymousTitle == null) {
        break missingId;
      }

      return new ViewHolderItemAccountAnonymousBinding((ConstraintLayout) rootView,
          accountAnonymousButton, accountAnonymousSubtitle, accountAnonymousTitle);
    }
    // The full resource name, for example "fr.elnobex.edl:id/account_anonymous_title", makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
