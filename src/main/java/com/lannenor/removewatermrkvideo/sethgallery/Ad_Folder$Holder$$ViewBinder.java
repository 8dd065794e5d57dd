/*
 * Connects an Ad_Folder.Holder to its row views: bind creates an InnerUnbinder, whose constructor
 * looks up five views by id and stores them in the holder's fields, and unbind later clears those
 * fields again.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lannenor.removewatermrkvideo.R;

public class Ad_Folder$Holder$$ViewBinder<T extends Ad_Folder.Holder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends Ad_Folder.Holder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of another type makes binding fail; the
      // quoted field name is what the error message reports.
      target.laymain = finder.findRequiredViewAsType(source, R.id.laymain, "field 'laymain'", RelativeLayout.class);
      target.mbox = finder.findRequiredViewAsType(source, R.id.mbox, "field 'mbox'", RelativeLayout.class);
      target.setImage = finder.findRequiredViewAsType(source, R.id.setImage, "field 'setImage'", ImageView.class);
      target.setImagex = finder.findRequiredViewAsType(source, R.id.setImagex, "field 'setImagex'", ImageView.class);
      target.fold_total = finder.findRequiredViewAsType(source, R.id.fold_total, "field 'fold_total'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.laymain = null;
      target.mbox = null;
      target.setImage = null;
      target.setImagex = null;
      target.fold_total = null;

      this.target = null;
    }
  }
}
