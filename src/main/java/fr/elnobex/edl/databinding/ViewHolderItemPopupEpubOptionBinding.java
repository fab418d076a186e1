/*
 * Binds the EPUB options popup layout, whose root is a LinearLayout, to fields for its font and
 * luminosity buttons, its luminosity and audio-speed seek bars, its background-colour and scroll
 * buttons, its speed min and max labels, and the layouts that contain them. The inflate overloads
 * create the tree from R.layout.view_holder_item_popup_epub_option and hand the root to bind. bind
 * resolves thirteen child ids in a fixed order and builds the holder only once every one is found,
 * so callers can use every field without null checks. A missing id ends binding with a
 * NullPointerException naming it; the root itself is never looked up, only cast.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemPopupEpubOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout audioSpeed;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * This class only stores the seek bar reference and sets no range, progress or listener on it.
     */
    @NonNull
    public final AppCompatSeekBar epubOptionAudioSpeedSeekBar;

    @NonNull
    public final MaterialButton epubOptionBackgroundColorButton;

    @NonNull
    public final AppCompatImageButton epubOptionFontDecrease;

    @NonNull
    public final AppCompatImageButton epubOptionFontIncrease;

    /**
     * As with the other seek bar, only the reference is held here; no listener, range or progress
     * is set by this class.
     */
    @NonNull
    public final AppCompatSeekBar epubOptionLuminosity;

    @NonNull
    public final AppCompatImageButton epubOptionLuminosityDecrease;

    @NonNull
    public final AppCompatImageButton epubOptionLuminosityIncrease;

    @NonNull
    public final MaterialButton epubOptionScrollButton;

    @NonNull
    public final AppCompatTextView epubOptionSpeedMax;

    @NonNull
    public final AppCompatTextView epubOptionSpeedMin;

    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * Same object as rootView. bind casts the root to LinearLayout for it, so a root of another
     * type fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout myview;

    private ViewHolderItemPopupEpubOptionBinding(
        @NonNull final LinearLayout rootView,
        @NonNull final ConstraintLayout audioSpeed,
        @NonNull final ConstraintLayout constraintLayout,
        @NonNull final AppCompatSeekBar epubOptionAudioSpeedSeekBar,
        @NonNull final MaterialButton epubOptionBackgroundColorButton,
        @NonNull final AppCompatImageButton epubOptionFontDecrease,
        @NonNull final AppCompatImageButton epubOptionFontIncrease,
        @NonNull final AppCompatSeekBar epubOptionLuminosity,
        @NonNull final AppCompatImageButton epubOptionLuminosityDecrease,
        @NonNull final AppCompatImageButton epubOptionLuminosityIncrease,
        @NonNull final MaterialButton epubOptionScrollButton,
        @NonNull final AppCompatTextView epubOptionSpeedMax,
        @NonNull final AppCompatTextView epubOptionSpeedMin,
        @NonNull final LinearLayout linearLayout2,
        @NonNull final LinearLayout myview
    ) {
        this.rootView = rootView;
        this.audioSpeed = audioSpeed;
        this.constraintLayout = constraintLayout;
        this.epubOptionAudioSpeedSeekBar = epubOptionAudioSpeedSeekBar;
        this.epubOptionBackgroundColorButton = epubOptionBackgroundColorButton;
        this.epubOptionFontDecrease = epubOptionFontDecrease;
        this.epubOptionFontIncrease = epubOptionFontIncrease;
        this.epubOptionLuminosity = epubOptionLuminosity;
        this.epubOptionLuminosityDecrease = epubOptionLuminosityDecrease;
        this.epubOptionLuminosityIncrease = epubOptionLuminosityIncrease;
        this.epubOptionScrollButton = epubOptionScrollButton;
        this.epubOptionSpeedMax = epubOptionSpeedMax;
        this.epubOptionSpeedMin = epubOptionSpeedMin;
        this.linearLayout2 = linearLayout2;
        this.myview = myview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root, which myview also references.
        return rootView;
    }

    @NonNull
    public static ViewHolderItemPopupEpubOptionBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent is given, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderItemPopupEpubOptionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches, so parent only shapes the layout params here. The addView
        // below does the attaching and needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.view_holder_item_popup_epub_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderItemPopupEpubOptionBinding bind(@NonNull final View rootView) {
        int id;
        // id is reassigned just before each lookup, so when a lookup returns null and breaks out,
        // id still holds that view's id. For example, a layout missing epub_option_scroll_button
        // stops there, skips the last three lookups and reports that id.
        missingId: {
            id = R.id.audio_speed;
            final ConstraintLayout audioSpeed = ViewBindings.findChildViewById(rootView, id);
            if (audioSpeed == null) {
                break missingId;
            }
            id = R.id.constraintLayout;
            final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.epub_option_audio_speed_seek_bar;
            // The declared variable type fixes the cast of the generic lookup result, so an id on
            // a view of another type throws a ClassCastException rather than reaching the
            // missing-id path.
            final AppCompatSeekBar epubOptionAudioSpeedSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionAudioSpeedSeekBar == null) {
                break missingId;
            }
            id = R.id.epub_option_background_color_button;
            final MaterialButton epubOptionBackgroundColorButton = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionBackgroundColorButton == null) {
                break missingId;
            }
            id = R.id.epub_option_font_decrease;
            final AppCompatImageButton epubOptionFontDecrease = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionFontDecrease == null) {
                break missingId;
            }
            id = R.id.epub_option_font_increase;
            final AppCompatImageButton epubOptionFontIncrease = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionFontIncrease == null) {
                break missingId;
            }
            id = R.id.epub_option_luminosity;
            final AppCompatSeekBar epubOptionLuminosity = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionLuminosity == null) {
                break missingId;
            }
            id = R.id.epub_option_luminosity_decrease;
            final AppCompatImageButton epubOptionLuminosityDecrease = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionLuminosityDecrease == null) {
                break missingId;
            }
            id = R.id.epub_option_luminosity_increase;
            final AppCompatImageButton epubOptionLuminosityIncrease = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionLuminosityIncrease == null) {
                break missingId;
            }
            id = R.id.epub_option_scroll_button;
            final MaterialButton epubOptionScrollButton = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionScrollButton == null) {
                break missingId;
            }
            id = R.id.epub_option_speed_max;
            final AppCompatTextView epubOptionSpeedMax = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionSpeedMax == null) {
                break missingId;
            }
            id = R.id.epub_option_speed_min;
            final AppCompatTextView epubOptionSpeedMin = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionSpeedMin == null) {
                break missingId;
            }
            id = R.id.linearLayout2;
            final LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }
            // The cast comes only after all thirteen lookups succeed. This view is the root, so it
            // needs no lookup and cannot break out.
            final LinearLayout myview = (LinearLayout) rootView;
            return new ViewHolderItemPopupEpubOptionBinding((LinearLayout) rootView, audioSpeed, constraintLayout, epubOptionAudioSpeedSeekBar, epubOptionBackgroundColorButton, epubOptionFontDecrease, epubOptionFontIncrease, epubOptionLuminosity, epubOptionLuminosityDecrease, epubOptionLuminosityIncrease, epubOptionScrollButton, epubOptionSpeedMax, epubOptionSpeedMin, linearLayout2, myview);
        }
        // Resolves the missing id to its package:type/entry resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
