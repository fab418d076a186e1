/*
 * Binds the fragment_kids_story layout, whose root is a ConstraintLayout, to a RecyclerView and to
 * a nested binding for an included view. bind finds both children by ID. It then hands the
 * included view to ViewNoConnectionBinding.bind, so the field holds a binding object and not the
 * raw view. Any missing ID stops bind before the binding is built.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentKidsStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView kidsStoriesRecyclerView;

  /**
   * Holds the nested binding made from the view with ID no_connection_content, not that view
   * itself.
   */
  @NonNull
  public final ViewNoConnectionBinding noConnectionContent;

  private FragmentKidsStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView kidsStoriesRecyclerView,
      @NonNull ViewNoConnectionBinding noConnectionContent) {
    this.rootView = rootView;
    this.kidsStoriesRecyclerView = kidsStoriesRecyclerView;
    this.noConnectionContent = noConnectionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKidsStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKidsStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kids_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKidsStoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.kids_stories_recycler_view;
      RecyclerView kidsStoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kidsStoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_connection_content;
      // Looked up as a plain View, because it is only passed on to ViewNoConnectionBinding.bind
      // below.
      View noConnectionContent = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionContent == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; whatever it
      // requires of the included view is decided in ViewNoConnectionBinding.
      ViewNoConnectionBinding binding_noConnectionContent = ViewNoConnectionBinding.bind(noConnectionContent);

      return new FragmentKidsStoryBinding((ConstraintLayout) rootView,
          kidsStoriesRecyclerView, binding_noConnectionContent);
    }
    // id still holds the ID whose lookup failed, either the recycler view or the included view,
    // depending on which check broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
