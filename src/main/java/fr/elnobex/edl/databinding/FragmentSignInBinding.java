/*
 * Binds the fragment_sign_in layout, a ConstraintLayout root holding mail and password inputs and
 * three buttons. inflate builds the tree and passes it to bind, which looks up the seven required
 * children one by one and aborts with an exception naming the first absent id. It then casts the
 * root and fills every final field through the private constructor in one step.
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

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * signInLogin, signInRecoverPassword and signInRegister share the MaterialButton type, so only
   * their ids tell them apart.
   */
  @NonNull
  public final MaterialButton signInLogin;

  @NonNull
  public final TextInputEditText signInMailEditText;

  @NonNull
  public final TextInputLayout signInMailTextInput;

  /**
   * Each input is bound twice, as a TextInputLayout and a TextInputEditText under separate ids,
   * and bind requires both.
   */
  @NonNull
  public final TextInputEditText signInPasswordEditText;

  @NonNull
  public final TextInputLayout signInPasswordTextInput;

  @NonNull
  public final MaterialButton signInRecoverPassword;

  @NonNull
  public final MaterialButton signInRegister;

  @NonNull
  public final ConstraintLayout signInRoot;

  /**
   * Only bind calls this. Several adjacent parameters share a type, so the argument order at the
   * call must match this list exactly.
   */
  private FragmentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton signInLogin, @NonNull TextInputEditText signInMailEditText,
      @NonNull TextInputLayout signInMailTextInput,
      @NonNull TextInputEditText signInPasswordEditText,
      @NonNull TextInputLayout signInPasswordTextInput,
      @NonNull MaterialButton signInRecoverPassword, @NonNull MaterialButton signInRegister,
      @NonNull ConstraintLayout signInRoot) {
    this.rootView = rootView;
    this.signInLogin = signInLogin;
    this.signInMailEditText = signInMailEditText;
    this.signInMailTextInput = signInMailTextInput;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInPasswordTextInput = signInPasswordTextInput;
    this.signInRecoverPassword = signInRecoverPassword;
    this.signInRegister = signInRegister;
    this.signInRoot = signInRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    // A true flag with a null parent throws NullPointerException here, since the parent is used
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws only after the view has already
    // joined parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that failed. With
    // sign_in_login missing, the message names that id even if later views are missing too.
    missingId: {
      id = R.id.sign_in_login;
      MaterialButton signInLogin = ViewBindings.findChildViewById(rootView, id);
      if (signInLogin == null) {
        break missingId;
      }

      id = R.id.sign_in_mail_edit_text;
      TextInputEditText signInMailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInMailEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_mail_text_input;
      TextInputLayout signInMailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (signInMailTextInput == null) {
        break missingId;
      }

      id = R.id.sign_in_password_edit_text;
      TextInputEditText signInPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_password_text_input;
      TextInputLayout signInPasswordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordTextInput == null) {
        break missingId;
      }

      id = R.id.sign_in_recover_password;
      MaterialButton signInRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (signInRecoverPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_register;
      MaterialButton signInRegister = ViewBindings.findChildViewById(rootView, id);
      if (signInRegister == null) {
        break missingId;
      }

      // A cast rather than a lookup: a root of another type throws ClassCastException instead of
      // the missing-id error.
      ConstraintLayout signInRoot = (ConstraintLayout) rootView;

      return new FragmentSignInBinding((ConstraintLayout) rootView, signInLogin, signInMailEditText,
          signInMailTextInput, signInPasswordEditText, signInPasswordTextInput,
          signInRecoverPassword, signInRegister, signInRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
