/*
 * Binds the newsletter registration form: first name, last name, profession, postal code, city and
 * country inputs, a sign-up button and the container holding them, all under a NestedScrollView
 * root. Inflation goes through inflate, which passes the root to bind. bind resolves fourteen
 * children by ID, one after another, and fails fast on the first absent view. Each text field is
 * exposed twice, once as its TextInputLayout and once as its editable view, and each half is
 * resolved by its own ID, so the form needs both present. The private constructor is reached only
 * after every lookup succeeds, so no public field is ever null.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

public final class FragmentNewsLetterRegistrationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as newsLetterRegisterRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * City, postal code, country, first name and last name each come as a pair: the editable
   * TextInputEditText and its TextInputLayout, which carries hint and error state separately from
   * the text.
   */
  @NonNull
  public final TextInputEditText newsLetterRegisterCityEditText;

  @NonNull
  public final TextInputLayout newsLetterRegisterCityTextInput;

  @NonNull
  public final TextInputEditText newsLetterRegisterCodePostalEditText;

  @NonNull
  public final TextInputLayout newsLetterRegisterCodePostalTextInput;

  @NonNull
  public final ConstraintLayout newsLetterRegisterContainer;

  @NonNull
  public final TextInputEditText newsLetterRegisterCountryEditText;

  @NonNull
  public final TextInputLayout newsLetterRegisterCountryTextInput;

  @NonNull
  public final TextInputEditText newsLetterRegisterFirstNameEditText;

  @NonNull
  public final TextInputLayout newsLetterRegisterFirstNameTextInput;

  @NonNull
  public final TextInputEditText newsLetterRegisterLastNameEditText;

  @NonNull
  public final TextInputLayout newsLetterRegisterLastNameTextInput;

  /**
   * Profession uses a MaterialAutoCompleteTextView rather than a TextInputEditText, so it can
   * offer suggestions while still sitting in a TextInputLayout pair.
   */
  @NonNull
  public final MaterialAutoCompleteTextView newsLetterRegisterProfessionEditInput;

  @NonNull
  public final TextInputLayout newsLetterRegisterProfessionTextInput;

  /**
   * Not searched for but cast from the root view, so it always equals rootView.
   */
  @NonNull
  public final NestedScrollView newsLetterRegisterRoot;

  @NonNull
  public final MaterialButton newsLetterRegisterSignUp;

  /**
   * Most parameters share a type, so the compiler cannot catch two arguments swapped between here
   * and the call in bind; both sides must keep the same order.
   */
  private FragmentNewsLetterRegistrationBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText newsLetterRegisterCityEditText,
      @NonNull TextInputLayout newsLetterRegisterCityTextInput,
      @NonNull TextInputEditText newsLetterRegisterCodePostalEditText,
      @NonNull TextInputLayout newsLetterRegisterCodePostalTextInput,
      @NonNull ConstraintLayout newsLetterRegisterContainer,
      @NonNull TextInputEditText newsLetterRegisterCountryEditText,
      @NonNull TextInputLayout newsLetterRegisterCountryTextInput,
      @NonNull TextInputEditText newsLetterRegisterFirstNameEditText,
      @NonNull TextInputLayout newsLetterRegisterFirstNameTextInput,
      @NonNull TextInputEditText newsLetterRegisterLastNameEditText,
      @NonNull TextInputLayout newsLetterRegisterLastNameTextInput,
      @NonNull MaterialAutoCompleteTextView newsLetterRegisterProfessionEditInput,
      @NonNull TextInputLayout newsLetterRegisterProfessionTextInput,
      @NonNull NestedScrollView newsLetterRegisterRoot,
      @NonNull MaterialButton newsLetterRegisterSignUp) {
    this.rootView = rootView;
    this.newsLetterRegisterCityEditText = newsLetterRegisterCityEditText;
    this.newsLetterRegisterCityTextInput = newsLetterRegisterCityTextInput;
    this.newsLetterRegisterCodePostalEditText = newsLetterRegisterCodePostalEditText;
    this.newsLetterRegisterCodePostalTextInput = newsLetterRegisterCodePostalTextInput;
    this.newsLetterRegisterContainer = newsLetterRegisterContainer;
    this.newsLetterRegisterCountryEditText = newsLetterRegisterCountryEditText;
    this.newsLetterRegisterCountryTextInput = newsLetterRegisterCountryTextInput;
    this.newsLetterRegisterFirstNameEditText = newsLetterRegisterFirstNameEditText;
    this.newsLetterRegisterFirstNameTextInput = newsLetterRegisterFirstNameTextInput;
    this.newsLetterRegisterLastNameEditText = newsLetterRegisterLastNameEditText;
    this.newsLetterRegisterLastNameTextInput = newsLetterRegisterLastNameTextInput;
    this.newsLetterRegisterProfessionEditInput = newsLetterRegisterProfessionEditInput;
    this.newsLetterRegisterProfessionTextInput = newsLetterRegisterProfessionTextInput;
    this.newsLetterRegisterRoot = newsLetterRegisterRoot;
    this.newsLetterRegisterSignUp = newsLetterRegisterSignUp;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsLetterRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsLetterRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root rather than the parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_news_letter_registration, parent, false);
    // A true flag with a null parent fails at addView, so callers attaching must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsLetterRegistrationBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so when a break leaves the block it still names the view
    // that was not found.
    int id;
    missingId: {
      // Lookups are sequential and short-circuit: if the city edit text is absent, none of the
      // thirteen later IDs are tried and the city ID is the one reported.
      id = R.id.news_letter_register_city_edit_text;
      TextInputEditText newsLetterRegisterCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCityEditText == null) {
        break missingId;
      }

      id = R.id.news_letter_register_city_text_input;
      TextInputLayout newsLetterRegisterCityTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCityTextInput == null) {
        break missingId;
      }

      id = R.id.news_letter_register_code_postal_edit_text;
      TextInputEditText newsLetterRegisterCodePostalEditText = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCodePostalEditText == null) {
        break missingId;
      }

      id = R.id.news_letter_register_code_postal_text_input;
      TextInputLayout newsLetterRegisterCodePostalTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCodePostalTextInput == null) {
        break missingId;
      }

      // The container is a required ConstraintLayout looked up like the inputs; a layout lacking
      // it fails here even if every field exists.
      id = R.id.news_letter_register_container;
      ConstraintLayout newsLetterRegisterContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterContainer == null) {
        break missingId;
      }

      id = R.id.news_letter_register_country_edit_text;
      TextInputEditText newsLetterRegisterCountryEditText = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCountryEditText == null) {
        break missingId;
      }

      id = R.id.news_letter_register_country_text_input;
      TextInputLayout newsLetterRegisterCountryTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterCountryTextInput == null) {
        break missingId;
      }

      id = R.id.news_letter_register_first_name_edit_text;
      TextInputEditText newsLetterRegisterFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.news_letter_register_first_name_text_input;
      TextInputLayout newsLetterRegisterFirstNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterFirstNameTextInput == null) {
        break missingId;
      }

      id = R.id.news_letter_register_last_name_edit_text;
      TextInputEditText newsLetterRegisterLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterLastNameEditText == null) {
        break missingId;
      }

      id = R.id.news_letter_register_last_name_text_input;
      TextInputLayout newsLetterRegisterLastNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterLastNameTextInput == null) {
        break missingId;
      }

      // The profession lookup expects a MaterialAutoCompleteTextView; a view of another class with
      // this ID would fail the implicit cast with ClassCastException, not the missing-ID path.
      id = R.id.news_letter_register_profession_edit_input;
      MaterialAutoCompleteTextView newsLetterRegisterProfessionEditInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterProfessionEditInput == null) {
        break missingId;
      }

      id = R.id.news_letter_register_profession_text_input;
      TextInputLayout newsLetterRegisterProfessionTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterProfessionTextInput == null) {
        break missingId;
      }

      // This cast sits between lookups, so a non-NestedScrollView root throws ClassCastException
      // only once the first twelve children have been found.
      NestedScrollView newsLetterRegisterRoot = (NestedScrollView) rootView;

      // The sign-up button is checked last, so it is reported only when everything before it was
      // present.
      id = R.id.news_letter_register_sign_up;
      MaterialButton newsLetterRegisterSignUp = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterSignUp == null) {
        break missingId;
      }

      // Argument order mirrors the constructor exactly, matching field to view one by one.
      return new FragmentNewsLetterRegistrationBinding((NestedScrollView) rootView,
          newsLetterRegisterCityEditText, newsLetterRegisterCityTextInput,
          newsLetterRegisterCodePostalEditText, newsLetterRegisterCodePostalTextInput,
          newsLetterRegisterContainer, newsLetterRegisterCountryEditText,
          newsLetterRegisterCountryTextInput, newsLetterRegisterFirstNameEditText,
          newsLetterRegisterFirstNameTextInput, newsLetterRegisterLastNameEditText,
          newsLetterRegisterLastNameTextInput, newsLetterRegisterProfessionEditInput,
          newsLetterRegisterProfessionTextInput, newsLetterRegisterRoot, newsLetterRegisterSignUp);
    }
    // A missing postal code input, for instance, yields a message ending in
    // id/news_letter_register_code_postal_text_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
