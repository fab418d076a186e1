/*
 * Holds typed references to the views of the personal-information layout: a LinearLayout root with
 * an avatar image and its edit button, a change-password text, a content container, a
 * delete-account button, three text input fields with their edit texts, and a newsletter switch.
 * Both inflate overloads build the view tree from R.layout.fragment_personal_info and pass it to
 * bind. bind looks up every child by ID and creates the instance only when all twelve are found.
 * After that the object does not change: each field points at the same view for the binding's
 * lifetime, and getRoot returns the tree to hand to a fragment or parent.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

/** Binding class for FragmentPersonalInfo. */
public final class FragmentPersonalInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot so callers receive it
   * typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView personalInformationAvatar;

  @NonNull
  public final AppCompatImageButton personalInformationAvatarEdit;

  @NonNull
  public final AppCompatTextView personalInformationChangePassword;

  @NonNull
  public final ConstraintLayout personalInformationContent;

  @NonNull
  public final MaterialButton personalInformationDeleteAccount;

  /**
   * Each text field is bound twice, as the outer TextInputLayout and as its inner
   * TextInputEditText in the next field, so both can be reached without another lookup.
   */
  @NonNull
  public final TextInputLayout personalInformationFirstName;

  @NonNull
  public final TextInputEditText personalInformationFirstNameEditText;

  @NonNull
  public final TextInputLayout personalInformationLastName;

  @NonNull
  public final TextInputEditText personalInformationLastNameEditText;

  @NonNull
  public final TextInputLayout personalInformationMail;

  @NonNull
  public final TextInputEditText personalInformationMailEditText;

  @NonNull
  public final SwitchCompat personalInformationNewsLetterSwitch;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * its null check has passed.
   */
  private FragmentPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView personalInformationAvatar,
      @NonNull AppCompatImageButton personalInformationAvatarEdit,
      @NonNull AppCompatTextView personalInformationChangePassword,
      @NonNull ConstraintLayout personalInformationContent,
      @NonNull MaterialButton personalInformationDeleteAccount,
      @NonNull TextInputLayout personalInformationFirstName,
      @NonNull TextInputEditText personalInformationFirstNameEditText,
      @NonNull TextInputLayout personalInformationLastName,
      @NonNull TextInputEditText personalInformationLastNameEditText,
      @NonNull TextInputLayout personalInformationMail,
      @NonNull TextInputEditText personalInformationMailEditText,
      @NonNull SwitchCompat personalInformationNewsLetterSwitch) {
    this.rootView = rootView;
    this.personalInformationAvatar = personalInformationAvatar;
    this.personalInformationAvatarEdit = personalInformationAvatarEdit;
    this.personalInformationChangePassword = personalInformationChangePassword;
    this.personalInformationContent = personalInformationContent;
    this.personalInformationDeleteAccount = personalInformationDeleteAccount;
    this.personalInformationFirstName = personalInformationFirstName;
    this.personalInformationFirstNameEditText = personalInformationFirstNameEditText;
    this.personalInformationLastName = personalInformationLastName;
    this.personalInformationLastNameEditText = personalInformationLastNameEditText;
    this.personalInformationMail = personalInformationMail;
    this.personalInformationMailEditText = personalInformationMailEditText;
    this.personalInformationNewsLetterSwitch = personalInformationNewsLetterSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes get no container to turn them into LayoutParams,
   * and nothing is attached; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so parent only
    // supplies layout params here and attaching happens explicitly next. parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is absent the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before every lookup, so after a break it
    // still holds the ID of the view that was not found.
    int id;
    // Labeled block used as a single failure exit: every null check breaks out of it, which skips
    // the constructor call and falls through to the exception code below. Lookups run in field
    // order, so only the first absent ID is reported; if both the avatar edit button and the mail
    // field are missing, the message names personal_information_avatar_edit.
    missingId: {
      id = R.id.personal_information_avatar;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; a view with this ID but a different class fails with ClassCastException
      // instead of the missing-ID error.
      AppCompatImageView personalInformationAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationAvatar == null) {
        break missingId;
      }

      id = R.id.personal_information_avatar_edit;
      AppCompatImageButton personalInformationAvatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationAvatarEdit == null) {
        break missingId;
      }

      id = R.id.personal_information_change_password;
      AppCompatTextView personalInformationChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationChangePassword == null) {
        break missingId;
      }

      id = R.id.personal_information_content;
      ConstraintLayout personalInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationContent == null) {
        break missingId;
      }

      id = R.id.personal_information_delete_account;
      MaterialButton personalInformationDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationDeleteAccount == null) {
        break missingId;
      }

      id = R.id.personal_information_first_name;
      TextInputLayout personalInformationFirstName = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationFirstName == null) {
        break missingId;
      }

      id = R.id.personal_information_first_name_edit_text;
      TextInputEditText personalInformationFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.personal_information_last_name;
      TextInputLayout personalInformationLastName = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationLastName == null) {
        break missingId;
      }

      id = R.id.personal_information_last_name_edit_text;
      TextInputEditText personalInformationLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationLastNameEditText == null) {
        break missingId;
      }

      id = R.id.personal_information_mail;
      TextInputLayout personalInformationMail = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationMail == null) {
        break missingId;
      }

      id = R.id.personal_information_mail_edit_text;
      TextInputEditText personalInformationMailEditText = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationMailEditText == null) {
        break missingId;
      }

      id = R.id.personal_information_news_letter_switch;
      SwitchCompat personalInformationNewsLetterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationNewsLetterSwitch == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when bind is given a root of
      // any other class.
      return new FragmentPersonalInfoBinding((LinearLayout) rootView, personalInformationAvatar,
          personalInformationAvatarEdit, personalInformationChangePassword,
          personalInformationContent, personalInformationDeleteAccount,
          personalInformationFirstName, personalInformationFirstNameEditText,
          personalInformationLastName, personalInformationLastNameEditText,
          personalInformationMail, personalInformationMailEditText,
          personalInformationNewsLetterSwitch);
    }
    // getResourceName turns the numeric ID into its full "package:type/entry" name so the message
    // shows a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
