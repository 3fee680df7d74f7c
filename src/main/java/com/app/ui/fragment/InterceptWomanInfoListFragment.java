/*
 * Base for the single-choice steps: a subclass supplies the title, the items drawn from YYDataPool
 * and the handling of a pick, and may replace the default layout. onCreateView fills a plain text
 * list with the item names in the same order as items, so a click position maps straight back to
 * the IdNamePair passed to onSelected. The host activity must implement
 * InterceptWomanInfoListener.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料中的选择步骤：列出一组选项，点选后交给宿主并进入下一页
 */
abstract class InterceptWomanInfoListFragment extends Fragment implements AdapterView.OnItemClickListener {
	protected InterceptWomanInfoListener callBack;
	/**
	 * Kept so onItemClick can map a row position back to its pair; when getItems returns null the
	 * list is empty and no clicks arrive.
	 */
	private ArrayList<IdNamePair> items;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callBack = (InterceptWomanInfoListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		((TextView) view.findViewById(R.id.interceptwomaninfo_step_title)).setText(getTitleId());
		// getItems runs on each view creation, so the list reflects the pool at that moment.
		items = getItems(YYDataPool.getInstance(getActivity()));
		ArrayList<String> names = new ArrayList<String>();
		if (items != null) {
			for (IdNamePair pair : items) {
				names.add(pair.getName());
			}
		}
		ListView listView = (ListView) view.findViewById(R.id.interceptwomaninfo_step_list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Valid because the row at each position was built from the item at the same index.
		onSelected(items.get(position));
	}

	protected int getLayoutId() {
		return R.layout.interceptwomaninfo_step22_fragment;
	}

	protected abstract int getTitleId();

	protected abstract ArrayList<IdNamePair> getItems(YYDataPool pool);

	/** 记下所选项，并换到下一页 */
	protected abstract void onSelected(IdNamePair item);
}
