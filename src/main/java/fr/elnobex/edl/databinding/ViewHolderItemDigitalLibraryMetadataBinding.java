/*
 * Inflates or wraps the view_holder_item_digital_library_metadata layout and holds typed
 * references to its ConstraintLayout root and six children: three AppCompatTextViews, two
 * AppCompatImageViews and a CircularProgressIndicator. Both inflate overloads end in bind, which
 * resolves every child by id in a fixed order. It either returns a binding with all fields set or
 * throws, naming the first child it could not find. The fields are final, so the binding keeps
 * exactly the views found when bind ran.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import fr.elnobex.edl.R;

public final class ViewHolderItemDigitalLibraryMetadataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView digitalLibraryAuthor;

  @NonNull
  public final AppCompatImageView digitalLibraryDownloadImageView;

  @NonNull
  public final CircularProgressIndicator digitalLibraryDownloadProgressBar;

  @NonNull
  public final AppCompatImageView digitalLibraryImage;

  @NonNull
  public final ConstraintLayout digitalLibraryMetadataRoot;

  @NonNull
  public final AppCompatTextView digitalLibraryTitle;

  @NonNull
  public final AppCompatTextView digitalLibraryType;

  private ViewHolderItemDigitalLibraryMetadataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView digitalLibraryAuthor,
      @NonNull AppCompatImageView digitalLibraryDownloadImageView,
      @NonNull CircularProgressIndicator digitalLibraryDownloadProgressBar,
      @NonNull AppCompatImageView digitalLibraryImage,
      @NonNull ConstraintLayout digitalLibraryMetadataRoot,
      @NonNull AppCompatTextView digitalLibraryTitle,
      @NonNull AppCompatTextView digitalLibraryType) {
    this.rootView = rootView;
    this.digitalLibraryAuthor = digitalLibraryAuthor;
    this.digitalLibraryDownloadImageView = digitalLibraryDownloadImageView;
    this.digitalLibraryDownloadProgressBar = digitalLibraryDownloadProgressBar;
    this.digitalLibraryImage = digitalLibraryImage;
    // digitalLibraryMetadataRoot is the same object as rootView, both set from the one cast of the
    // bound view.
    this.digitalLibraryMetadataRoot = digitalLibraryMetadataRoot;
    this.digitalLibraryTitle = digitalLibraryTitle;
    this.digitalLibraryType = digitalLibraryType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryMetadataBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params while the view stays unattached. The view is added to the
    // parent only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_digital_library_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryMetadataBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break out of this labeled block leaves it
    // holding the id that failed. The order is author, download image, progress bar, image, title,
    // type. For example, with only the progress bar and title absent, the progress bar is the one
    // reported.
    missingId: {
      id = R.id.digital_library_author;
      AppCompatTextView digitalLibraryAuthor = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryAuthor == null) {
        break missingId;
      }

      id = R.id.digital_library_download_image_view;
      AppCompatImageView digitalLibraryDownloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryDownloadImageView == null) {
        break missingId;
      }

      id = R.id.digital_library_download_progress_bar;
      // The progress indicator is found by id and is typed without a cast, so the view under this
      // id must be a CircularProgressIndicator for the binding to hold it correctly.
      CircularProgressIndicator digitalLibraryDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.digital_library_image;
      AppCompatImageView digitalLibraryImage = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryImage == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks beneath
      // rootView. A root that is not a ConstraintLayout throws ClassCastException at this point.
      ConstraintLayout digitalLibraryMetadataRoot = (ConstraintLayout) rootView;

      id = R.id.digital_library_title;
      AppCompatTextView digitalLibraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryTitle == null) {
        break missingId;
      }

      id = R.id.digital_library_type;
      AppCompatTextView digitalLibraryType = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryType == null) {
        break missingId;
      }

      return new ViewHolderItemDigitalLibraryMetadataBinding((ConstraintLayout) rootView,
          digitalLibraryAuthor, digitalLibraryDownloadImageView, digitalLibraryDownloadProgressBar,
          digitalLibraryImage, digitalLibraryMetadataRoot, digitalLibraryTitle, digitalLibraryType);
    }
    // The failing id is turned into its resource name for the exception text, for example
    // digital_library_type, so the missing view can be identified in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
