/*
 * Binds a layout that carries a single required MaterialButton under a ConstraintLayout root.
 * inflate creates the view, optionally attaches it, and passes it to bind. bind either returns a
 * binding holding the root and button, or throws if the button is missing.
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

import fr.elnobex.edl.R;

public final class ViewHolderItemLibraryMoreIdeaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton moreIdeaButton;

  private ViewHolderItemLibraryMoreIdeaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton moreIdeaButton) {
    this.rootView = rootView;
    this.moreIdeaButton = moreIdeaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryMoreIdeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryMoreIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_item_library_more_idea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryMoreIdeaBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the break can only be reached when the button is absent.
    missingId: {
      id = R.id.more_idea_button;
      MaterialButton moreIdeaButton = ViewBindings.findChildViewById(rootView, id);
      if (moreIdeaButton == null) {
        break missingId;
      }

      // The root is cast directly and throws ClassCastException if it is not a ConstraintLayout.
      return new ViewHolderItemLibraryMoreIdeaBinding((ConstraintLayout) rootView, moreIdeaButton);
    }
    // The message ends with id/more_idea_button, since that is the only id ever tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
