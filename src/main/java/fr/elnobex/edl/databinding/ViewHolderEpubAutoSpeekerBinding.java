/*
 * Binds a layout with a LinearLayout root, a toolbar, a text view, five image buttons and a
 * separate LinearLayout called controls. Callers either inflate through one of the two inflate
 * overloads or pass an existing view to bind, and every path ends in bind. bind resolves eight
 * children by id in field order and stops at the first missing one with a NullPointerException.
 * All fields are final, so the holder can be kept for as long as the view it wraps.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderEpubAutoSpeekerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up as a child by id, not taken from the root, so it is a LinearLayout distinct from
     * rootView and can itself be reported missing.
     */
    @NonNull
    public final LinearLayout controls;

    @NonNull
    public final Toolbar epubScreenReaderToolbar;

    @NonNull
    public final ImageButton fastBack;

    @NonNull
    public final ImageButton fastForward;

    @NonNull
    public final ImageButton nextChapter;

    @NonNull
    public final ImageButton playPause;

    @NonNull
    public final ImageButton prevChapter;

    @NonNull
    public final TextView ttsTextView;

    private ViewHolderEpubAutoSpeekerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout controls,
            @NonNull Toolbar epubScreenReaderToolbar, @NonNull ImageButton fastBack,
            @NonNull ImageButton fastForward, @NonNull ImageButton nextChapter, @NonNull ImageButton playPause,
            @NonNull ImageButton prevChapter, @NonNull TextView ttsTextView) {
        this.rootView = rootView;
        this.controls = controls;
        this.epubScreenReaderToolbar = epubScreenReaderToolbar;
        this.fastBack = fastBack;
        this.fastForward = fastForward;
        this.nextChapter = nextChapter;
        this.playPause = playPause;
        this.prevChapter = prevChapter;
        this.ttsTextView = ttsTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderEpubAutoSpeekerBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderEpubAutoSpeekerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding manually keeps a single flow into bind. When a
        // parent is given, the root still receives layout params suited to that parent.
        View root = inflater.inflate(R.layout.view_holder_epub_auto_speeker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderEpubAutoSpeekerBinding bind(@NonNull View rootView) {
        // Each failed check jumps past the return with id left at the view just searched, so the
        // message below names exactly that view.
        int id;
        missingId: {
            // Order only affects what is reported. If fast_back and tts_textView are both absent,
            // the exception names fast_back because it is checked earlier.
            id = R.id.controls;
            LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
            if (controls == null) {
                break missingId;
            }

            id = R.id.epub_screen_reader_toolbar;
            Toolbar epubScreenReaderToolbar = ViewBindings.findChildViewById(rootView, id);
            if (epubScreenReaderToolbar == null) {
                break missingId;
            }

            id = R.id.fast_back;
            ImageButton fastBack = ViewBindings.findChildViewById(rootView, id);
            if (fastBack == null) {
                break missingId;
            }

            id = R.id.fast_forward;
            ImageButton fastForward = ViewBindings.findChildViewById(rootView, id);
            if (fastForward == null) {
                break missingId;
            }

            id = R.id.next_chapter;
            ImageButton nextChapter = ViewBindings.findChildViewById(rootView, id);
            if (nextChapter == null) {
                break missingId;
            }

            id = R.id.play_pause;
            ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.prev_chapter;
            ImageButton prevChapter = ViewBindings.findChildViewById(rootView, id);
            if (prevChapter == null) {
                break missingId;
            }

            id = R.id.tts_textView;
            TextView ttsTextView = ViewBindings.findChildViewById(rootView, id);
            if (ttsTextView == null) {
                break missingId;
            }

            // All eight lookups succeeded. Casting the root to LinearLayout is the last step and
            // throws ClassCastException if the layout root is any other type.
            return new ViewHolderEpubAutoSpeekerBinding((LinearLayout) rootView, controls, epubScreenReaderToolbar,
                    fastBack, fastForward, nextChapter, playPause, prevChapter, ttsTextView);
        }
        // Converts the failing numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
