// Stand-in for the maker's base library (com.yy), which can't be had: view helpers.
package com.yy.util;

import android.view.View;

public class ViewUtils {
	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
