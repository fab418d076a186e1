/*
 * Binds the child row layout: a ConstraintLayout root with an avatar image and two text views.
 * Both inflate overloads pass the view to bind, which finds the three children by id in order,
 * throws naming the first one missing, and otherwise returns the binding with the root also
 * exposed as childItemRoot.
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

public final class ViewHolderItemChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView childItemAvatar;

  @NonNull
  public final AppCompatTextView childItemFirstName;

  @NonNull
  public final AppCompatTextView childItemInterval;

  /**
   * The same object as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout childItemRoot;

  private ViewHolderItemChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView childItemAvatar,
      @NonNull AppCompatTextView childItemFirstName,
      @NonNull AppCompatTextView childItemInterval, @NonNull ConstraintLayout childItemRoot) {
    this.rootView = rootView;
    this.childItemAvatar = childItemAvatar;
    this.childItemFirstName = childItemFirstName;
    this.childItemInterval = childItemInterval;
    this.childItemRoot = childItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only. Attachment is left to the addView call below.
    View root = inflater.inflate(R.layout.view_holder_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // A break from any lookup skips the return and reaches the throw with id set to the failing
    // view's id.
    missingId: {
      // Order is avatar, first name, then interval. If the avatar is found but the first name is
      // missing, the message names child_item_first_name and the interval is never searched.
      id = R.id.child_item_avatar;
      AppCompatImageView childItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (childItemAvatar == null) {
        break missingId;
      }

      id = R.id.child_item_first_name;
      AppCompatTextView childItemFirstName = ViewBindings.findChildViewById(rootView, id);
      if (childItemFirstName == null) {
        break missingId;
      }

      id = R.id.child_item_interval;
      AppCompatTextView childItemInterval = ViewBindings.findChildViewById(rootView, id);
      if (childItemInterval == null) {
        break missingId;
      }

      // Done after all lookups, so this cast is the last step that can fail, throwing
      // ClassCastException rather than the missing-view error.
      ConstraintLayout childItemRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemChildBinding((ConstraintLayout) rootView, childItemAvatar,
          childItemFirstName, childItemInterval, childItemRoot);
    }
    // Turns the id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
