/*
 * Resolves the title and description text views of the view_no_connection layout once and keeps
 * them with the root. inflate delegates to bind, the only caller of the private constructor. bind
 * either returns all fields filled or throws, naming the first ID it could not find.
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

import fr.elnobex.edl.R;

/**
 * Binding for view_no_connection, written in the form of the other bindings (its layout had none).
 */
public final class ViewNoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView viewNoConnectionDescription;

  @NonNull
  public final AppCompatTextView viewNoConnectionTitle;

  private ViewNoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView viewNoConnectionDescription,
      @NonNull AppCompatTextView viewNoConnectionTitle) {
    this.rootView = rootView;
    this.viewNoConnectionDescription = viewNoConnectionDescription;
    this.viewNoConnectionTitle = viewNoConnectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; attaching
    // to parent is done by hand afterwards.
    View root = inflater.inflate(R.layout.view_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoConnectionBinding bind(@NonNull View rootView) {
    int id;
    // The description is looked up before the title, so when both views are missing the exception
    // names the description's ID.
    missingId: {
      id = R.id.view_no_connection_description;
      AppCompatTextView viewNoConnectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewNoConnectionDescription == null) {
        break missingId;
      }

      id = R.id.view_no_connection_title;
      AppCompatTextView viewNoConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewNoConnectionTitle == null) {
        break missingId;
      }

      // bind on a view whose root is not a ConstraintLayout fails at this cast.
      return new ViewNoConnectionBinding((ConstraintLayout) rootView, viewNoConnectionDescription, viewNoConnectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
