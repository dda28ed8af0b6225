/*
 * Binds the list_view from the inflated layout into the fragment's mListView and routes its item
 * clicks to onListItemClick with the tapped position; unbind clears the field.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class EtcFragment$$ViewBinder<T extends EtcFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onListItemClick'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent, row view and row id are dropped.
        target.onListItemClick(position
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
