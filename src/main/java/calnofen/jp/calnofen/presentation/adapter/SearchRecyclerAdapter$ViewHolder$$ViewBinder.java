/*
 * Binds a SearchRecyclerAdapter.ViewHolder to its row by finding the img_keyword and txt_keyword
 * views in the source and storing them in the imgKeyword and txtKeyword fields. Both views are
 * required; the field text names the field in the failure. unbind sets both fields back to null.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class SearchRecyclerAdapter$ViewHolder$$ViewBinder<T extends SearchRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_keyword, "field 'imgKeyword'");
    target.imgKeyword = finder.castView(view, R.id.img_keyword, "field 'imgKeyword'");
    view = finder.findRequiredView(source, R.id.txt_keyword, "field 'txtKeyword'");
    target.txtKeyword = finder.castView(view, R.id.txt_keyword, "field 'txtKeyword'");
  }

  @Override public void unbind(T target) {
    target.imgKeyword = null;
    target.txtKeyword = null;
  }
}
