/*
 * Binds the kids product-category layout, a ConstraintLayout root with a single RecyclerView of
 * products. inflate builds the tree from R.layout.fragment_product_category_kids, and bind
 * resolves the one child, so no labeled failure block is needed.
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

/** Binding class for FragmentProductCategoryKids. */
public final class FragmentProductCategoryKidsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView productCategoryKidsProducts;

  private FragmentProductCategoryKidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productCategoryKidsProducts) {
    this.rootView = rootView;
    this.productCategoryKidsProducts = productCategoryKidsProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCategoryKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params, then adds the root
    // explicitly; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_category_kids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryKidsBinding bind(@NonNull View rootView) {
    // With only one required view, the null check throws at once, naming this ID. The root cast
    // below throws ClassCastException if the root is not a ConstraintLayout.
    int id = R.id.product_category_kids_products;
    RecyclerView productCategoryKidsProducts = ViewBindings.findChildViewById(rootView, id);
    if (productCategoryKidsProducts == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentProductCategoryKidsBinding((ConstraintLayout) rootView,
        productCategoryKidsProducts);
  }
}
