/*
 * Binds the views of the fragment_edit_child layout, whose root is a NestedScrollView, into one
 * object with typed, non-null references. Callers either inflate the layout through one of the
 * inflate overloads, which end in bind, or call bind on a root that is already inflated. bind
 * looks up fifteen required children by ID in a fixed order. It builds the object only when every
 * lookup succeeds, and otherwise throws, naming the first view it could not find. All fields are
 * final and set once in the private constructor, so an instance keeps the views that were found at
 * bind time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

/**
 * The constructor is private, so instances come only from bind, which calls it only after every
 * lookup has returned a view.
 */
public final class FragmentEditChildBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; bind passes the same object in as
   * newChildRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout centerOfInterestRoot;

  @NonNull
  public final ChipGroup chipsCenterOfInterestContent;

  @NonNull
  public final LinearLayout deleteProfileRoot;

  @NonNull
  public final MaterialButton editChildDeleteProfile;

  @NonNull
  public final AppCompatImageView newChildAvatar;

  @NonNull
  public final AppCompatImageButton newChildAvatarEdit;

  @NonNull
  public final TextInputEditText newChildBirthDateEditText;

  @NonNull
  public final TextInputLayout newChildBirthDateInputLayout;

  @NonNull
  public final ConstraintLayout newChildContent;

  @NonNull
  public final AppCompatTextView newChildDataPrivacy;

  @NonNull
  public final TextInputEditText newChildFirstNameEditText;

  @NonNull
  public final TextInputLayout newChildFirstNameInputLayout;

  @NonNull
  public final MaterialButton newChildNextButton;

  /**
   * bind does not search for this view; it casts the root it was given, so this is the same object
   * as rootView.
   */
  @NonNull
  public final NestedScrollView newChildRoot;

  @NonNull
  public final AppCompatTextView newChildSectionCenterOfInterest;

  @NonNull
  public final MaterialButton updateCenterOfInterestButton;

  private FragmentEditChildBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout centerOfInterestRoot,
      @NonNull ChipGroup chipsCenterOfInterestContent, @NonNull LinearLayout deleteProfileRoot,
      @NonNull MaterialButton editChildDeleteProfile, @NonNull AppCompatImageView newChildAvatar,
      @NonNull AppCompatImageButton newChildAvatarEdit,
      @NonNull TextInputEditText newChildBirthDateEditText,
      @NonNull TextInputLayout newChildBirthDateInputLayout,
      @NonNull ConstraintLayout newChildContent, @NonNull AppCompatTextView newChildDataPrivacy,
      @NonNull TextInputEditText newChildFirstNameEditText,
      @NonNull TextInputLayout newChildFirstNameInputLayout,
      @NonNull MaterialButton newChildNextButton, @NonNull NestedScrollView newChildRoot,
      @NonNull AppCompatTextView newChildSectionCenterOfInterest,
      @NonNull MaterialButton updateCenterOfInterestButton) {
    this.rootView = rootView;
    this.centerOfInterestRoot = centerOfInterestRoot;
    this.chipsCenterOfInterestContent = chipsCenterOfInterestContent;
    this.deleteProfileRoot = deleteProfileRoot;
    this.editChildDeleteProfile = editChildDeleteProfile;
    this.newChildAvatar = newChildAvatar;
    this.newChildAvatarEdit = newChildAvatarEdit;
    this.newChildBirthDateEditText = newChildBirthDateEditText;
    this.newChildBirthDateInputLayout = newChildBirthDateInputLayout;
    this.newChildContent = newChildContent;
    this.newChildDataPrivacy = newChildDataPrivacy;
    this.newChildFirstNameEditText = newChildFirstNameEditText;
    this.newChildFirstNameInputLayout = newChildFirstNameInputLayout;
    this.newChildNextButton = newChildNextButton;
    this.newChildRoot = newChildRoot;
    this.newChildSectionCenterOfInterest = newChildSectionCenterOfInterest;
    this.updateCenterOfInterestButton = updateCenterOfInterestButton;
  }

  /**
   * Returns the root as a NestedScrollView, narrowing the View return type that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentEditChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view by hand below. Because of this, bind
    // receives the layout's own root and not the parent, while the parent can still be used to
    // build suitable layout params.
    View root = inflater.inflate(R.layout.fragment_edit_child, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditChildBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a failed lookup leaves the block it still holds the
    // ID that was not found.
    int id;
    // Any break jumps past the return to the throw below, so reaching the return means every view
    // was found. Lookups stop at the first miss. For example, if both
    // new_child_birth_date_input_layout and update_center_of_interest_button are absent, only the
    // first is reported, because it is the eighth lookup and the other is the fifteenth.
    missingId: {
      id = R.id.center_of_interest_root;
      // The result is cast to the declared type through the generic return, so a view with this ID
      // but of another class makes the assignment throw ClassCastException.
      ConstraintLayout centerOfInterestRoot = ViewBindings.findChildViewById(rootView, id);
      if (centerOfInterestRoot == null) {
        break missingId;
      }

      id = R.id.chips_center_of_interest_content;
      ChipGroup chipsCenterOfInterestContent = ViewBindings.findChildViewById(rootView, id);
      if (chipsCenterOfInterestContent == null) {
        break missingId;
      }

      id = R.id.delete_profile_root;
      LinearLayout deleteProfileRoot = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfileRoot == null) {
        break missingId;
      }

      id = R.id.edit_child_delete_profile;
      MaterialButton editChildDeleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (editChildDeleteProfile == null) {
        break missingId;
      }

      id = R.id.new_child_avatar;
      AppCompatImageView newChildAvatar = ViewBindings.findChildViewById(rootView, id);
      if (newChildAvatar == null) {
        break missingId;
      }

      id = R.id.new_child_avatar_edit;
      AppCompatImageButton newChildAvatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (newChildAvatarEdit == null) {
        break missingId;
      }

      id = R.id.new_child_birth_date_edit_text;
      TextInputEditText newChildBirthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (newChildBirthDateEditText == null) {
        break missingId;
      }

      id = R.id.new_child_birth_date_input_layout;
      TextInputLayout newChildBirthDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newChildBirthDateInputLayout == null) {
        break missingId;
      }

      id = R.id.new_child_content;
      ConstraintLayout newChildContent = ViewBindings.findChildViewById(rootView, id);
      if (newChildContent == null) {
        break missingId;
      }

      id = R.id.new_child_data_privacy;
      AppCompatTextView newChildDataPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (newChildDataPrivacy == null) {
        break missingId;
      }

      id = R.id.new_child_first_name_edit_text;
      TextInputEditText newChildFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (newChildFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.new_child_first_name_input_layout;
      TextInputLayout newChildFirstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newChildFirstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.new_child_next_button;
      MaterialButton newChildNextButton = ViewBindings.findChildViewById(rootView, id);
      if (newChildNextButton == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; the cast throws ClassCastException if the view
      // passed in is not a NestedScrollView.
      NestedScrollView newChildRoot = (NestedScrollView) rootView;

      id = R.id.new_child_section_center_of_interest;
      AppCompatTextView newChildSectionCenterOfInterest = ViewBindings.findChildViewById(rootView, id);
      if (newChildSectionCenterOfInterest == null) {
        break missingId;
      }

      id = R.id.update_center_of_interest_button;
      MaterialButton updateCenterOfInterestButton = ViewBindings.findChildViewById(rootView, id);
      if (updateCenterOfInterestButton == null) {
        break missingId;
      }

      // rootView and newChildRoot are passed as the same object, so getRoot() and newChildRoot
      // always refer to one view.
      return new FragmentEditChildBinding((NestedScrollView) rootView, centerOfInterestRoot,
          chipsCenterOfInterestContent, deleteProfileRoot, editChildDeleteProfile, newChildAvatar,
          newChildAvatarEdit, newChildBirthDateEditText, newChildBirthDateInputLayout,
          newChildContent, newChildDataPrivacy, newChildFirstNameEditText,
          newChildFirstNameInputLayout, newChildNextButton, newChildRoot,
          newChildSectionCenterOfInterest, updateCenterOfInterestButton);
    }
    // Turns the ID into its full resource name so the message points at the view in the layout
    // XML, e.g. fr.elnobex.edl:id/new_child_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException even though nothing was dereferenced,
    // so code that wants to catch this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
