/*
 * Binds the fragment_update_password layout, a ConstraintLayout holding one button and three
 * TextInputLayout and TextInputEditText pairs for the current, new and confirmation password.
 * inflate builds the tree and calls bind. bind resolves all seven children by ID before handing
 * them, with the root, to the private constructor. Each pair is exposed as two separate fields, so
 * callers can reach both the layout wrapper and the edit field inside it. A missing child stops
 * binding with a NullPointerException naming its ID.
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

public final class FragmentUpdatePasswordBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton updatePasswordButton;

  @NonNull
  public final TextInputEditText updatePasswordConfirmEditText;

  @NonNull
  public final TextInputLayout updatePasswordConfirmTextInput;

  @NonNull
  public final TextInputEditText updatePasswordCurrentEditText;

  @NonNull
  public final TextInputLayout updatePasswordCurrentTextInput;

  @NonNull
  public final TextInputEditText updatePasswordNewEditText;

  @NonNull
  public final TextInputLayout updatePasswordNewTextInput;

  /**
   * Called only from bind after all seven lookups succeed, so none of the stored views is null.
   */
  private FragmentUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton updatePasswordButton,
      @NonNull TextInputEditText updatePasswordConfirmEditText,
      @NonNull TextInputLayout updatePasswordConfirmTextInput,
      @NonNull TextInputEditText updatePasswordCurrentEditText,
      @NonNull TextInputLayout updatePasswordCurrentTextInput,
      @NonNull TextInputEditText updatePasswordNewEditText,
      @NonNull TextInputLayout updatePasswordNewTextInput) {
    this.rootView = rootView;
    this.updatePasswordButton = updatePasswordButton;
    this.updatePasswordConfirmEditText = updatePasswordConfirmEditText;
    this.updatePasswordConfirmTextInput = updatePasswordConfirmTextInput;
    this.updatePasswordCurrentEditText = updatePasswordCurrentEditText;
    this.updatePasswordCurrentTextInput = updatePasswordCurrentTextInput;
    this.updatePasswordNewEditText = updatePasswordNewEditText;
    this.updatePasswordNewTextInput = updatePasswordNewTextInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters without taking it as a child. Attachment
    // follows only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The lookups run in this order: button, confirm pair, current pair, new pair, each edit field
    // before its layout. The first one that returns null is reported, and the lookups after it are
    // skipped.
    missingId: {
      id = R.id.update_password_button;
      MaterialButton updatePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordButton == null) {
        break missingId;
      }

      id = R.id.update_password_confirm_edit_text;
      TextInputEditText updatePasswordConfirmEditText = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.update_password_confirm_text_input;
      TextInputLayout updatePasswordConfirmTextInput = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordConfirmTextInput == null) {
        break missingId;
      }

      id = R.id.update_password_current_edit_text;
      TextInputEditText updatePasswordCurrentEditText = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordCurrentEditText == null) {
        break missingId;
      }

      id = R.id.update_password_current_text_input;
      TextInputLayout updatePasswordCurrentTextInput = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordCurrentTextInput == null) {
        break missingId;
      }

      id = R.id.update_password_new_edit_text;
      TextInputEditText updatePasswordNewEditText = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordNewEditText == null) {
        break missingId;
      }

      id = R.id.update_password_new_text_input;
      TextInputLayout updatePasswordNewTextInput = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordNewTextInput == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has passed. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here rather than a missing-view
      // error.
      return new FragmentUpdatePasswordBinding((ConstraintLayout) rootView, updatePasswordButton,
          updatePasswordConfirmEditText, updatePasswordConfirmTextInput,
          updatePasswordCurrentEditText, updatePasswordCurrentTextInput, updatePasswordNewEditText,
          updatePasswordNewTextInput);
    }
    // Only reached through a break, so id is the missing view. The message carries its full name,
    // e.g. "fr.elnobex.edl:id/update_password_new_text_input".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
