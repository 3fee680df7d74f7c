// Stand-in for the maker's base library (com.yy), which can't be had: receives a location fix.
package com.yy.listener;

import com.baidu.location.BDLocation;

public interface LocationUpdate {
	void update(BDLocation location);
}
