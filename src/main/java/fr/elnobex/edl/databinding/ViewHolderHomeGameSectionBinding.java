/*
 * Gives typed access to the play button and description text of an inflated home game-section
 * layout. Both inflate methods inflate the layout and hand its root to bind, and bind can also be
 * called on a view that already exists. bind looks up every required child and throws if one is
 * absent, so a returned binding never holds a null field.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderHomeGameSectionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming root to ConstraintLayout, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton gamePlayAction;

  @NonNull
  public final AppCompatTextView gameSectionDescription;

  private ViewHolderHomeGameSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton gamePlayAction, @NonNull AppCompatTextView gameSectionDescription) {
    this.rootView = rootView;
    this.gamePlayAction = gamePlayAction;
    this.gameSectionDescription = gameSectionDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHomeGameSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHomeGameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root, and attaching
    // happens below. A true flag with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_home_game_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHomeGameSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.game_play_action;
      // Looked up first, so if both children are missing the error names this id.
      MaterialButton gamePlayAction = ViewBindings.findChildViewById(rootView, id);
      if (gamePlayAction == null) {
        break missingId;
      }

      id = R.id.game_section_description;
      AppCompatTextView gameSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (gameSectionDescription == null) {
        break missingId;
      }

      return new ViewHolderHomeGameSectionBinding((ConstraintLayout) rootView, gamePlayAction,
          gameSectionDescription);
    }
    // Turns the numeric id into a readable name, such as "fr.elnobex.edl:id/game_play_action".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
