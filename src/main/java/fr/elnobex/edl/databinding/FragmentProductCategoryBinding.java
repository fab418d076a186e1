/*
 * Binds the product-category layout, whose ConstraintLayout root holds a title, an age-filter chip
 * group with its HorizontalScrollView, a product RecyclerView, and an empty-result block with its
 * subtitle. inflate builds the tree from R.layout.fragment_product_category and passes it to bind,
 * which finds each child by ID and fails on the first one that is absent. The root is stored
 * twice: as the private rootView returned by getRoot and as the public productCategoryRoot field.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.edl.R;

/** Binding class for FragmentProductCategory. */
public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyProductCategorySubtitle;

  @NonNull
  public final ChipGroup productCategoryAgeFilterGroup;

  @NonNull
  public final HorizontalScrollView productCategoryAgeFilterRoot;

  @NonNull
  public final LinearLayout productCategoryEmptyResult;

  @NonNull
  public final RecyclerView productCategoryProducts;

  /**
   * Same object as rootView, so callers can reach the root either through this named field or
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout productCategoryRoot;

  @NonNull
  public final AppCompatTextView productCategoryTitle;

  private FragmentProductCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyProductCategorySubtitle,
      @NonNull ChipGroup productCategoryAgeFilterGroup,
      @NonNull HorizontalScrollView productCategoryAgeFilterRoot,
      @NonNull LinearLayout productCategoryEmptyResult,
      @NonNull RecyclerView productCategoryProducts,
      @NonNull ConstraintLayout productCategoryRoot,
      @NonNull AppCompatTextView productCategoryTitle) {
    this.rootView = rootView;
    this.emptyProductCategorySubtitle = emptyProductCategorySubtitle;
    this.productCategoryAgeFilterGroup = productCategoryAgeFilterGroup;
    this.productCategoryAgeFilterRoot = productCategoryAgeFilterRoot;
    this.productCategoryEmptyResult = productCategoryEmptyResult;
    this.productCategoryProducts = productCategoryProducts;
    this.productCategoryRoot = productCategoryRoot;
    this.productCategoryTitle = productCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params, then adds the root
    // explicitly; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the ID that was not found.
    // The lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.empty_product_category_subtitle;
      AppCompatTextView emptyProductCategorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyProductCategorySubtitle == null) {
        break missingId;
      }

      id = R.id.product_category_age_filter_group;
      ChipGroup productCategoryAgeFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryAgeFilterGroup == null) {
        break missingId;
      }

      id = R.id.product_category_age_filter_root;
      HorizontalScrollView productCategoryAgeFilterRoot = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryAgeFilterRoot == null) {
        break missingId;
      }

      id = R.id.product_category_empty_result;
      LinearLayout productCategoryEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryEmptyResult == null) {
        break missingId;
      }

      id = R.id.product_category_products;
      RecyclerView productCategoryProducts = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryProducts == null) {
        break missingId;
      }

      // No lookup or null check here: the root view itself becomes this field through a cast. A
      // root of any other class therefore fails with ClassCastException at this point, before the
      // title lookup runs.
      ConstraintLayout productCategoryRoot = (ConstraintLayout) rootView;

      id = R.id.product_category_title;
      AppCompatTextView productCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryTitle == null) {
        break missingId;
      }

      return new FragmentProductCategoryBinding((ConstraintLayout) rootView,
          emptyProductCategorySubtitle, productCategoryAgeFilterGroup, productCategoryAgeFilterRoot,
          productCategoryEmptyResult, productCategoryProducts, productCategoryRoot,
          productCategoryTitle);
    }
    // If both the product list and the title are missing, the list is checked first, so the
    // message names product_category_products.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
