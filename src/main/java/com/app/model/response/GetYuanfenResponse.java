/*
 * Holds one page of Yuanfen members with its paging counts and a local-data flag. After the raw
 * member list is filled, parse() must run to pair the members into AdapterModeMember groups. It
 * then empties the raw list, so only getListGroup() exposes the members.
 */
package com.app.model.response;

import com.app.model.AdapterModeMember;
import com.app.model.Yuanfen;
import com.yy.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetYuanfenResponse implements Serializable {
	private static final long serialVersionUID = 7454621263994939883L;

	private int totalCount;
	private int pageSize;
	private int pageNum;
	/**
	 * Raw member list. Its accessors are private, and parse() consumes and then nulls it.
	 */
	private ArrayList<Yuanfen> listYuanfen;
	/**
	 * Stays null until parse() runs on a non-empty raw list.
	 */
	private ArrayList<AdapterModeMember> listGroup;
	
	//是否为本地数据
	private boolean isLocalData = false;
	
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private ArrayList<Yuanfen> getListYuanfen() {
		return listYuanfen;
	}

	private void setListYuanfen(ArrayList<Yuanfen> listYuanfen) {
		this.listYuanfen = listYuanfen;
	}
	
	public ArrayList<AdapterModeMember> getListGroup() {
		return listGroup;
	}

	/**
	 * Builds two-member groups in list order. Null entries are skipped, and the method does
	 * nothing if the raw list is null or empty.
	 */
	public void parse() {
		if (listYuanfen != null) {
			int arraySize = listYuanfen.size();
			if (arraySize > 0) {
				Yuanfen member;
				HashMap<String, Yuanfen> memberMap = null;
				AdapterModeMember adapterModeItem = null;
				listGroup = new ArrayList<AdapterModeMember>();
				int modeIndex, type;
				for (int i = 0; i < arraySize; i++) {
					member = listYuanfen.get(i);
					// Since 10 is even, type comes out as i % 2. For example, i = 7 gives
					// modeIndex 7 and type 1, so the member goes under "memberMode2".
					modeIndex = i % 10;
					if (member != null) {
						type = modeIndex % 2;
						if (adapterModeItem == null) {
							memberMap = new HashMap<String, Yuanfen>();
							adapterModeItem = new AdapterModeMember();
						}
						if (memberMap != null) {
							if (type == 0)
								memberMap.put("memberMode1", member);
							else if(type==1)
								memberMap.put("memberMode2", member);
						}
						
						if(LogUtils.DEBUG){
							LogUtils.e("getYuanfen isRecUser = " + member.getIsRecUser() + ", i " + i + ", modeIndex " + modeIndex);
						}

						// A group is added only once both keys are filled. With 5 members, the
						// fifth sits alone under "memberMode1" and never reaches listGroup.
						if (memberMap != null && memberMap.size() == 2) {
							adapterModeItem.setItemMap(memberMap);
							listGroup.add(adapterModeItem);
							adapterModeItem = null;
							memberMap = null;
						}
					}
				}
				// Clearing and nulling the raw list makes any later parse() call a no-op, while
				// the groups already built stay in listGroup.
				listYuanfen.clear();
				listYuanfen=null;
			}
		}
	}

	public boolean isLocalData() {
		return isLocalData;
	}

	public void setLocalData(boolean isLocalData) {
		this.isLocalData = isLocalData;
	}
}
