// Stand-in for the maker's base library (com.yy), which can't be had: the application base class.
package com.yy;

import android.app.Activity;
import android.app.Application;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.yy.listener.AppRunningStateEvent;
import com.yy.listener.LocationUpdate;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class BaseApplication extends Application {

	private static BaseApplication instance;
	/** 进程守护标记，进程重建后为null */
	public static Object processGuarder;
	/** 存活的Activity */
	private final List<Activity> activities = new ArrayList<Activity>();
	/** 处于前台(已start)的Activity数 */
	private int startedCount;
	private final List<LocationUpdate> locationUpdates = new ArrayList<LocationUpdate>();
	private RequestQueue requestQueue;
	private VolleyUtil.YYImageLoader imageLoader;
	private VolleyUtil.YYImageLoader ugcImageLoader;
	private LocationListener locationListener;
	private Geocoder geocoder;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogUtils.DEBUG = isLogDebug();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				activities.add(a);
			}

			public void onActivityStarted(Activity a) {
				if (startedCount++ == 0) {
					EventBus.getDefault().post(new AppRunningStateEvent(true));
				}
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
				if (startedCount > 0 && --startedCount == 0) {
					EventBus.getDefault().post(new AppRunningStateEvent(false));
				}
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
				activities.remove(a);
			}
		});
	}

	/** 应用是否在前台 */
	public boolean isRunningForeground() {
		return startedCount > 0;
	}

	/** 关闭所有Activity */
	public void finishAllActivity() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	/** 会员头像等图片 */
	public VolleyUtil.YYImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new VolleyUtil.YYImageLoader(getRequestQueue());
		}
		return imageLoader;
	}

	/** 用户发布内容(动态、消息)的图片 */
	public VolleyUtil.YYImageLoader getUGCImageLoader() {
		if (ugcImageLoader == null) {
			ugcImageLoader = new VolleyUtil.YYImageLoader(getRequestQueue());
		}
		return ugcImageLoader;
	}

	/** 清空图片内存缓存 */
	public void clearBitmapLruCache() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		if (ugcImageLoader != null) {
			ugcImageLoader.clearCache();
		}
	}

	/** 定位结果的地址(省、市)由它解析 */
	public Geocoder getGeocoder() {
		if (geocoder == null) {
			geocoder = new Geocoder(this);
		}
		return geocoder;
	}

	public void attachLocationUpdate(LocationUpdate update) {
		if (!locationUpdates.contains(update)) {
			locationUpdates.add(update);
		}
	}

	public void detachLocationUpdate(LocationUpdate update) {
		locationUpdates.remove(update);
	}

	/** 定位一次，结果交给已登记的LocationUpdate */
	public void startLocation() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			Location last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null) {
				last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (last != null) {
				notifyLocation(last);
				return;
			}
			if (locationListener == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						stopLocation();
						notifyLocation(location);
					}

					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					public void onProviderEnabled(String provider) {
					}

					public void onProviderDisabled(String provider) {
					}
				};
				lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			LogUtils.e(e);
		}
	}

	public void stopLocation() {
		if (locationListener != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
			locationListener = null;
		}
	}

	private void notifyLocation(Location location) {
		BDLocation bd = new BDLocation(getGeocoder(), location);
		for (LocationUpdate update : new ArrayList<LocationUpdate>(locationUpdates)) {
			update.update(bd);
		}
	}

	public abstract String getUmsAppName();

	public abstract String getUmsUploadUrl();

	public abstract String jsInterfaceName();

	public abstract JSONObject getPlatformInfoRequest();

	public abstract String getUrlPlatformInfo(String url);

	public abstract String getInterfaceUrlSuffix();

	public abstract String getInterfaceUrlHost();

	public abstract String getExitRootActivityName();

	public abstract boolean isShowBrowser();

	public abstract String getBrowserUrl();

	public abstract String getDestReqHost();

	public abstract String getDestReqUrl();

	public abstract String getDestIp();

	public abstract String getAppDir();

	public abstract boolean isLogDebug();

	public abstract String getActivationName();

	public abstract int getHttpResultCodeOk();

	public abstract String getAuthVersion();
}
