/*
 * Binds the fragment_hero_details layout, whose root is a NestedScrollView, into typed, non-null
 * references to six children plus the root. Callers inflate the layout through either inflate
 * overload, or pass an inflated root to bind. bind checks the children in a fixed order and
 * returns the binding only when all are found; the first gap stops it and raises an exception that
 * names the missing ID.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentHeroDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView heroDetailsAssociatedProducts;

  @NonNull
  public final ConstraintLayout heroDetailsContentRoot;

  @NonNull
  public final AppCompatImageView heroDetailsCover;

  @NonNull
  public final AppCompatTextView heroDetailsDescription;

  /**
   * Same object as rootView, since bind casts the root for this field instead of looking it up.
   */
  @NonNull
  public final NestedScrollView heroDetailsRoot;

  @NonNull
  public final AppCompatTextView heroDetailsSubtitle;

  @NonNull
  public final AppCompatTextView heroDetailsTitle;

  /**
   * Private, and reached only from bind once every lookup has produced a non-null view.
   */
  private FragmentHeroDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView heroDetailsAssociatedProducts,
      @NonNull ConstraintLayout heroDetailsContentRoot, @NonNull AppCompatImageView heroDetailsCover,
      @NonNull AppCompatTextView heroDetailsDescription, @NonNull NestedScrollView heroDetailsRoot,
      @NonNull AppCompatTextView heroDetailsSubtitle, @NonNull AppCompatTextView heroDetailsTitle) {
    this.rootView = rootView;
    this.heroDetailsAssociatedProducts = heroDetailsAssociatedProducts;
    this.heroDetailsContentRoot = heroDetailsContentRoot;
    this.heroDetailsCover = heroDetailsCover;
    this.heroDetailsDescription = heroDetailsDescription;
    this.heroDetailsRoot = heroDetailsRoot;
    this.heroDetailsSubtitle = heroDetailsSubtitle;
    this.heroDetailsTitle = heroDetailsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeroDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeroDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches by hand below, so bind always gets the layout's
    // root; attachToParent set to true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_hero_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeroDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Lookups run in this order: associated products, content root, cover, description, subtitle,
    // title. For example, if the cover and the title are both missing, the cover is reported,
    // because it is the third lookup and the title is the sixth.
    missingId: {
      id = R.id.hero_details_associated_products;
      // A view with this ID but of a type other than RecyclerView makes this assignment throw
      // ClassCastException.
      RecyclerView heroDetailsAssociatedProducts = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsAssociatedProducts == null) {
        break missingId;
      }

      id = R.id.hero_details_content_root;
      ConstraintLayout heroDetailsContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsContentRoot == null) {
        break missingId;
      }

      id = R.id.hero_details_cover;
      AppCompatImageView heroDetailsCover = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsCover == null) {
        break missingId;
      }

      id = R.id.hero_details_description;
      AppCompatTextView heroDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsDescription == null) {
        break missingId;
      }

      // Not looked up; the cast throws ClassCastException if the view handed to bind is not a
      // NestedScrollView.
      NestedScrollView heroDetailsRoot = (NestedScrollView) rootView;

      id = R.id.hero_details_subtitle;
      AppCompatTextView heroDetailsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsSubtitle == null) {
        break missingId;
      }

      id = R.id.hero_details_title;
      AppCompatTextView heroDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as heroDetailsRoot, so both refer to the same
      // view.
      return new FragmentHeroDetailsBinding((NestedScrollView) rootView,
          heroDetailsAssociatedProducts, heroDetailsContentRoot, heroDetailsCover,
          heroDetailsDescription, heroDetailsRoot, heroDetailsSubtitle, heroDetailsTitle);
    }
    // Example message: "Missing required view with ID: fr.elnobex.edl:id/hero_details_title".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so callers handling this case must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
