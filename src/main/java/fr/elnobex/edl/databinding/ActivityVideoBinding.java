/*
 * Gives typed access to the activity_video layout: its root, exposed also as mainRoot, and one
 * VideoView found by ID. inflate builds the tree, attaches it only on request, and hands it to
 * bind, which throws with the view's resource name if the video view is absent.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainRoot, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives the layout root; when attaching is
    // requested, parent must not be null.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      // This is a cast of the root, so the top view of the layout must be a ConstraintLayout.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.video_view;
      // This is the only child lookup, so when the throw runs, id always holds video_view.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as mainRoot.
      return new ActivityVideoBinding((ConstraintLayout) rootView, mainRoot, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
