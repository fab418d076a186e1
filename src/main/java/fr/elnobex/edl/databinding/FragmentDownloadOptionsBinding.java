/*
 * Binds the download options layout: a ConstraintLayout root that holds a Wi-Fi switch and its
 * title text. bind casts the root first, then looks up the switch and then the title, and stops at
 * the first one absent. downloadOptionRoot and getRoot share the root object, and each instance is
 * immutable once built.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import fr.elnobex.edl.R;

public final class FragmentDownloadOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, filled from the root cast rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout downloadOptionRoot;

  @NonNull
  public final SwitchMaterial downloadOptionWifiSwitch;

  @NonNull
  public final AppCompatTextView downloadOptionWifiTitle;

  /**
   * The constructor is private, so instances come only from bind, after both lookups succeed.
   */
  private FragmentDownloadOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout downloadOptionRoot,
      @NonNull SwitchMaterial downloadOptionWifiSwitch,
      @NonNull AppCompatTextView downloadOptionWifiTitle) {
    this.rootView = rootView;
    this.downloadOptionRoot = downloadOptionRoot;
    this.downloadOptionWifiSwitch = downloadOptionWifiSwitch;
    this.downloadOptionWifiTitle = downloadOptionWifiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params derived from a parent and is not
   * attached.
   */
  @NonNull
  public static FragmentDownloadOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params; attaching is done below
    // so that both cases end in bind.
    View root = inflater.inflate(R.layout.fragment_download_options, parent, false);
    // If attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws a ClassCastException
      // before missing children are checked; id is still unset here, but the throw leaves the
      // block before id is read.
      ConstraintLayout downloadOptionRoot = (ConstraintLayout) rootView;

      id = R.id.download_option_wifi_switch;
      // findChildViewById searches the descendants of rootView and returns null when the id is
      // absent; a view of another type under that id fails the assignment with a
      // ClassCastException.
      SwitchMaterial downloadOptionWifiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (downloadOptionWifiSwitch == null) {
        break missingId;
      }

      id = R.id.download_option_wifi_title;
      AppCompatTextView downloadOptionWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadOptionWifiTitle == null) {
        break missingId;
      }

      return new FragmentDownloadOptionsBinding((ConstraintLayout) rootView, downloadOptionRoot,
          downloadOptionWifiSwitch, downloadOptionWifiTitle);
    }
    // getResourceName gives the full package:id/name form; if the switch and the title are both
    // missing, only the switch is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
