/*
 * Builds the settings list from a byte array of item ids and renders each id either as a divider
 * row or as a normal row. A normal row has a label and, depending on the id, an arrow, a text hint
 * or a new-version badge. The constructor filters the ids once: the grade item is dropped outside
 * the YouYuan app, and the reply item is dropped when the server's disturb configuration has
 * helloLetter set to 0. getItemViewType and getView both parse or compare the stored id strings
 * against SettingActivity's constants. Because rows are recycled, getView resets the shared fields
 * before each branch sets them.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.DisturbCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.SettingActivity;
import com.app.util.Tools;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	/**
	 * Item ids kept as decimal strings; every lookup compares against String.valueOf of a
	 * SettingActivity constant or parses with Integer.valueOf.
	 */
	private ArrayList<String> mSettingItems = null;
	private Context context;

	/**
	 * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1, or
	 * the list's view recycling breaks.
	 */
	public final int TYPE_DIVIDER = 0;
	public final int TYPE_NORMAL = 1;

	/**
	 * Only normal rows fill these fields; a divider row gets a holder whose fields are all null,
	 * which is why getView null-checks the shared resets.
	 */
	public static class ViewHolder {
		private ImageView settingItemIcon;
		private TextView settingItemName;
		private TextView settingItemArrows;
		private View settingItemDivider;
        private TextView newVersion;
	}

	public SettingAdapter(Context context, byte[] array) {
		this.context = context;
		if (mSettingItems == null)
			mSettingItems = new ArrayList<String>();

		if (array != null && array.length > 0)
			for (int i = 0; i < array.length; i++) {
				// Each byte becomes its decimal text, e.g. byte 5 becomes "5", matching
				// String.valueOf(5) in getView.
				mSettingItems.add(array[i] + "");
			}
		// 非友缘应用不显示评分项
		if(!Tools.isYouYuanApp()) {
			// Removes only the first grade entry; the break matters because removal shifts later
			// indices and the loop would skip the next item.
			for(int i = 0; i < mSettingItems.size(); i++) {
				String item = mSettingItems.get(i);
				if(Integer.valueOf(item) == SettingActivity.SETTING_GRADE) {
					mSettingItems.remove(i);
					break;
				}
			}
		}
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
		if(configInfoResponse != null) {
			DisturbCfg disturbCfg = configInfoResponse.getDisturbCfg();
			if(disturbCfg != null) {
				int helloLetter = disturbCfg.getHelloLetter();
				if(helloLetter == 0) {
					// Removes only the first reply entry; the return ends the constructor, which
					// has nothing after this block.
					for(int i = 0; i < mSettingItems.size(); i++) {
						String item = mSettingItems.get(i);
						if(Integer.valueOf(item) == SettingActivity.SETTING_REPLY) {
							mSettingItems.remove(i);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// The list is created in the constructor, so in practice this returns its size, which may
		// be 0.
		return mSettingItems == null ? -1 : mSettingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mSettingItems != null ? mSettingItems.get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		String item = (String) getItem(position);
		// A stored id that is not numeric makes Integer.valueOf throw NumberFormatException here.
		int itemId = Integer.valueOf(item);

		// 分隔项
		if (itemId == SettingActivity.SETTING_DIVIDER_1 || itemId == SettingActivity.SETTING_DIVIDER_2 || itemId == SettingActivity.SETTING_DIVIDER_3)
			return TYPE_DIVIDER;
		else
			return TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return (TYPE_DIVIDER and
		// TYPE_NORMAL).
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen by the row's type; the list recycles a view only for rows of
			// the same type.
			int typeItem = getItemViewType(position);
			switch (typeItem) {
			case TYPE_DIVIDER:
				convertView = View.inflate(context,
						R.layout.setting_list_item_divider, null);
				break;

			case TYPE_NORMAL:
				convertView = View.inflate(context, R.layout.setting_list_item,
						null);
				holder.settingItemIcon = (ImageView) convertView
						.findViewById(R.id.setting_item_icon);
				holder.settingItemName = (TextView) convertView
						.findViewById(R.id.setting_item_name);
				holder.settingItemArrows = (TextView) convertView
						.findViewById(R.id.setting_item_arrows);
				holder.settingItemDivider = convertView
						.findViewById(R.id.setting_item_divider);
				// The icon is hidden once at inflation, and no later branch changes its
				// visibility.
				holder.settingItemIcon.setVisibility(View.GONE);
                holder.newVersion = (TextView) convertView.findViewById(R.id.new_version_text_view);
				break;
			default:
				break;
			}
			// A divider row also gets a tag, so a recycled divider row yields a holder with null
			// fields rather than a null holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String id = (String) getItem(position);
		// Returning null hands the list no view for this row.
		if (id == null)
			return null;

		// Only dividers 1 and 2 lose the background; divider 3 and every normal row get
		// search_view_certen.
		if (String.valueOf(SettingActivity.SETTING_DIVIDER_1).equals(id) || String.valueOf(SettingActivity.SETTING_DIVIDER_2).equals(id))
			convertView.setBackgroundDrawable(null);
		else
			convertView.setBackgroundResource(R.drawable.search_view_certen);

		// Reset on every bind because the about and help-feedback rows hide the divider, and a
		// reused view would keep it hidden.
		if (holder.settingItemDivider != null)
			holder.settingItemDivider.setVisibility(View.VISIBLE);

        if(holder.newVersion != null) {
            holder.newVersion.setBackgroundDrawable(null);
            holder.newVersion.setText("");
        }
        // Cleared so items 4 and 6, which set no arrow, show none on a reused view.
        if(holder.settingItemArrows != null) {
            holder.settingItemArrows.setBackgroundDrawable(null);
            holder.settingItemArrows.setText("");
        }


		// An id matching none of the branches below keeps only the resets above, so its label is
		// whatever the reused view last showed.
		if (String.valueOf(SettingActivity.SETTING_USER_INFO).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_user_info));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_ABOUT).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_about));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
			// INVISIBLE rather than GONE keeps the row's height while hiding its bottom divider.
			holder.settingItemDivider.setVisibility(View.INVISIBLE);
		} else if (String.valueOf(SettingActivity.SETTING_CHECK_UPDATE).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_check_update));
            // A pending update shows a white "新" label on the badge shape; otherwise grey text
            // appears with no background, which was already cleared above.
            if(YYApplication.getInstance().isNewVersion()) {
                holder.newVersion.setText("新");
                holder.newVersion.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.white));
                holder.newVersion.setBackgroundResource(R.drawable.new_version_shape);
            } else {
                holder.newVersion.setText("已是最高版本");
                holder.newVersion.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_bbbbbb));
            }

		} else if (String.valueOf(SettingActivity.SETTING_AVOID_INTERFERENCE).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_avodi_interference));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_REPLY).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_reply));
		} else if (String.valueOf(SettingActivity.SETTING_LOVER_WOMEN).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_lover_women));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_CUSTOM_CALL).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_custom_call));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_CANCEL_QQ).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_cancel_qq));
			// This row shows a text hint in place of the arrow, so the arrow background is
			// cleared.
			holder.settingItemArrows.setText(context.getResources().getString(
					R.string.setting_click_cancel));
			holder.settingItemArrows.setBackgroundDrawable(null);
		} else if (String.valueOf(SettingActivity.SETTING_GRADE).equals(id)) {
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_grade));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_SAFETY).equals(id)) {
			holder.settingItemIcon.setBackgroundResource(R.drawable.set_icons_10_);
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_safety));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(SettingActivity.SETTING_HELP_FEEDBACK).equals(id)) {
			holder.settingItemIcon.setBackgroundResource(R.drawable.set_icons_10_);
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_help_feedback));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
			holder.settingItemDivider.setVisibility(View.INVISIBLE);
		} else if (String.valueOf(SettingActivity.SETTING_MEMBERS_RECOMMEND).equals(id)) {
			holder.settingItemIcon.setBackgroundResource(R.drawable.set_icons_04_);
			holder.settingItemName.setText(context.getResources().getString(
					R.string.setting_members_commend));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows
					.setBackgroundResource(R.drawable.arrow_next);
		}

		return convertView;
	}

}
