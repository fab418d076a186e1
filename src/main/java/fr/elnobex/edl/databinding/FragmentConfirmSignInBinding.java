/*
 * Holds typed references to the confirm sign-in screen's views: two name fields, each with its
 * input wrapper, plus a submit button, all under a ConstraintLayout root. Callers either inflate,
 * which builds the view tree and passes it to bind, or call bind on a tree that already exists. In
 * both cases bind checks every required child before any instance exists. Each instance is
 * immutable once built, and signInRoot holds the same object that getRoot returns.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

public final class FragmentConfirmSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText confirmSignInFirstNameEditText;

  @NonNull
  public final TextInputLayout confirmSignInFirstNameTextInput;

  @NonNull
  public final TextInputEditText confirmSignInLastNameEditText;

  @NonNull
  public final TextInputLayout confirmSignInLastNameTextInput;

  @NonNull
  public final MaterialButton confirmSignInSubmit;

  /**
   * This is the same object as rootView: the root itself fills this field, so bind needs no child
   * lookup for it.
   */
  @NonNull
  public final ConstraintLayout signInRoot;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has succeeded
   * and no field can be null.
   */
  private FragmentConfirmSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText confirmSignInFirstNameEditText,
      @NonNull TextInputLayout confirmSignInFirstNameTextInput,
      @NonNull TextInputEditText confirmSignInLastNameEditText,
      @NonNull TextInputLayout confirmSignInLastNameTextInput,
      @NonNull MaterialButton confirmSignInSubmit, @NonNull ConstraintLayout signInRoot) {
    this.rootView = rootView;
    this.confirmSignInFirstNameEditText = confirmSignInFirstNameEditText;
    this.confirmSignInFirstNameTextInput = confirmSignInFirstNameTextInput;
    this.confirmSignInLastNameEditText = confirmSignInLastNameEditText;
    this.confirmSignInLastNameTextInput = confirmSignInLastNameTextInput;
    this.confirmSignInSubmit = confirmSignInSubmit;
    this.signInRoot = signInRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params derived from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentConfirmSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params; attaching happens
    // separately below, so both cases share one path into bind.
    View root = inflater.inflate(R.layout.fragment_confirm_sign_in, parent, false);
    // If attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmSignInBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.confirm_sign_in_first_name_edit_text;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id; a view of another type under that id fails the assignment with a
      // ClassCastException instead.
      TextInputEditText confirmSignInFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmSignInFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.confirm_sign_in_first_name_text_input;
      TextInputLayout confirmSignInFirstNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmSignInFirstNameTextInput == null) {
        break missingId;
      }

      id = R.id.confirm_sign_in_last_name_edit_text;
      TextInputEditText confirmSignInLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmSignInLastNameEditText == null) {
        break missingId;
      }

      id = R.id.confirm_sign_in_last_name_text_input;
      TextInputLayout confirmSignInLastNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmSignInLastNameTextInput == null) {
        break missingId;
      }

      id = R.id.confirm_sign_in_submit;
      MaterialButton confirmSignInSubmit = ViewBindings.findChildViewById(rootView, id);
      if (confirmSignInSubmit == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout, and it
      // is reached only after all five children are found.
      ConstraintLayout signInRoot = (ConstraintLayout) rootView;

      return new FragmentConfirmSignInBinding((ConstraintLayout) rootView,
          confirmSignInFirstNameEditText, confirmSignInFirstNameTextInput,
          confirmSignInLastNameEditText, confirmSignInLastNameTextInput, confirmSignInSubmit,
          signInRoot);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // names the first missing view in lookup order; a tree that lacks both edit texts reports the
    // first-name one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
