/*
 * Binds the fragment_library layout to typed fields. The inflate methods build the view tree and
 * pass it to bind, which resolves the required children and included sub-layouts in a fixed order
 * and then calls the private constructor. Callers get an instance only through inflate or bind,
 * and every public field points into the tree that getRoot returns. The first id that cannot be
 * found stops binding with a NullPointerException naming that resource, so a partly bound object
 * is never returned.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * Holds references only. It creates no views and keeps no state beyond the final fields that bind
 * sets once.
 */
public final class FragmentLibraryBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot. bind casts the supplied view to LinearLayout,
   * so a root of any other class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the root by its id, as are anonymousLayout and kidLayout. This class does not
   * decide which of the three is visible.
   */
  @NonNull
  public final NestedScrollView adultLayout;

  @NonNull
  public final LinearLayout anonymousLayout;

  @NonNull
  public final LinearLayout kidLayout;

  /**
   * Looked up by id like the other children. Nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView kidRecyclerView;

  /**
   * Each field of a ...Binding type wraps an included sub-layout. Its view is found here by the
   * include's id and handed to that type's own bind, which resolves the children of that layout.
   */
  @NonNull
  public final ViewHolderItemDigitalLibraryAdultNoNetworkBinding viewHolderItemDigitalLibraryAdultNoNetwork;

  @NonNull
  public final ViewHolderItemDigitalLibraryEmptyBinding viewHolderItemDigitalLibraryEmpty;

  /**
   * viewHolderItemLibraryAdultEmptyWishList and viewHolderItemLibraryKidEmptyWishList share one
   * binding type but wrap two distinct included views found under different ids. Changing one does
   * not touch the other.
   */
  @NonNull
  public final ViewHolderItemLibraryEmptyWishListBinding viewHolderItemLibraryAdultEmptyWishList;

  @NonNull
  public final ViewHolderItemLibraryAnonymousBinding viewHolderItemLibraryAnonymous;

  @NonNull
  public final ViewHolderItemLibraryEmptyWishListBinding viewHolderItemLibraryKidEmptyWishList;

  @NonNull
  public final ViewHolderItemLibraryKidNoNetworkBinding viewHolderItemLibraryKidNoNetwork;

  @NonNull
  public final ViewHolderItemLibraryMoreIdeaBinding viewHolderItemLibraryMoreIdea;

  @NonNull
  public final ViewHolderLibrarySectionProfileWishListSectionBinding viewHolderLibrarySectionProfileWishListSection;

  @NonNull
  public final ViewHolderSectionDigitalLibraryBinding viewHolderSectionDigitalLibrary;

  /**
   * Private, so instances come only from bind, after every argument has been found. It only
   * assigns fields.
   */
  private FragmentLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView adultLayout, @NonNull LinearLayout anonymousLayout,
      @NonNull LinearLayout kidLayout, @NonNull RecyclerView kidRecyclerView,
      @NonNull ViewHolderItemDigitalLibraryAdultNoNetworkBinding viewHolderItemDigitalLibraryAdultNoNetwork,
      @NonNull ViewHolderItemDigitalLibraryEmptyBinding viewHolderItemDigitalLibraryEmpty,
      @NonNull ViewHolderItemLibraryEmptyWishListBinding viewHolderItemLibraryAdultEmptyWishList,
      @NonNull ViewHolderItemLibraryAnonymousBinding viewHolderItemLibraryAnonymous,
      @NonNull ViewHolderItemLibraryEmptyWishListBinding viewHolderItemLibraryKidEmptyWishList,
      @NonNull ViewHolderItemLibraryKidNoNetworkBinding viewHolderItemLibraryKidNoNetwork,
      @NonNull ViewHolderItemLibraryMoreIdeaBinding viewHolderItemLibraryMoreIdea,
      @NonNull ViewHolderLibrarySectionProfileWishListSectionBinding viewHolderLibrarySectionProfileWishListSection,
      @NonNull ViewHolderSectionDigitalLibraryBinding viewHolderSectionDigitalLibrary) {
    this.rootView = rootView;
    this.adultLayout = adultLayout;
    this.anonymousLayout = anonymousLayout;
    this.kidLayout = kidLayout;
    this.kidRecyclerView = kidRecyclerView;
    this.viewHolderItemDigitalLibraryAdultNoNetwork = viewHolderItemDigitalLibraryAdultNoNetwork;
    this.viewHolderItemDigitalLibraryEmpty = viewHolderItemDigitalLibraryEmpty;
    this.viewHolderItemLibraryAdultEmptyWishList = viewHolderItemLibraryAdultEmptyWishList;
    this.viewHolderItemLibraryAnonymous = viewHolderItemLibraryAnonymous;
    this.viewHolderItemLibraryKidEmptyWishList = viewHolderItemLibraryKidEmptyWishList;
    this.viewHolderItemLibraryKidNoNetwork = viewHolderItemLibraryKidNoNetwork;
    this.viewHolderItemLibraryMoreIdea = viewHolderItemLibraryMoreIdea;
    this.viewHolderLibrarySectionProfileWishListSection = viewHolderLibrarySectionProfileWishListSection;
    this.viewHolderSectionDigitalLibrary = viewHolderSectionDigitalLibrary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // is left to the step below. When attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks any required id fails right after
    // inflation.
    return bind(root);
  }

  /**
   * Resolves every required view under rootView. rootView must already be inflated from
   * fragment_library.
   */
  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after any break it still
    // holds the id that was not found. The code after the block reads it to build the error
    // message.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so only the path where
    // all lookups succeed reaches the constructor. For example, if kid_layout is absent, id equals
    // R.id.kid_layout at the break, and the adult and anonymous views already found are discarded.
    missingId: {
      id = R.id.adult_layout;
      NestedScrollView adultLayout = ViewBindings.findChildViewById(rootView, id);
      if (adultLayout == null) {
        break missingId;
      }

      id = R.id.anonymous_layout;
      LinearLayout anonymousLayout = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLayout == null) {
        break missingId;
      }

      id = R.id.kid_layout;
      LinearLayout kidLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidLayout == null) {
        break missingId;
      }

      id = R.id.kid_recycler_view;
      RecyclerView kidRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kidRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_holder_item_digital_library_adult_no_network;
      View viewHolderItemDigitalLibraryAdultNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemDigitalLibraryAdultNoNetwork == null) {
        break missingId;
      }
      // The nested bind runs as soon as its include is found. A missing id inside the included
      // layout therefore throws from that nested bind before any later id here is checked.
      ViewHolderItemDigitalLibraryAdultNoNetworkBinding binding_viewHolderItemDigitalLibraryAdultNoNetwork = ViewHolderItemDigitalLibraryAdultNoNetworkBinding.bind(viewHolderItemDigitalLibraryAdultNoNetwork);

      id = R.id.view_holder_item_digital_library_empty;
      View viewHolderItemDigitalLibraryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemDigitalLibraryEmpty == null) {
        break missingId;
      }
      ViewHolderItemDigitalLibraryEmptyBinding binding_viewHolderItemDigitalLibraryEmpty = ViewHolderItemDigitalLibraryEmptyBinding.bind(viewHolderItemDigitalLibraryEmpty);

      id = R.id.view_holder_item_library_adult_empty_wish_list;
      View viewHolderItemLibraryAdultEmptyWishList = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemLibraryAdultEmptyWishList == null) {
        break missingId;
      }
      ViewHolderItemLibraryEmptyWishListBinding binding_viewHolderItemLibraryAdultEmptyWishList = ViewHolderItemLibraryEmptyWishListBinding.bind(viewHolderItemLibraryAdultEmptyWishList);

      id = R.id.view_holder_item_library_anonymous;
      View viewHolderItemLibraryAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemLibraryAnonymous == null) {
        break missingId;
      }
      ViewHolderItemLibraryAnonymousBinding binding_viewHolderItemLibraryAnonymous = ViewHolderItemLibraryAnonymousBinding.bind(viewHolderItemLibraryAnonymous);

      id = R.id.view_holder_item_library_kid_empty_wish_list;
      View viewHolderItemLibraryKidEmptyWishList = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemLibraryKidEmptyWishList == null) {
        break missingId;
      }
      ViewHolderItemLibraryEmptyWishListBinding binding_viewHolderItemLibraryKidEmptyWishList = ViewHolderItemLibraryEmptyWishListBinding.bind(viewHolderItemLibraryKidEmptyWishList);

      id = R.id.view_holder_item_library_kid_no_network;
      View viewHolderItemLibraryKidNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemLibraryKidNoNetwork == null) {
        break missingId;
      }
      ViewHolderItemLibraryKidNoNetworkBinding binding_viewHolderItemLibraryKidNoNetwork = ViewHolderItemLibraryKidNoNetworkBinding.bind(viewHolderItemLibraryKidNoNetwork);

      id = R.id.view_holder_item_library_more_idea;
      View viewHolderItemLibraryMoreIdea = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderItemLibraryMoreIdea == null) {
        break missingId;
      }
      ViewHolderItemLibraryMoreIdeaBinding binding_viewHolderItemLibraryMoreIdea = ViewHolderItemLibraryMoreIdeaBinding.bind(viewHolderItemLibraryMoreIdea);

      id = R.id.view_holder_library_section_profile_wish_list_section;
      View viewHolderLibrarySectionProfileWishListSection = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderLibrarySectionProfileWishListSection == null) {
        break missingId;
      }
      ViewHolderLibrarySectionProfileWishListSectionBinding binding_viewHolderLibrarySectionProfileWishListSection = ViewHolderLibrarySectionProfileWishListSectionBinding.bind(viewHolderLibrarySectionProfileWishListSection);

      id = R.id.view_holder_section_digital_library;
      View viewHolderSectionDigitalLibrary = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderSectionDigitalLibrary == null) {
        break missingId;
      }
      ViewHolderSectionDigitalLibraryBinding binding_viewHolderSectionDigitalLibrary = ViewHolderSectionDigitalLibraryBinding.bind(viewHolderSectionDigitalLibrary);

      // The children above are searched for beneath the root. The root itself is not looked up but
      // cast directly.
      return new FragmentLibraryBinding((LinearLayout) rootView, adultLayout, anonymousLayout,
          kidLayout, kidRecyclerView, binding_viewHolderItemDigitalLibraryAdultNoNetwork,
          binding_viewHolderItemDigitalLibraryEmpty, binding_viewHolderItemLibraryAdultEmptyWishList,
          binding_viewHolderItemLibraryAnonymous, binding_viewHolderItemLibraryKidEmptyWishList,
          binding_viewHolderItemLibraryKidNoNetwork, binding_viewHolderItemLibraryMoreIdea,
          binding_viewHolderLibrarySectionProfileWishListSection,
          binding_viewHolderSectionDigitalLibrary);
    }
    // Turns the numeric id into its package:type/name resource string, so the message names the
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
