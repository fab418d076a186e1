/*
 * Gives typed access to the views of the activity_epub layout. inflate builds the view tree,
 * attaches it to a parent only when asked, and passes it to bind. bind finds each required child
 * by ID and throws on the first one that is absent. The root view itself serves as
 * epubActivityRoot, so it must be a ConstraintLayout.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

import org.readium.r2.navigator.pager.R2ViewPager;

public final class ActivityEpubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, because bind casts the root view and passes it for both.
   */
  @NonNull
  public final ConstraintLayout epubActivityRoot;

  @NonNull
  public final R2ViewPager resourcePager;

  @NonNull
  public final RecyclerView searchListView;

  @NonNull
  public final ConstraintLayout searchOverlay;

  @NonNull
  public final Toolbar toolbarEpub;

  /**
   * The constructor is private, so instances come only from bind, after every view was found.
   */
  private ActivityEpubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout epubActivityRoot, @NonNull R2ViewPager resourcePager,
      @NonNull RecyclerView searchListView, @NonNull ConstraintLayout searchOverlay,
      @NonNull Toolbar toolbarEpub) {
    this.rootView = rootView;
    this.epubActivityRoot = epubActivityRoot;
    this.resourcePager = resourcePager;
    this.searchListView = searchListView;
    this.searchOverlay = searchOverlay;
    this.toolbarEpub = toolbarEpub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEpubBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without parent layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEpubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that this call returns the layout root rather than the
    // parent. A parent passed here still supplies layout params, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_epub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEpubBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      // The root is cast, not looked up by ID, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout epubActivityRoot = (ConstraintLayout) rootView;

      id = R.id.resourcePager;
      // Lookups run in this order, so when several views are absent the error names the first,
      // here resourcePager.
      R2ViewPager resourcePager = ViewBindings.findChildViewById(rootView, id);
      if (resourcePager == null) {
        break missingId;
      }

      id = R.id.search_listView;
      RecyclerView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.search_overlay;
      ConstraintLayout searchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar_epub;
      Toolbar toolbarEpub = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEpub == null) {
        break missingId;
      }

      // This line is reached only after all four lookups found their view.
      return new ActivityEpubBinding((ConstraintLayout) rootView, epubActivityRoot, resourcePager,
          searchListView, searchOverlay, toolbarEpub);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example "fr.elnobex.edl:id/toolbar_epub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
