/*
 * Binds COM_IMPETUS_GalleryActivity's annotated views by ID and routes clicks on btnback and
 * btnnext to its back and next methods through ButterKnife's ViewBinder contract. bind returns an
 * InnerUnbinder that does every lookup in its constructor. It keeps the two clickable views so
 * that unbind can later detach their listeners and null each bound field of the activity.
 */
package com.lannenor.removewatermrkvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class COM_IMPETUS_GalleryActivity$$ViewBinder<T extends COM_IMPETUS_GalleryActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views between bind and unbind; target becomes null after
     * unbind, which marks the bindings as cleared.
     */
    protected static class InnerUnbinder<T extends COM_IMPETUS_GalleryActivity> implements Unbinder {
        protected T target;

        private View btnbackView;

        private View btnnextView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws if the ID is absent from the source; the description string
            // only feeds that error message.
            view = finder.findRequiredView(source, R.id.btnback, "field 'btnback' and method 'back'");
            target.btnback = (ImageView) finder.castView(view, R.id.btnback, "field 'btnback'");
            btnbackView = view;
            // The listener captures the final target parameter, so clicks reach the activity
            // instance passed to bind.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.back();
                }
            });
            view = finder.findRequiredView(source, R.id.btnnext, "field 'btnnext' and method 'next'");
            target.btnnext = (ImageView) finder.castView(view, R.id.btnnext, "field 'btnnext'");
            btnnextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.next();
                }
            });
            // These four views are only assigned, with their type checked against the given class;
            // they get no listeners.
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_circular, "field 'progressBar'", ProgressBar.class);
            target.recycleFolder = finder.findRequiredViewAsType(source, R.id.recyclefolder, "field 'recycleFolder'", RecyclerView.class);
            target.recycleImage = finder.findRequiredViewAsType(source, R.id.recycleImage, "field 'recycleImage'", RecyclerView.class);
            target.recycleSelected = finder.findRequiredViewAsType(source, R.id.recycleselected, "field 'recycleSelected'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws here, because the first one nulls target at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnback = null;
            target.btnnext = null;
            target.progressBar = null;
            target.recycleFolder = null;
            target.recycleImage = null;
            target.recycleSelected = null;

            // Listeners are removed through the kept views, because the activity fields were
            // already nulled above.
            btnbackView.setOnClickListener(null);
            btnbackView = null;
            btnnextView.setOnClickListener(null);
            btnnextView = null;

            this.target = null;
        }
    }
}
