/*
 * Generic list widget whose rows are inflated from the layout resId and filled by the subclass's
 * bind with the item at that position. Items live in the inner adapter's list; addItem, setList
 * and clear change it and notify the list so it redraws. Each call to init, including through
 * setResId, installs a fresh, empty adapter.
 */
package az.and.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListView<T> extends android.widget.ListView {

	public int resId;
	public AnAdapter adapter = null;
	
	public ListView(Context context, int resId) {
		super(context);
		init(context, resId);
	}
	
	public ListView(Context context) {
		super(context);
		init(context, 0);
	}

	/**
	 * Runs init, so any items already added are dropped together with the old adapter.
	 */
	public void setResId(int resId) {
		init(getContext(), resId);
	}
	
	/**
	 * Rows come from resId once setResId is called.
	 */
	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, 0);
	}
	
	public void init(Context context, int resId) {
		this.resId = resId;
		setScrollbarFadingEnabled(true);
		setAdapter(adapter = new AnAdapter(context, resId));
	}
	
	public void clear() {
		adapter.clear();
	}
	
	/**
	 * Sets the widget's adapter but not the adapter field, so addItem, setList, clear and refresh
	 * keep acting on the adapter init made.
	 */
	public void setAdatper(AnAdapter adapter) {
		setAdapter(adapter);
	}
	
	public void addItem(T item) {
		adapter.addItem(item);
	}
	
	public void setList(List<T> list) {
		adapter.setList(list);
	}
	
	public void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * resId must name a layout before any row is shown; the constructors without one leave it at
	 * 0.
	 */
	public View makeView() {
		LayoutInflater inflator = LayoutInflater.from(this.getContext());
		View view = inflator.inflate(resId, null);
		return view;
	}
	
	public abstract void bind(View view, T obj);

	public class AnAdapter extends BaseAdapter {
		/**
		 * setList keeps the caller's list itself, so later changes to it show up after refresh.
		 */
		List<T> list = new ArrayList<T>();	
		Context context;
		int resId;
		
		AnAdapter(Context context, int resId) {
			this.context = context;
			this.resId = resId;
		}
		
		public void clear() {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		
		public void setResId(int resId) {
			this.resId = resId;
		}
		
		/**
		 * A null list is ignored and the current items stay.
		 */
		public void setList(List<T> list) {
			if(list != null) {
				this.list = list;
				adapter.notifyDataSetChanged();
			}
		}
		
		public void addItem(T item) {
			list.add(item);
			adapter.notifyDataSetChanged();
		}

		public int getCount() {
			return list.size();
		}

		@Override
		public T getItem(int pos) {
			// Positions past the end yield null, which bind then receives.
			return pos < list.size() ? list.get(pos) : null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			// reuse views
			if (view == null) {
				view = makeView();
			}
			
			bind(view, getItem(pos));
			
			return view;
		}

	}

}
