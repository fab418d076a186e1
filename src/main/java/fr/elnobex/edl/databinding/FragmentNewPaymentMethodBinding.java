/*
 * Binds the fragment_new_payment_method layout: card number, CVC, expiry and full-name inputs,
 * each with its own TextInputLayout, plus a guideline and a save button. inflate builds the tree
 * and passes it to bind, which looks up each view by id in a fixed order and gives them all to the
 * private constructor. The root ConstraintLayout is reused as newPaymentMethodRoot. The first
 * absent id stops binding with a NullPointerException naming that resource, so a caller gets
 * either every field set or no object at all.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.CvcEditText;
import com.stripe.android.view.ExpiryDateEditText;

import fr.elnobex.edl.R;

public final class FragmentNewPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Stripe Android card-number field. The lookup result is assigned to this type, so a view of
   * another class under this id fails with ClassCastException.
   */
  @NonNull
  public final CardNumberEditText newPaymentMethodCardNumberEditText;

  /**
   * Each edit text and its TextInputLayout are separate fields found by separate ids, and neither
   * is reached through the other.
   */
  @NonNull
  public final TextInputLayout newPaymentMethodCardNumberTextLayout;

  @NonNull
  public final CvcEditText newPaymentMethodCvcEditText;

  @NonNull
  public final TextInputLayout newPaymentMethodCvcTextLayout;

  @NonNull
  public final ExpiryDateEditText newPaymentMethodExpiryEditText;

  @NonNull
  public final TextInputLayout newPaymentMethodExpiryTextLayout;

  @NonNull
  public final TextInputEditText newPaymentMethodFullNameEditText;

  @NonNull
  public final TextInputLayout newPaymentMethodFullNameTextLayout;

  /**
   * A ConstraintLayout positioning helper. It is bound like any other view and must be present, or
   * bind throws.
   */
  @NonNull
  public final Guideline newPaymentMethodGuideline;

  /**
   * The same object as rootView, taken by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout newPaymentMethodRoot;

  @NonNull
  public final MaterialButton newPaymentMethodSaveButton;

  /**
   * Private, so instances exist only after bind has found all eleven child and root views. It only
   * assigns them.
   */
  private FragmentNewPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardNumberEditText newPaymentMethodCardNumberEditText,
      @NonNull TextInputLayout newPaymentMethodCardNumberTextLayout,
      @NonNull CvcEditText newPaymentMethodCvcEditText,
      @NonNull TextInputLayout newPaymentMethodCvcTextLayout,
      @NonNull ExpiryDateEditText newPaymentMethodExpiryEditText,
      @NonNull TextInputLayout newPaymentMethodExpiryTextLayout,
      @NonNull TextInputEditText newPaymentMethodFullNameEditText,
      @NonNull TextInputLayout newPaymentMethodFullNameTextLayout,
      @NonNull Guideline newPaymentMethodGuideline, @NonNull ConstraintLayout newPaymentMethodRoot,
      @NonNull MaterialButton newPaymentMethodSaveButton) {
    this.rootView = rootView;
    this.newPaymentMethodCardNumberEditText = newPaymentMethodCardNumberEditText;
    this.newPaymentMethodCardNumberTextLayout = newPaymentMethodCardNumberTextLayout;
    this.newPaymentMethodCvcEditText = newPaymentMethodCvcEditText;
    this.newPaymentMethodCvcTextLayout = newPaymentMethodCvcTextLayout;
    this.newPaymentMethodExpiryEditText = newPaymentMethodExpiryEditText;
    this.newPaymentMethodExpiryTextLayout = newPaymentMethodExpiryTextLayout;
    this.newPaymentMethodFullNameEditText = newPaymentMethodFullNameEditText;
    this.newPaymentMethodFullNameTextLayout = newPaymentMethodFullNameTextLayout;
    this.newPaymentMethodGuideline = newPaymentMethodGuideline;
    this.newPaymentMethodRoot = newPaymentMethodRoot;
    this.newPaymentMethodSaveButton = newPaymentMethodSaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout params and addView does the
    // attaching. A true attachToParent with a null parent fails on that call.
    View root = inflater.inflate(R.layout.fragment_new_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so leaving this block by break always leaves the missing
    // id in place for the error message after it.
    missingId: {
      id = R.id.new_payment_method_card_number_edit_text;
      // The first lookup. If the card-number field is absent, nothing else is searched and the
      // message names new_payment_method_card_number_edit_text.
      CardNumberEditText newPaymentMethodCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.new_payment_method_card_number_text_layout;
      TextInputLayout newPaymentMethodCardNumberTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodCardNumberTextLayout == null) {
        break missingId;
      }

      id = R.id.new_payment_method_cvc_edit_text;
      CvcEditText newPaymentMethodCvcEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodCvcEditText == null) {
        break missingId;
      }

      id = R.id.new_payment_method_cvc_text_layout;
      TextInputLayout newPaymentMethodCvcTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodCvcTextLayout == null) {
        break missingId;
      }

      id = R.id.new_payment_method_expiry_edit_text;
      ExpiryDateEditText newPaymentMethodExpiryEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodExpiryEditText == null) {
        break missingId;
      }

      id = R.id.new_payment_method_expiry_text_layout;
      TextInputLayout newPaymentMethodExpiryTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodExpiryTextLayout == null) {
        break missingId;
      }

      id = R.id.new_payment_method_full_name_edit_text;
      TextInputEditText newPaymentMethodFullNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodFullNameEditText == null) {
        break missingId;
      }

      id = R.id.new_payment_method_full_name_text_layout;
      TextInputLayout newPaymentMethodFullNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodFullNameTextLayout == null) {
        break missingId;
      }

      id = R.id.new_payment_method_guideline;
      Guideline newPaymentMethodGuideline = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodGuideline == null) {
        break missingId;
      }

      // The root cast sits between the guideline and save-button lookups and does not change id.
      // If the root is not a ConstraintLayout it throws ClassCastException here, before the save
      // button is checked.
      ConstraintLayout newPaymentMethodRoot = (ConstraintLayout) rootView;

      // The last lookup. If only the save button is absent, every earlier view has been found, yet
      // the method still throws and returns nothing.
      id = R.id.new_payment_method_save_button;
      MaterialButton newPaymentMethodSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (newPaymentMethodSaveButton == null) {
        break missingId;
      }

      return new FragmentNewPaymentMethodBinding((ConstraintLayout) rootView,
          newPaymentMethodCardNumberEditText, newPaymentMethodCardNumberTextLayout,
          newPaymentMethodCvcEditText, newPaymentMethodCvcTextLayout,
          newPaymentMethodExpiryEditText, newPaymentMethodExpiryTextLayout,
          newPaymentMethodFullNameEditText, newPaymentMethodFullNameTextLayout,
          newPaymentMethodGuideline, newPaymentMethodRoot, newPaymentMethodSaveButton);
    }
    // Converts the remaining id to its package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
