/*
 * Finds the three child views of the view_holder_subscription_max layout once and keeps them in
 * final fields, so callers reach them without searching the tree. Both inflate overloads end in
 * bind, which is the only caller of the private constructor. bind either returns a binding whose
 * fields are all non-null or throws.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * Binding for view_holder_subscription_max, written in the form of the other bindings (its layout had none).
 */
public final class ViewHolderSubscriptionMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton subscribeAction;

  @NonNull
  public final AppCompatTextView subscriptionMaxDescription;

  @NonNull
  public final AppCompatTextView subscriptionMaxTitle;

  private ViewHolderSubscriptionMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton subscribeAction,
      @NonNull AppCompatTextView subscriptionMaxDescription,
      @NonNull AppCompatTextView subscriptionMaxTitle) {
    this.rootView = rootView;
    this.subscribeAction = subscribeAction;
    this.subscriptionMaxDescription = subscriptionMaxDescription;
    this.subscriptionMaxTitle = subscriptionMaxTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSubscriptionMaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubscriptionMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to parent afterwards. LayoutParams still
    // come from parent, while bind gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_holder_subscription_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubscriptionMaxBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a failed lookup breaks out while id still holds the ID just searched, so
    // the code after the block can name it.
    missingId: {
      id = R.id.subscribe_action;
      MaterialButton subscribeAction = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAction == null) {
        break missingId;
      }

      id = R.id.subscription_max_description;
      AppCompatTextView subscriptionMaxDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMaxDescription == null) {
        break missingId;
      }

      id = R.id.subscription_max_title;
      AppCompatTextView subscriptionMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMaxTitle == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout; any other root type throws
      // ClassCastException at this cast.
      return new ViewHolderSubscriptionMaxBinding((ConstraintLayout) rootView, subscribeAction, subscriptionMaxDescription, subscriptionMaxTitle);
    }
    // Reached only through a break, when a required child is absent. The resource name of that ID
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
