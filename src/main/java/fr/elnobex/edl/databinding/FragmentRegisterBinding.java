/*
 * Holds typed references to the registration form's views, resolved once from the
 * fragment_register layout so callers read fields instead of repeating id lookups. inflate builds
 * the view tree from that layout and hands it to bind. bind looks up each required child by id in
 * a fixed order, then either fills every field through the private constructor or throws on the
 * first absent one. The fields are final and set only in that constructor, so a binding never
 * holds a partial set of views.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

/**
 * The root is a NestedScrollView, and rootView and registerRoot refer to that same object.
 * registerContainer is a ConstraintLayout found among the root's descendants.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText registerConfirmPasswordEditText;

  @NonNull
  public final TextInputLayout registerConfirmPasswordTextInput;

  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final TextInputEditText registerFirstNameEditText;

  @NonNull
  public final TextInputLayout registerFirstNameTextInput;

  @NonNull
  public final MaterialCheckBox registerIsCguAccepted;

  @NonNull
  public final AppCompatTextView registerIsCguAcceptedLabel;

  @NonNull
  public final MaterialCheckBox registerIsNewsLetterAccepted;

  @NonNull
  public final AppCompatTextView registerIsNewsLetterAcceptedLabel;

  @NonNull
  public final TextInputEditText registerLastNameEditText;

  @NonNull
  public final TextInputLayout registerLastNameTextInput;

  @NonNull
  public final TextInputEditText registerMailEditText;

  @NonNull
  public final TextInputLayout registerMailTextInput;

  @NonNull
  public final TextInputEditText registerPasswordEditText;

  @NonNull
  public final TextInputLayout registerPasswordTextInput;

  /**
   * Not found by id: bind fills this by casting the root view, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final NestedScrollView registerRoot;

  @NonNull
  public final MaterialButton registerSignUp;

  /**
   * Only bind calls this, after every view has been found non-null. The argument order must match
   * the call in bind exactly, because several neighbouring parameters share a type and a swap
   * would still compile.
   */
  private FragmentRegisterBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText registerConfirmPasswordEditText,
      @NonNull TextInputLayout registerConfirmPasswordTextInput,
      @NonNull ConstraintLayout registerContainer,
      @NonNull TextInputEditText registerFirstNameEditText,
      @NonNull TextInputLayout registerFirstNameTextInput,
      @NonNull MaterialCheckBox registerIsCguAccepted,
      @NonNull AppCompatTextView registerIsCguAcceptedLabel,
      @NonNull MaterialCheckBox registerIsNewsLetterAccepted,
      @NonNull AppCompatTextView registerIsNewsLetterAcceptedLabel,
      @NonNull TextInputEditText registerLastNameEditText,
      @NonNull TextInputLayout registerLastNameTextInput,
      @NonNull TextInputEditText registerMailEditText, @NonNull TextInputLayout registerMailTextInput,
      @NonNull TextInputEditText registerPasswordEditText,
      @NonNull TextInputLayout registerPasswordTextInput, @NonNull NestedScrollView registerRoot,
      @NonNull MaterialButton registerSignUp) {
    this.rootView = rootView;
    this.registerConfirmPasswordEditText = registerConfirmPasswordEditText;
    this.registerConfirmPasswordTextInput = registerConfirmPasswordTextInput;
    this.registerContainer = registerContainer;
    this.registerFirstNameEditText = registerFirstNameEditText;
    this.registerFirstNameTextInput = registerFirstNameTextInput;
    this.registerIsCguAccepted = registerIsCguAccepted;
    this.registerIsCguAcceptedLabel = registerIsCguAcceptedLabel;
    this.registerIsNewsLetterAccepted = registerIsNewsLetterAccepted;
    this.registerIsNewsLetterAcceptedLabel = registerIsNewsLetterAcceptedLabel;
    this.registerLastNameEditText = registerLastNameEditText;
    this.registerLastNameTextInput = registerLastNameTextInput;
    this.registerMailEditText = registerMailEditText;
    this.registerMailTextInput = registerMailTextInput;
    this.registerPasswordEditText = registerPasswordEditText;
    this.registerPasswordTextInput = registerPasswordTextInput;
    this.registerRoot = registerRoot;
    this.registerSignUp = registerSignUp;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params that a container would supply are not applied; use
    // the three-argument form when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false lets the inflater derive layout params from the parent
    // without attaching. Attaching is done explicitly below, so the returned root is the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after it can read which id failed.
    int id;
    // Each lookup assigns id first and breaks out on null, so control reaches the code after the
    // block only when a view is absent, with id naming the first absent one in this order. For
    // example, if both the confirm-password field and the sign-up button were missing, the message
    // names register_confirm_password_edit_text, since it is checked first.
    missingId: {
      id = R.id.register_confirm_password_edit_text;
      TextInputEditText registerConfirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.register_confirm_password_text_input;
      TextInputLayout registerConfirmPasswordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirmPasswordTextInput == null) {
        break missingId;
      }

      id = R.id.register_container;
      ConstraintLayout registerContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerContainer == null) {
        break missingId;
      }

      id = R.id.register_first_name_edit_text;
      TextInputEditText registerFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.register_first_name_text_input;
      TextInputLayout registerFirstNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstNameTextInput == null) {
        break missingId;
      }

      id = R.id.register_is_cgu_accepted;
      MaterialCheckBox registerIsCguAccepted = ViewBindings.findChildViewById(rootView, id);
      if (registerIsCguAccepted == null) {
        break missingId;
      }

      id = R.id.register_is_cgu_accepted_label;
      AppCompatTextView registerIsCguAcceptedLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerIsCguAcceptedLabel == null) {
        break missingId;
      }

      id = R.id.register_is_news_letter_accepted;
      MaterialCheckBox registerIsNewsLetterAccepted = ViewBindings.findChildViewById(rootView, id);
      if (registerIsNewsLetterAccepted == null) {
        break missingId;
      }

      id = R.id.register_is_news_letter_accepted_label;
      AppCompatTextView registerIsNewsLetterAcceptedLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerIsNewsLetterAcceptedLabel == null) {
        break missingId;
      }

      id = R.id.register_last_name_edit_text;
      TextInputEditText registerLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerLastNameEditText == null) {
        break missingId;
      }

      id = R.id.register_last_name_text_input;
      TextInputLayout registerLastNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (registerLastNameTextInput == null) {
        break missingId;
      }

      id = R.id.register_mail_edit_text;
      TextInputEditText registerMailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerMailEditText == null) {
        break missingId;
      }

      id = R.id.register_mail_text_input;
      TextInputLayout registerMailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (registerMailTextInput == null) {
        break missingId;
      }

      id = R.id.register_password_edit_text;
      TextInputEditText registerPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordEditText == null) {
        break missingId;
      }

      id = R.id.register_password_text_input;
      TextInputLayout registerPasswordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordTextInput == null) {
        break missingId;
      }

      // This is the root itself, not a child. The cast throws ClassCastException if bind is given
      // any other view type, and it runs before the sign-up button check, so that error takes
      // precedence over a missing button.
      NestedScrollView registerRoot = (NestedScrollView) rootView;

      id = R.id.register_sign_up;
      MaterialButton registerSignUp = ViewBindings.findChildViewById(rootView, id);
      if (registerSignUp == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; rootView is cast a second time for the
      // private root field.
      return new FragmentRegisterBinding((NestedScrollView) rootView,
          registerConfirmPasswordEditText, registerConfirmPasswordTextInput, registerContainer,
          registerFirstNameEditText, registerFirstNameTextInput, registerIsCguAccepted,
          registerIsCguAcceptedLabel, registerIsNewsLetterAccepted,
          registerIsNewsLetterAcceptedLabel, registerLastNameEditText, registerLastNameTextInput,
          registerMailEditText, registerMailTextInput, registerPasswordEditText,
          registerPasswordTextInput, registerRoot, registerSignUp);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, using
    // the Resources taken from rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
