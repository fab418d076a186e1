/*
 * Gives typed access to the fragment_book_store_maps layout: a ViewPager2, a floating action
 * button, a LinearLayout and a new-search button under a ConstraintLayout root. The inflate
 * overloads inflate the layout, optionally add it to a parent and pass the root to bind. bind
 * finds the four children in a fixed order and builds the binding only if all are present;
 * otherwise it throws a NullPointerException naming the first id that was not found.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.edl.R;

public final class FragmentBookStoreMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bookStoreMapViewPager;

  @NonNull
  public final FloatingActionButton bookStoreNavigationFab;

  @NonNull
  public final LinearLayout llMapBookStore;

  @NonNull
  public final MaterialButton mapNewSearch;

  private FragmentBookStoreMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bookStoreMapViewPager,
      @NonNull FloatingActionButton bookStoreNavigationFab,
      @NonNull LinearLayout llMapBookStore,
      @NonNull MaterialButton mapNewSearch) {
    this.rootView = rootView;
    this.bookStoreMapViewPager = bookStoreMapViewPager;
    this.bookStoreNavigationFab = bookStoreNavigationFab;
    this.llMapBookStore = llMapBookStore;
    this.mapNewSearch = mapNewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. The parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_book_store_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreMapsBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below can report whichever id was being looked up when
    // the break happened.
    int id;
    // Lookups run in this order and the first miss wins. Example: if both the FAB and
    // map_new_search are missing, id holds book_store_navigation_fab when the break runs, and only
    // that id is reported.
    missingId: {
      id = R.id.book_store_map_view_pager;
      ViewPager2 bookStoreMapViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bookStoreMapViewPager == null) {
        break missingId;
      }

      id = R.id.book_store_navigation_fab;
      FloatingActionButton bookStoreNavigationFab = ViewBindings.findChildViewById(rootView, id);
      if (bookStoreNavigationFab == null) {
        break missingId;
      }

      id = R.id.ll_map_book_store;
      LinearLayout llMapBookStore = ViewBindings.findChildViewById(rootView, id);
      if (llMapBookStore == null) {
        break missingId;
      }

      id = R.id.map_new_search;
      MaterialButton mapNewSearch = ViewBindings.findChildViewById(rootView, id);
      if (mapNewSearch == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new FragmentBookStoreMapsBinding((ConstraintLayout) rootView, bookStoreMapViewPager,
          bookStoreNavigationFab, llMapBookStore, mapNewSearch);
    }
    // Converts the numeric id to its "package:id/name" form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
