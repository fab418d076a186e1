/*
 * Binds the address form layout, R.layout.fragment_address_details, whose root is a
 * NestedScrollView. It exposes nine TextInputLayout fields, a delete button and an inner
 * ConstraintLayout as public fields. Callers use inflate, or call bind on a view they already
 * have. bind checks the twelve views one at a time and, if one is absent, throws a
 * NullPointerException carrying that view's resource name. The inflated view is kept as rootView
 * and returned by getRoot, typed as NestedScrollView.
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
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

public final class FragmentAddressDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputLayout addressDetailsAddress;

  @NonNull
  public final TextInputLayout addressDetailsCity;

  @NonNull
  public final TextInputLayout addressDetailsCompany;

  /**
   * Inner container found by id under the scroll view, unlike addressDetailsRoot, which is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout addressDetailsContent;

  @NonNull
  public final TextInputLayout addressDetailsCountry;

  @NonNull
  public final MaterialButton addressDetailsDeleteButton;

  @NonNull
  public final TextInputLayout addressDetailsFurtherInformation;

  @NonNull
  public final TextInputLayout addressDetailsPersonFullName;

  @NonNull
  public final TextInputLayout addressDetailsPhone;

  /**
   * Assigned from the cast root in bind, not from a lookup, so it never differs from getRoot().
   */
  @NonNull
  public final NestedScrollView addressDetailsRoot;

  @NonNull
  public final TextInputLayout addressDetailsTitle;

  @NonNull
  public final TextInputLayout addressDetailsZip;

  /**
   * Arguments follow the order of the public fields. bind must pass them in exactly this order,
   * because several adjacent parameters share the type TextInputLayout and a swap would still
   * compile.
   */
  private FragmentAddressDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputLayout addressDetailsAddress,
      @NonNull TextInputLayout addressDetailsCity,
      @NonNull TextInputLayout addressDetailsCompany,
      @NonNull ConstraintLayout addressDetailsContent,
      @NonNull TextInputLayout addressDetailsCountry,
      @NonNull MaterialButton addressDetailsDeleteButton,
      @NonNull TextInputLayout addressDetailsFurtherInformation,
      @NonNull TextInputLayout addressDetailsPersonFullName,
      @NonNull TextInputLayout addressDetailsPhone, @NonNull NestedScrollView addressDetailsRoot,
      @NonNull TextInputLayout addressDetailsTitle, @NonNull TextInputLayout addressDetailsZip) {
    this.rootView = rootView;
    this.addressDetailsAddress = addressDetailsAddress;
    this.addressDetailsCity = addressDetailsCity;
    this.addressDetailsCompany = addressDetailsCompany;
    this.addressDetailsContent = addressDetailsContent;
    this.addressDetailsCountry = addressDetailsCountry;
    this.addressDetailsDeleteButton = addressDetailsDeleteButton;
    this.addressDetailsFurtherInformation = addressDetailsFurtherInformation;
    this.addressDetailsPersonFullName = addressDetailsPersonFullName;
    this.addressDetailsPhone = addressDetailsPhone;
    this.addressDetailsRoot = addressDetailsRoot;
    this.addressDetailsTitle = addressDetailsTitle;
    this.addressDetailsZip = addressDetailsZip;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result has no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the form's own root rather than
    // the parent, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.fragment_address_details, parent, false);
    if (attachToParent) {
      // parent is @Nullable, yet this call dereferences it, so attachToParent true is only valid
      // with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so only the first absent view is reported. For example, if both
    // city and zip are missing, the break after city fires and id holds address_details_city, so
    // zip is never checked.
    missingId: {
      id = R.id.address_details_address;
      TextInputLayout addressDetailsAddress = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsAddress == null) {
        break missingId;
      }

      id = R.id.address_details_city;
      TextInputLayout addressDetailsCity = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsCity == null) {
        break missingId;
      }

      id = R.id.address_details_company;
      TextInputLayout addressDetailsCompany = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsCompany == null) {
        break missingId;
      }

      id = R.id.address_details_content;
      // A ConstraintLayout nested inside the scroll view; a view of another type with this id
      // would fail the generic cast at assignment.
      ConstraintLayout addressDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsContent == null) {
        break missingId;
      }

      id = R.id.address_details_country;
      TextInputLayout addressDetailsCountry = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsCountry == null) {
        break missingId;
      }

      id = R.id.address_details_delete_button;
      MaterialButton addressDetailsDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsDeleteButton == null) {
        break missingId;
      }

      id = R.id.address_details_further_information;
      TextInputLayout addressDetailsFurtherInformation = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsFurtherInformation == null) {
        break missingId;
      }

      id = R.id.address_details_person_full_name;
      TextInputLayout addressDetailsPersonFullName = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsPersonFullName == null) {
        break missingId;
      }

      id = R.id.address_details_phone;
      TextInputLayout addressDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsPhone == null) {
        break missingId;
      }

      // The root is cast here, after nine lookups have passed, so a root that is not a
      // NestedScrollView throws ClassCastException only once all earlier ids are found.
      NestedScrollView addressDetailsRoot = (NestedScrollView) rootView;

      id = R.id.address_details_title;
      TextInputLayout addressDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsTitle == null) {
        break missingId;
      }

      id = R.id.address_details_zip;
      TextInputLayout addressDetailsZip = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsZip == null) {
        break missingId;
      }

      // The root is cast a second time for the private field, so rootView and addressDetailsRoot
      // reference one instance.
      return new FragmentAddressDetailsBinding((NestedScrollView) rootView, addressDetailsAddress,
          addressDetailsCity, addressDetailsCompany, addressDetailsContent, addressDetailsCountry,
          addressDetailsDeleteButton, addressDetailsFurtherInformation, addressDetailsPersonFullName,
          addressDetailsPhone, addressDetailsRoot, addressDetailsTitle, addressDetailsZip);
    }
    // id is definitely assigned here, because every break follows at least one assignment; the
    // first break comes after address_details_address is set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
