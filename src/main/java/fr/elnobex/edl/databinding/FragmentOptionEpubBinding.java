/*
 * Binds the e-book options screen: a toolbar, a tab strip and a ViewPager2 under a
 * ConstraintLayout root, giving callers typed access to the three views. inflate builds the layout
 * and passes its root to bind. bind looks up each child by ID, stops at the first one that is
 * absent, and throws naming that ID. Only when all three are found does it call the private
 * constructor.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.edl.R;

public final class FragmentOptionEpubBinding implements ViewBinding {
  /**
   * The layout root, cast to ConstraintLayout in bind only after all three children have been
   * found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar optionEpubToolbar;

  @NonNull
  public final ViewPager2 optionViewPager;

  @NonNull
  public final TabLayout tabLayoutEpubOption;

  private FragmentOptionEpubBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar optionEpubToolbar, @NonNull ViewPager2 optionViewPager,
      @NonNull TabLayout tabLayoutEpubOption) {
    this.rootView = rootView;
    this.optionEpubToolbar = optionEpubToolbar;
    this.optionViewPager = optionViewPager;
    this.tabLayoutEpubOption = tabLayoutEpubOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionEpubBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root's layout parameters stay unresolved until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionEpubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never requested from the inflater, so the returned view is the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_option_epub, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionEpubBinding bind(@NonNull View rootView) {
    // The labelled block turns any missing lookup into a jump to the shared error path, with id
    // naming the culprit.
    int id;
    missingId: {
      // Toolbar first, then pager, then tabs: if the toolbar and the tabs are both absent, only
      // the toolbar ID appears in the error.
      id = R.id.option_epub_toolbar;
      Toolbar optionEpubToolbar = ViewBindings.findChildViewById(rootView, id);
      if (optionEpubToolbar == null) {
        break missingId;
      }

      id = R.id.option_view_pager;
      ViewPager2 optionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (optionViewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout_epub_option;
      TabLayout tabLayoutEpubOption = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutEpubOption == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after every
      // child lookup has passed.
      return new FragmentOptionEpubBinding((ConstraintLayout) rootView, optionEpubToolbar,
          optionViewPager, tabLayoutEpubOption);
    }
    // Converts the numeric ID into its full resource name, ending in id/option_view_pager when the
    // pager is absent, so the error reads clearly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
