/*
 * Binds the fragment_store_detail layout to typed references. inflate builds the view tree from
 * the layout and hands its root to bind. bind looks up thirteen child views by ID and passes them,
 * with the root cast to FrameLayout, to the private constructor. Callers that already hold an
 * inflated tree can call bind directly. The object holds only view references, each set once in
 * the constructor. If any lookup finds nothing, binding stops with a NullPointerException that
 * names the missing ID, so a partly filled binding is never returned.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;
import fr.elnobex.edl.app.widget.ScrollingPagerIndicator;

public final class FragmentStoreDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and exposed only through getRoot, and bind requires
   * it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView addressTextView;

  @NonNull
  public final MaterialButton btnChoose;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final LinearLayout openCloseTimings;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  @NonNull
  public final ScrollingPagerIndicator pictureScrollingIndicator;

  @NonNull
  public final LinearLayout readingListRootLayout;

  @NonNull
  public final RecyclerView relatedRecyclerView;

  @NonNull
  public final AppCompatTextView relatedTitleTextView;

  @NonNull
  public final NestedScrollView storeNestedScrollView;

  @NonNull
  public final AppCompatTextView timingTitleTextView;

  @NonNull
  public final RecyclerView timingsRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no
   * argument is null when it runs.
   */
  private FragmentStoreDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView addressTextView, @NonNull MaterialButton btnChoose,
      @NonNull AppCompatTextView descriptionTextView, @NonNull LinearLayout openCloseTimings,
      @NonNull RecyclerView pictureRecyclerView,
      @NonNull ScrollingPagerIndicator pictureScrollingIndicator,
      @NonNull LinearLayout readingListRootLayout, @NonNull RecyclerView relatedRecyclerView,
      @NonNull AppCompatTextView relatedTitleTextView,
      @NonNull NestedScrollView storeNestedScrollView,
      @NonNull AppCompatTextView timingTitleTextView, @NonNull RecyclerView timingsRecyclerView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.btnChoose = btnChoose;
    this.descriptionTextView = descriptionTextView;
    this.openCloseTimings = openCloseTimings;
    this.pictureRecyclerView = pictureRecyclerView;
    this.pictureScrollingIndicator = pictureScrollingIndicator;
    this.readingListRootLayout = readingListRootLayout;
    this.relatedRecyclerView = relatedRecyclerView;
    this.relatedTitleTextView = relatedTitleTextView;
    this.storeNestedScrollView = storeNestedScrollView;
    this.timingTitleTextView = timingTitleTextView;
    this.timingsRecyclerView = timingsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater build the root's layout parameters from
    // parent without attaching it. Attachment is done separately below, so the view handed to bind
    // is always the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_store_detail, parent, false);
    // When attachToParent is true, parent must not be null, because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.address_text_view;
      AppCompatTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.btn_choose;
      MaterialButton btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.open_close_timings;
      LinearLayout openCloseTimings = ViewBindings.findChildViewById(rootView, id);
      if (openCloseTimings == null) {
        break missingId;
      }

      id = R.id.picture_recycler_view;
      RecyclerView pictureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.picture_scrolling_indicator;
      ScrollingPagerIndicator pictureScrollingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pictureScrollingIndicator == null) {
        break missingId;
      }

      id = R.id.reading_list_root_layout;
      LinearLayout readingListRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (readingListRootLayout == null) {
        break missingId;
      }

      id = R.id.related_recycler_view;
      RecyclerView relatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedRecyclerView == null) {
        break missingId;
      }

      id = R.id.related_title_text_view;
      AppCompatTextView relatedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (relatedTitleTextView == null) {
        break missingId;
      }

      id = R.id.store_nested_scroll_view;
      NestedScrollView storeNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (storeNestedScrollView == null) {
        break missingId;
      }

      id = R.id.timing_title_text_view;
      AppCompatTextView timingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (timingTitleTextView == null) {
        break missingId;
      }

      id = R.id.timings_recycler_view;
      RecyclerView timingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout. Any other root type throws
      // ClassCastException here, and that happens only after all thirteen lookups have passed.
      return new FragmentStoreDetailBinding((FrameLayout) rootView, addressTextView, btnChoose,
          descriptionTextView, openCloseTimings, pictureRecyclerView, pictureScrollingIndicator,
          readingListRootLayout, relatedRecyclerView, relatedTitleTextView, storeNestedScrollView,
          timingTitleTextView, timingsRecyclerView, titleTextView);
    }
    // Reached only through a break, so id holds the view that was not found. getResourceName gives
    // the package-qualified name, e.g. "Missing required view with ID:
    // fr.elnobex.edl:id/btn_choose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
