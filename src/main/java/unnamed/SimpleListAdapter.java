/*
 * Base ListView adapter over its own copy of the items. getView gets a ViewHolder for layoutId
 * through ViewHolder.get, hands it to the subclass's bindView with the item, and returns its view.
 * Each mutator calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected Context context;

	private List<T> items;

	private int layoutId;

	public SimpleListAdapter(Context context, int layoutId) {
		this(context, null, layoutId);
	}

	public SimpleListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;

		// A null list gives an empty adapter; otherwise the items are copied, so the caller's list
		// can change without affecting the adapter.
		if(items == null){
			this.items = new ArrayList<T>();
		}else{
			this.items = new ArrayList<T>(items);
		}

		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		bindView(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void bindView(ViewHolder holder, T item, int postion);

	public void setItems(List<T> newItems) {
		items.clear();
		// newItems must not be the list from getItems, because clear() would empty it before
		// addAll runs.
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void insert(int position, T item) {
		items.add(position, item);
		notifyDataSetChanged();
	}

	public void removeAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		// Returns the live list; changes made through it skip notifyDataSetChanged.
		return items;
	}

}
