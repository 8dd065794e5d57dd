/*
 * Fills an Ad_Image.Holder's four view fields from the row by id when bound, and sets them back to
 * null when unbound.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lannenor.removewatermrkvideo.R;

public class Ad_Image$Holder$$ViewBinder<T extends Ad_Image.Holder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends Ad_Image.Holder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // All four lookups are required, so a missing id or a mismatched view type makes binding
      // fail, naming the field in the message.
      target.laymain = finder.findRequiredViewAsType(source, R.id.laymain, "field 'laymain'", LinearLayout.class);
      target.borderlay = finder.findRequiredViewAsType(source, R.id.borderlay, "field 'borderlay'", LinearLayout.class);
      target.setImage = finder.findRequiredViewAsType(source, R.id.setImage, "field 'setImage'", ImageView.class);
      target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a repeated unbind, since target is cleared only once, at the end of the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.laymain = null;
      target.borderlay = null;
      target.setImage = null;
      target.checkbox = null;

      this.target = null;
    }
  }
}
