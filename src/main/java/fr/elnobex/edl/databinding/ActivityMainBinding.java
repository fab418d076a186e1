/*
 * Gives typed access to the views of the activity_main layout: a bottom navigation bar, a fragment
 * container, a progress bar and a toolbar, plus the root as mainRoot. inflate builds the tree,
 * attaches it only on request, and hands it to bind. bind looks up each child by ID in a fixed
 * order and throws with the resource name of the first one missing.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.elnobex.edl.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView mainBottomNavigation;

  @NonNull
  public final FragmentContainerView mainNavHostContainer;

  @NonNull
  public final ProgressBar mainProgressBar;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final Toolbar mainToolBar;

  /**
   * The constructor is private, so only bind creates instances, once every view is known to exist.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView mainBottomNavigation,
      @NonNull FragmentContainerView mainNavHostContainer, @NonNull ProgressBar mainProgressBar,
      @NonNull ConstraintLayout mainRoot, @NonNull Toolbar mainToolBar) {
    this.rootView = rootView;
    this.mainBottomNavigation = mainBottomNavigation;
    this.mainNavHostContainer = mainNavHostContainer;
    this.mainProgressBar = mainProgressBar;
    this.mainRoot = mainRoot;
    this.mainToolBar = mainToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. When attachToParent is true, the parent, which must
    // not be null, receives the root through addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so the throw after the block can name it.
      id = R.id.main_bottom_navigation;
      BottomNavigationView mainBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigation == null) {
        break missingId;
      }

      id = R.id.main_nav_host_container;
      FragmentContainerView mainNavHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHostContainer == null) {
        break missingId;
      }

      id = R.id.main_progress_bar;
      ProgressBar mainProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mainProgressBar == null) {
        break missingId;
      }

      // mainRoot is the root cast directly with no lookup, so it sets no id, and a wrong root type
      // throws ClassCastException.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.main_tool_bar;
      Toolbar mainToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolBar == null) {
        break missingId;
      }

      // This line is reached only when all four lookups found a view.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainBottomNavigation,
          mainNavHostContainer, mainProgressBar, mainRoot, mainToolBar);
    }
    // The code gets here only through a break. If only main_progress_bar were absent, id would
    // hold its value and the message would name that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
