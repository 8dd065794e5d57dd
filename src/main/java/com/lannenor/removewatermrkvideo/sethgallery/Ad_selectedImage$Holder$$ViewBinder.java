/*
 * Binds an Ad_selectedImage.Holder to its row: the constructor fills three view fields by id and
 * unbind nulls them again.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lannenor.removewatermrkvideo.R;

public class Ad_selectedImage$Holder$$ViewBinder<T extends Ad_selectedImage.Holder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends Ad_selectedImage.Holder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.laymain = finder.findRequiredViewAsType(source, R.id.laymain, "field 'laymain'", RelativeLayout.class);
      target.setImage = finder.findRequiredViewAsType(source, R.id.setImage, "field 'setImage'", ImageView.class);
      // The field is btnclose but the view id is close; the description string uses the field
      // name, which is what error messages report.
      target.btnclose = finder.findRequiredViewAsType(source, R.id.close, "field 'btnclose'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws if unbind runs twice, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.laymain = null;
      target.setImage = null;
      target.btnclose = null;

      this.target = null;
    }
  }
}
