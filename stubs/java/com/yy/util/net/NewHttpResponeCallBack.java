// Stand-in for the maker's base library (com.yy), which can't be had: the answer callback of a server call.
package com.yy.util.net;

public interface NewHttpResponeCallBack {
	void onResponeStart(String apiName);

	/** 上传或下载的进度 */
	void onLoading(String apiName, long count, long current);

	void onSuccess(String apiName, Object object);

	void onFailure(String apiName, Throwable error, int errorNo, String strMsg);

	/** 各回调都不做事，只覆盖需要的 */
	class SimpleImpl implements NewHttpResponeCallBack {
		public void onResponeStart(String apiName) {
		}

		public void onLoading(String apiName, long count, long current) {
		}

		public void onSuccess(String apiName, Object object) {
		}

		public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		}
	}
}
