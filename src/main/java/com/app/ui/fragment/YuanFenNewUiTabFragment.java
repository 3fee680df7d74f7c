/*
 * Shows a list of recommended members, two to a row, under a rotating advert banner, with
 * pull-to-refresh and load-more. loadYuanFenData sends a getYuanfen request for server page
 * loadPageNum. onSuccess stores the response in the application object, replacing the cache on
 * page 1 and appending on later pages, then asks it for chunk index. That chunk comes back through
 * onSuccess as "localYuanfen" and is appended to the adapter. onLoadMore first tries the next
 * cached chunk and only requests a new server page when none is left. Advert responses restart a
 * Handler-driven rotation, and event-bus events update greeting state, pending area changes and
 * popups.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.ChangeMatcherEvent;
import com.app.event.EventScrollTop;
import com.app.event.EventVoiceRecording;
import com.app.event.NearbyMenuClose;
import com.app.event.RefreshYuanFenAdvertEvent;
import com.app.event.SayHelloEvent;
import com.app.event.UploadUserImageEvent;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.AdapterModeMember;
import com.app.model.Advert;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.CheckPositionResponse;
import com.app.model.response.GetAdvertResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.FileCache;
import com.app.util.cache.YYPreferences;
import com.app.widget.UploadUserImage;
import com.app.widget.WomanVoiceUploadDialog;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.HaveHeadUserVoice;
import com.app.widget.dialog.ManUploadPortrait;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 缘分列表页面
 */
public class YuanFenNewUiTabFragment extends MyFragment implements NewHttpResponeCallBack, TowHeadRefreshListView.IXListViewListener {
    /**
     * Page size used by every getYuanfen request sent from this class, whether first load, refresh
     * or load-more.
     */
    public static final int initSize           = 100;        // 初始列表加载数量
    /**
     * Set in onCreate by casting the host activity, so this fragment only works inside
     * HomeActivity; any other host throws ClassCastException there.
     */
    private HomeActivity      mContext;
    private TextView          net_error;
    private View              view;
    private View              adDividView;
    private TextView          title;
    private View              mAdverTiseIv;
    private LinearLayout      menuLinear;
    private TowHeadRefreshListView mListView;
    private YFMemberAdapter   adapter;
    /**
     * One-based number of the cached chunk asked of the application. Refresh resets it to 1,
     * onLoadMore raises it, and a failed or empty getYuanfen lowers it but never below 1.
     */
    private int               index                 = 1;
    private Area              mArea                 = null;
    private int               lastVisibleItemPosition;
    /**
     * When true, the next "localYuanfen" bind clears the adapter before appending, so a refresh
     * replaces the list instead of growing it. It also lets that bind offer the portrait-upload
     * dialog.
     */
    private boolean           isRefresh             = false;
    /**
     * Marks a load whose loading dialog was shown up front, as on a location or matcher change.
     * onResponeStart then shows the dialog, and success turns the flag into isCloseDialog.
     * Back-cancel and failure clear it.
     */
    private boolean           isInit                = false;
    /**
     * Tells the "localYuanfen" branch of onSuccess to dismiss the loading dialog once the rows are
     * bound; it is reset there after use.
     */
    private boolean           isCloseDialog         = false;
    /**
     * Server page last requested. loadYuanFenData raises it before sending, so after refresh
     * resets it to 0 the first request asks for page 1, and only page 1 replaces the application
     * cache.
     */
    private int               loadPageNum           = 0;
    /**
     * Guards onLoadMore against overlapping loads. It is false from the moment a request or
     * cached-chunk fetch starts until a bind, an empty response or a failure completes it.
     */
    private boolean           isLoadNetDataCompleted= true;
    /**
     * First visible row recorded by the scroll listener each time scrolling stops.
     */
    private int               scrollPos             = -1;          // 滚动的位置
    private int               scrollTop             = -1;          // 滚动的位置

    /**
     * Distance in pixels the top row must travel past its starting offset before the title bar
     * hides. For example, a start of 10 and a current 35 give 25, which is more than 20, so the
     * title hides.
     */
    private static int        OFFESTY                = 20;        // 偏移量
    /**
     * Created in init; both the advert rotation and the deferred refresh post to it. Until init
     * runs it is null, and startAdver then builds its task without posting it.
     */
    private Handler           mHandler;
    /**
     * Set by a ChangeMatcherEvent from the event bus. It is consumed, and set back to null, the
     * next time the tab becomes visible again.
     */
    private ChangeMatcherEvent matcherEvent;
    /**
     * Adverts from the last getAdvert response. The rotation task removes auto-open entries from
     * this list after handling them.
     */
    private ArrayList<Advert> mListAdv;
    /**
     * The single rotation task; null means none is scheduled. stopAdver removes and nulls it so
     * that startAdver builds a fresh one.
     */
    private Runnable          mRunnable;
    /**
     * Rotation delay in seconds; it is multiplied by 1000 before being passed to postDelayed.
     */
    private long              mAdverInterval;
    /**
     * Advert currently bound to the banner; the banner click handler passes it to execAdvert.
     */
    private Advert            advert;
    //是否销毁
    private boolean           isOnDestroy          = false; 
    //是否自动刷新
    private boolean           isStartAutoRefresh   = false; 
    //缘分点击的用户
    private UserBase          onClickMember        = null;               
    /**
     * Upload popup found in the layout by showUpLoadUserImage. It is closed on resume or
     * visibility after an upload event has arrived.
     */
    public UploadUserImage    userImage;

    /**
     * Kept so that showHasHeadUserVoice creates and shows the voice guide at most once for this
     * fragment instance.
     */
    private HaveHeadUserVoice newFragment;
    //缘分点击头像后是否上传了头像
    private boolean           isUploadEnvent;        
    /**
     * Host activity cast in onAttach; showUpLoadUserImage hands this fragment to it.
     */
    private getYuanFenFragment fragmentHost;
    /**
     * Current user captured on first visibility; setIcon reads its gender to choose which badges
     * to draw.
     */
    private User              mAppCacheUser;

    /**
     * Returns the pending matcher change, or null once onVisible has consumed it.
     */
    public ChangeMatcherEvent getMatcherEvent() {
        return matcherEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (HomeActivity) getActivity();
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState savedState) {
        super.setInitialSavedState(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** inflater填充布局资源id */
        if (view == null) {
            // The inflated view is kept and reused when the fragment rebuilds its view, so the
            // layout is inflated only once per instance.
            view = inflater.inflate(R.layout.yuanfen_layout, container, false);
        }
        /** 获得view的父容器（ViewGroup） */
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, and the container would throw IllegalStateException
        // when adding a view that is still attached elsewhere, so the reused view is detached
        // first.
        if (parent != null) {
            /** 把当前的view（***fragment对应的）在父容器中移除出去 */
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Closes the home header menu when the event asks for it.
     */
    public void onEventMainThread(NearbyMenuClose info) {
        if (info != null && info.isClose()) {
            mContext.closeHeadMenuHome();
        }
    }

    /** 满足条件时弹出语音引导框 */
    private void showHasHeadUserVoice() {
        // Shows the guide only when a voice reply config exists, the user has a real portrait, the
        // config flag for portrait holders equals 1, the user's gender is 1, no voice URL is set
        // yet, and no guide was created before.
        ReplyCfg mReplyCfg = Tools.getReplyCfgVoice();
        if (mReplyCfg != null) {
            if (isHaveHead()) {
                if (mReplyCfg.getHasImgUploadVoice() == 1) {
                    if (YYApplication.getInstance().getCurrentUser().getGender() == 1) {
                        if (TextUtils.isEmpty(mReplyCfg.getVoiceUrl())) {
                            if (null == newFragment) {
                            newFragment = HaveHeadUserVoice.newInstance();
                            newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                            }
                        }
                    }

                }
            }
        }
    }

    /** 是否有头像 */
    private boolean isHaveHead() {
        // Returns false when there is no application, user or image.
        YYApplication application = YYApplication.getInstance();
        if (application == null) {
            return false;
        }
        User member = application.getCurrentUser();
        if (member == null) {
            return false;
        }

        if (member.getImage() == null) {
            return false;
        } else {
            String portraitUrl = member.getImage().getImageUrl();
            // Portrait URLs that end with these default image names, or contain the third name,
            // are treated as having no portrait.
            if (portraitUrl.endsWith("girl122.png") || portraitUrl.endsWith("man122.png")
                    || portraitUrl.contains("nohead1.png")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSaveState() {
        return false;
    }
     
    @Override
    protected void onVisible(boolean isInit) {
        // The first visible pass builds the page; later passes either reload for a pending matcher
        // change or just refresh the adverts.
        if (isInit) {
            onInitCreated();
            mAppCacheUser = YYApplication.getInstance().getCurrentUser();
        }else{
            // Only a change flagged by the event causes a reload: the area is reread, the list is
            // reloaded and scrolled to top, and this.isInit makes the success path dismiss the
            // dialog shown here.
            if (matcherEvent != null && matcherEvent.getIsChange()) {
                mArea = getYFArea();
                mContext.showLoadingDialog("获取缘分信息中...");
                isRefreshTop = true;
                refreshYuanFenData();
                // Clears the stored cancel so that the next checkPosition response may offer the
                // location dialog again.
                YYApplication.getInstance().setChangeLocationCancal(false);
                matcherEvent = null;
                this.isInit = true;
            }else{
                loadAdvertise();
            }
        }
        
        /** 设置通知栏菜单view */
        mContext.setHeadMenuLinear(menuLinear);

        // An upload finished while the tab was hidden, so the popup is closed once and the flag
        // cleared.
        if (isUploadEnvent) {
            isUploadEnvent = false;
            if (userImage != null) {
                userImage.close();
            }
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops the rotation while the tab is hidden; onStart or a new advert response restarts
        // it.
        if (!isVisibleToUser) {
            stopAdver();
        }
    }
    
    /**
     * Order matters here. mArea must be set before any load because loadYuanFenData sends it, and
     * init must run before responses arrive because onSuccess touches mListView and the adapter.
     */
    public void onInitCreated() {
        mArea = getYFArea();

        YYApplication application = YYApplication.getInstance();
        /** 初始化缘分页面控件 */
        init();
        // A response already held by the application is bound from the cache; without one, the
        // first page and the adverts are requested from the server.
        GetYuanfenResponse apiGetYuanfen = application.getApiGetYuanfen();
        if (LogUtils.DEBUG) {
            LogUtils.e("onSuccess bind data apiGetYuanfen " + apiGetYuanfen);
        }
        /** 如果响应为空则重新加载数据，并且重新加载广告 */
        if (apiGetYuanfen == null) {
            loadYuanFenData(initSize);
            loadAdvertise();
            if (LogUtils.DEBUG){
                LogUtils.d("onActivityCreated callBack ==initSize===>" + initSize);
            }
        } else {
            /** 读取缓存 */
            loadYuanfenCache();
        }
                         
        // Registration comes after init because the event handlers use the list, adapter and popup
        // views.
        EventBusHelper.getDefault().register(this);
        RequestApiData.getInstance().checkPosition(CheckPositionResponse.class, this);
    }

    private void loadAdvertise() {
        if (LogUtils.DEBUG) {
            // Debug-only logging of the caller; stack element 1 is the method that called
            // loadAdvertise.
            StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
            String flag = tmpStaTraEle[1].getFileName() + "->" + tmpStaTraEle[1].getMethodName() + "->" + tmpStaTraEle[1].getLineNumber() + ":";
            String output = String.format("[%s] %s", flag, "getAdvert loadAdvertise");
            LogUtils.w(output);
        }
        
        RequestApiData.getInstance().getAdvert(GetAdvertResponse.class, this);
    }

    /**
     * Re-adds the cached group list to the application and asks for chunk 1. A non-empty chunk is
     * bound at once. When the cached response is marked local, a pull-refresh is started 1.5
     * seconds later; otherwise the adverts reload and isRefresh makes the bind replace the list.
     * An empty chunk falls back to a network load.
     */
    private void loadYuanfenCache() {
        YYApplication application = YYApplication.getInstance();
        final GetYuanfenResponse apiGetYuanfen = application.getApiGetYuanfen();
        if (apiGetYuanfen != null) {
            application.addApiGetYuanfen(apiGetYuanfen.getListGroup());
            index = 1;
            application.getYuanfen(index, new YYApplication.ILocalData<ArrayList<AdapterModeMember>>() {
                @Override
                public void onResult(ArrayList<AdapterModeMember> result) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e("loadYuanfenCache loadYuanfenCache===>" + result + ", apiGetYuanfen.isLocalData() " + apiGetYuanfen.isLocalData() + ", isOnDestroy " + isOnDestroy);
                    }

                    if (result != null && result.size() > 0) {
                        if (apiGetYuanfen.isLocalData() && mListView != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed task can run after onDestroy, so it does nothing
                                    // once the fragment is destroyed.
                                    if (!isOnDestroy) {
                                        // Lets onResume close the refresh header if the user
                                        // leaves and comes back while this started refresh is
                                        // showing.
                                        isStartAutoRefresh = true;
                                        mListView.startRefresh(FileCache.getYuanFenSaveTime(mContext));
                                    }
                                }
                            }, 1500);
                        } else {
                            loadAdvertise();
                            isRefresh = true;
                        }
                        onSuccess("localYuanfen", result);
                    } else {
                        loadYuanFenData(initSize);
                        loadAdvertise();
                    }
                }
            });
        }
    }


    /**
     * 
     * @param size
     *            每页加载数量
     */
    private void loadYuanFenData(int size) {
        /** 加载数据 */
        if (LogUtils.DEBUG) {
            StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
            String flag = tmpStaTraEle[1].getFileName() + "->" + tmpStaTraEle[1].getMethodName() + "->" + tmpStaTraEle[1].getLineNumber() + ":";
            String output = String.format("[%s] %s", flag, "loadYuanFenData:" + loadPageNum);
            LogUtils.v(output);
        }
        // Set before sending so that onLoadMore ignores scrolls until this request is bound or
        // fails.
        isLoadNetDataCompleted = false;
        // Raised before building the request, so after a refresh (loadPageNum 0) the request
        // carries page 1.
        loadPageNum++;

        if (mArea != null) {
            // Saves the province of the area being searched in preferences before the request is
            // sent.
            YYPreferences.getInstance().setProvinceId(mArea.getProvinceId());
        }

        RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(mArea, loadPageNum, size), GetYuanfenResponse.class, false, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes the header opened by the cached-data auto refresh.
        if (isStartAutoRefresh && (mListView != null)) {
            mListView.closeHeader();
            isStartAutoRefresh = false;
        }
        /** 上传头像成功后关闭弹出框 */
        if (isUploadEnvent) {
            isUploadEnvent = false;
            if (userImage != null) {
                userImage.close();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Restarts the rotation when the fragment starts again, unless a task is still scheduled.
        if (mRunnable == null) {
            startAdver();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAdver();
    }
    /**
     * Advances mIndex cyclically and binds that advert. An auto-open advert is bound through the
     * list form, then removed and the divider hidden; any other is shown on the banner with the
     * divider visible. The task reposts itself only when more than one advert existed at the start
     * of the tick.
     */
    private void startAdver() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mListAdv != null) {
                        int size = mListAdv.size();
                        // With three adverts and mIndex at -1 the sequence is 0, 1, 2, 0 and so
                        // on. With an empty list mIndex becomes 0, the size check below fails and
                        // nothing is bound or reposted.
                        if (mIndex < size - 1) {
                            mIndex++;
                        } else {
                            mIndex = 0;
                        }
                        if (LogUtils.DEBUG) {
                            LogUtils.d("listAdv:" + mIndex);
                        }
                        if (mIndex < size) {
                            advert = mListAdv.get(mIndex);
                            if (advert.getAutoOpen() == 1) {
                                Advert.Tool.bindAdView(mListAdv, null, (int) mContext.getResources().getDimension(R.dimen.yf_advertise_img_height), mContext);
                                try{
                                    // Removing the entry means an auto-open advert is handled once
                                    // and never comes round again in the rotation.
                                    mListAdv.remove(mIndex);
                                }catch (Exception e){}
                                if (adDividView != null) {
                                    adDividView.setVisibility(View.GONE);
                                }
                            } else {
                                Advert.Tool.bindAdView(advert, mAdverTiseIv, (int) mContext.getResources().getDimension(R.dimen.yf_advertise_img_height));
                                if (adDividView != null && adDividView.getVisibility() != View.VISIBLE) {
                                    adDividView.setVisibility(View.VISIBLE);
                                }
                            }
                            // An interval of 5 gives a 5000 ms delay. A single advert is shown
                            // once and not rescheduled.
                            if (size > 1) {
                                mHandler.postDelayed(mRunnable, mAdverInterval * 1000);
                            }
                        }
                    }
                }
            };
        }

        // Before init there is no handler; the task is built but only runs after a later stop and
        // start once the handler exists.
        if (mHandler != null) {
            mHandler.post(mRunnable);
        }
    }

    private void stopAdver() {
        if (LogUtils.DEBUG) {
            LogUtils.d("listAdv:停止轮播");
        }
        // mRunnable is nulled only when a handler exists, so a task built before init stays in
        // place.
        if (mRunnable != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the delayed refresh tasks, cancels this fragment's pending requests and stops
        // event delivery.
        isOnDestroy = true;
        RequestApiData.getInstance().cancelAllTask(this);
        EventBusHelper.getDefault().unregister(this);
    }

    private void init() {
        // Views and the handler are bound to the view kept by onCreateView, so this must run after
        // onCreateView.
        mHandler = new Handler();
        mListView = (TowHeadRefreshListView) view.findViewById(R.id.yuanfen_list_view);
        /** 缘分的页面标题 */
        title = (TextView) view.findViewById(R.id.id_topview);
        menuLinear = ((LinearLayout) view.findViewById(R.id.dynamic_menu_view));
        title.setText(R.string.str_yuan_fen);
        mAdverTiseIv = view.findViewById(R.id.yuanfen_advertise_iv);
        adDividView = view.findViewById(R.id.divid);
        view.findViewById(R.id.divid_2).setVisibility(View.VISIBLE);
        // Load-more stays off until the first chunk is bound, when the "localYuanfen" branch of
        // onSuccess enables it.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"));

        // Hides the title once the top rows scroll down more than OFFESTY past where tracking
        // began, and shows it again when the list moves back up by 5 pixels or more at the very
        // top.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int startScroll, endScroll, startItem, scrollTop;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A new first row resets the baseline, so distances are measured within one row
                // only.
                if (startItem != firstVisibleItem) {
                    startScroll = 0;
                    endScroll = 0;
                }
                // Tracking happens only while one of the first three rows is at the top.
                if (view.getChildAt(0) != null && firstVisibleItem < 3) {
                    if (startScroll == 0) {
                        startScroll = Math.abs(view.getChildAt(0).getTop());
                    }
                    endScroll = Math.abs(view.getChildAt(0).getTop());
                    if (endScroll - startScroll > OFFESTY && title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    } else if (endScroll - startScroll <= -5 && firstVisibleItem <= 0) {
                        title.setVisibility(View.VISIBLE);
                    } else {
                        // Records the current first row as the baseline row, used by the reset
                        // check above.
                        startItem = firstVisibleItem;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 记录停止滚动时的位置
                        scrollPos = mListView.getFirstVisiblePosition();
                        if (adapter != null && adapter.getCount() > 0) {
                            View v = mListView.getChildAt(0);
                            // This assigns the listener's own scrollTop field, declared above,
                            // which hides the fragment's field of the same name.
                            scrollTop = (v == null) ? 0 : v.getTop();
                        }
                        // Stopping at the first row always brings the title back, even after a
                        // short scroll that did not trigger the show branch.
                        if (scrollPos == 0 && title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        startScroll = 0;
                        endScroll = 0;
                        break;
                }
            }
        });

        // The adapter survives repeated init calls, so rows already loaded are kept.
        if (adapter == null) {
            adapter = new YFMemberAdapter();
        }

        YYPreferences preferences = YYPreferences.getInstance();

        float userInfoHeight = mContext.getResources().getDimension(R.dimen.yf_new_ui_user_info_height);

        float itemPadding = mContext.getResources().getDimension(R.dimen.yf_item_padding);
        float listViewPadding = mContext.getResources().getDimension(R.dimen.yf_list_view_padding);

        // Two cells share a row. For example, with a 720 px screen, 16 px list padding and 8 px
        // item padding, each cell is (720 - 32 - 16) / 2 = 336 px wide.
        float newItemWidth = (preferences.getScreenWidth() - listViewPadding * 2 - itemPadding * 2) / 2;

        // The height adds the user-info strip, but setLayoutParams sizes both cells as squares of
        // the width and only checks that the height is non-zero.
        adapter.setItemWidthHeight(Math.round(newItemWidth), Math.round(newItemWidth + userInfoHeight));
        mListView.setAdapter(adapter);

        mAdverTiseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onCBtn(getActivity(), "advertisementIconClick");
                // Executes whichever advert the rotation bound last.
                Advert.Tool.execAdvert(advert, v, (HomeActivity) getActivity());
            }
        });

        net_error = (TextView) view.findViewById(R.id.search_fragment_net_error_tv);

        net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows its own loading dialog, so isCloseDialog makes the next bind
                // dismiss it.
                isCloseDialog = true;
                mContext.showLoadingDialog("获取缘分信息中...");
                refreshYuanFenData();
            }
        });

        // This calls into fragmentHost, so onAttach must already have run.
        showUpLoadUserImage();
    }
    
    public int getScrollY(){  
        int i = 0;  
        View c = mListView.getChildAt(0);  
        if (c != null) {  
             int firstVisiblePosition = mListView.getFirstVisiblePosition();  
             int top = c.getTop();  
             // Estimates the scroll offset assuming every row is as tall as the first visible one.
             // For example, first visible row 3, height 400 and top -50 give 50 + 1200 = 1250.
             i = -top + firstVisiblePosition * c.getHeight();  
        }  
       return i;  
    }
    
    /** 位置改变弹出框提示 */
    public void locationChanged(final Area areaTemp) {
        String diaLogTitle = mContext.getResources().getString(R.string.setting_userinfo_youyuan_hint);
        String messageUp = mContext.getResources().getString(R.string.str_location_changed_tips);

        String provinceName = "";
        int provinceId = 0;
        Area area = getMemberArea();
        if (area != null) {
            provinceName = area.getProvinceName();
            provinceId = area.getProvinceId();
        }

        // When the profile area has an id but no name, the name is found by matching the id as a
        // string against the cached province list.
        if (StringUtils.isEmpty(provinceName) && provinceId > 0) {
            ArrayList<IdNamePair> provinces = YYDataPool.getInstance(mContext).getProvinces();

            if (provinces != null && provinces.size() > 0) {
                for (IdNamePair idnamepair : provinces) {
                    if (!StringUtils.isEmpty(idnamepair.getId())) {
                        if (idnamepair.getId().equals(String.valueOf(provinceId))) {
                            provinceName = idnamepair.getName();
                            LogUtils.d("for() ======provinceName=== " + provinceName);
                            break;
                        }
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(provinceName)) {
            messageUp += "\" " + provinceName + " \"";
        }
        String messageDwon = mContext.getResources().getString(R.string.str_location_changed_is_ok);

        // The detected area supplies the second line; its province name is used as returned,
        // without the lookup above.
        provinceName = areaTemp.getProvinceName();
        messageDwon += "\" " + provinceName + " \"";

        final CommonDiaLog commonDiaLog =  CommonDiaLog.newInstance(1,
                new String[]{diaLogTitle, messageUp, messageDwon}, new CommonDiaLog.DialogListener() {

                    @Override
                    public void onClickOk() {
                        mContext.showLoadingDialog("获取缘分信息中...");
                        isInit = true;
                        uploadMyInfo(areaTemp);
                        mArea = areaTemp;
                        refreshYuanFenData();
                    }

                    @Override
                    public void onClickCancal() {
                        YYApplication.getInstance().setChangeLocationCancal(true);
                    }
                });

        // 不在缘分页面不会弹此tips
        if (mContext.getCurrentTabId() == HomeActivity.HOME_TAB_YUANFEN) {
            // The dialog is not shown while the activity is finishing or while a CustomDialog is
            // showing, to avoid two dialogs at once.
            if (mContext != null && !mContext.isFinishing()) {
                //防止两个弹框发生冲突 begin
            	CustomDialog customDialog = CustomDialog.getInstance();
            	if(customDialog != null){
                    if (LogUtils.DEBUG){
                        LogUtils.d("登录 自定义招呼CustomDialog isShow " + customDialog.isShow());
                    }
            		if (CustomDialog.getInstance().isShow()) {
            			return;
            		}
            	}
            	//防止两个弹框发生冲突 end
                commonDiaLog.show(mContext.getSupportFragmentManager(), "dialog");
            }
        } else {
            if (LogUtils.DEBUG){
                LogUtils.w("非缘分tab不显示位置更改提示框");
            }
        }
    }

    /**
     * Updates the in-memory user first, so getMemberArea and later checkPosition comparisons see
     * the new area before the server replies.
     */
    private void uploadMyInfo(Area areaTemp) {
        UploadMyInfoRequest request = new UploadMyInfoRequest();

        // 更新内存数据
        YYApplication application = YYApplication.getInstance();
        if (application != null) {
            User user = application.getCurrentUser();
            if (user != null) {
                user.setArea(areaTemp);
            }
        }

        request.setArea(areaTemp);
        RequestApiData.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, this);
    }

    @Override
    public void onResponeStart(String apiName) {
        // Callbacks can arrive after the fragment is detached, and the code below needs the
        // activity.
        if (!isAdded()) {
            return;
        }
        // 显示loading框
        if ("/search/getYuanfen".equals(apiName)) {
            // A plain page load shows no dialog; only loads marked by isInit do. The back-cancel
            // listener is still attached to whatever loading dialog exists.
            if (isInit)
                mContext.showLoadingDialog("获取缘分信息中...");
            setOnBackCancelListener(apiName);
        }
    }

    /**
     * Backing out of the loading dialog removes the pending getYuanfen or sayHello task. For
     * getYuanfen it also clears isInit so that no later success tries to close the dialog.
     */
    private void setOnBackCancelListener(final String apiName) {
        LoadingDialog loadingDialog = mContext.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/search/getYuanfen".equals(apiName) || "/msg/sayHello".equals(apiName)) {
                        if ("/search/getYuanfen".equals(apiName)) {
                            if (isInit) {
                                isInit = false;
                            }
                        }
                        RequestApiData.getInstance().removeAsyncTask(YuanFenNewUiTabFragment.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        if (LogUtils.DEBUG) {
            LogUtils.e("onSuccess bind data apiName " + apiName + ", object " + object);
            LogUtils.d("缘分页面加载 apiName ====  " + apiName + ", isRefresh " + isRefresh);
        }
        // apiName selects the branch; "localYuanfen" is this class's own name for a chunk handed
        // back by the application cache.
        if ("/search/getYuanfen".equals(apiName)) {
            YYApplication application = YYApplication.getInstance();
            if (object == null) {
                // With rows already shown, a failed page only shows a toast; with none, the list
                // is replaced by the retry text.
                if (isHaveData()) {
                    Tools.showToast("获取缘分数据失败！");
                } else {
                    mListView.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                }
                // No page came: as on a failure, the same page is asked for again next time.
                loadPageNum--;
                if (index > 1) {
                    index--;
                }
                onLoad();
                mContext.dismissLoadingDialog();
                isLoadNetDataCompleted = true;
            } else {
                if (object instanceof GetYuanfenResponse) {
                    mListView.setVisibility(View.VISIBLE);
                    net_error.setVisibility(View.GONE);

                    // A load that began with its own dialog hands the dismissal to the bind step
                    // through isCloseDialog.
                    if (isInit) {
                        isCloseDialog = true;
                        isInit = false;
                    } else {
                        isCloseDialog = false;
                    }
                    
                    GetYuanfenResponse apiGetYuanfen = (GetYuanfenResponse) object;
                    // 第一页时清除缓存数据
                    if (loadPageNum == 1) {
                        // Later pages append their groups instead, so chunk numbers continue
                        // across server pages.
                        application.clearApiGetYuanfenCache();
                        application.setApiGetYuanfen(apiGetYuanfen);
                    } else {
                        application.addApiGetYuanfen(apiGetYuanfen.getListGroup());
                    }
                    // For a load-more, index was already raised in onLoadMore, so this asks for
                    // the chunk that was missing from the cache.
                    application.getYuanfen(index, new YYApplication.ILocalData<ArrayList<AdapterModeMember>>() {

                        @Override
                        public void onResult(ArrayList<AdapterModeMember> result) {
                            YuanFenNewUiTabFragment.this.onSuccess("localYuanfen", result);
                        }
                    });
                }

                // The rating prompt is shown at most once: the application flag is set to 0 right
                // after showing it, and only when Tools.isShowMarket allows it.
                if (application.getIsShowPraiseDialog() == 1) {
                    if (Tools.isShowMarket()) {
                        showPraiseDialog();
                        application.setIsShowPraiseDialog(0);
                    }
                }
            }

        } else if ("localYuanfen".equals(apiName)) {
            // 拿到获取到的结果集合
            if (object instanceof ArrayList<?>) {
                // Load-more is enabled once any chunk result arrives, even an empty one.
                mListView.setPullLoadEnable(true);
                if (LogUtils.DEBUG) {
                    LogUtils.e("onSuccess bind data adapter " + adapter);
                }
                if (isRefresh) {
                    showManUploadPortraitDialog();
                }
                if (adapter != null) {
                    // A refresh clears old rows only now that new data is in hand, so a failed
                    // refresh leaves the list as it was.
                    if (isRefresh) {
                        adapter.clearData();
                        isRefresh = false;
                        isCloseDialog = true;
                    }
                    ArrayList<AdapterModeMember> arrayList = (ArrayList<AdapterModeMember>) object;
                    if (arrayList != null && arrayList.size() > 0) {
                        // setData appends; an empty chunk leaves the adapter unchanged, but the
                        // header and footer are still stopped below.
                        adapter.setData(arrayList);
                        adapter.notifyDataSetChanged();
                        // Set by a matcher change so that the reloaded list starts at the top.
                        if (isRefreshTop){
                            setListViewTop();
                            isRefreshTop = false;
                        }
                    }
                }
            }

            onLoad();
            if (isCloseDialog) {
                isCloseDialog = false;
                mContext.dismissLoadingDialog();
            }
            // Every bind, even an empty one, re-enables onLoadMore.
            isLoadNetDataCompleted = true;
        } else if ("/search/getAdvert".equals(apiName)) {
            if (mAdverTiseIv != null) {
                if (object instanceof GetAdvertResponse) {
                    GetAdvertResponse response = (GetAdvertResponse) object;
                    // A new response replaces the list and interval and restarts the rotation; a
                    // null or empty list hides the banner and its divider.
                    mListAdv = response.getListAdv();
                    mAdverInterval = response.getInterval();
                    stopAdver();
                    if (mListAdv != null) {
                        int size = mListAdv.size();
                        if (size > 0) {
                            startAdver();
                        } else {
                            mAdverTiseIv.setVisibility(View.GONE);
                            adDividView.setVisibility(View.GONE);
                        }
                    } else {
                        mAdverTiseIv.setVisibility(View.GONE);
                        adDividView.setVisibility(View.GONE);
                    }
                } else {
                    mAdverTiseIv.setVisibility(View.GONE);
                    adDividView.setVisibility(View.GONE);
                }
            }
        }else if ("/setting/uploadMyInfo".equals(apiName)) {
            if (object instanceof UploadMyInfoResponse) {
                LogUtils.d("上传资料成功");
                UploadMyInfoResponse response = (UploadMyInfoResponse) object;

                // An isSucceed of 0 shows the server's message; the loading dialog is dismissed
                // either way.
                if (response.getIsSucceed() == 0) {
                    Tools.showToast(response.getMsg());
                }
                mContext.dismissLoadingDialog();
            }
        } else if ("/setting/checkPosition".equals(apiName)) {
            // Offers the location dialog only when the detected province id is positive, differs
            // from the profile's, and the user has not cancelled before.
            if (object instanceof CheckPositionResponse) {
                CheckPositionResponse response = (CheckPositionResponse) object;
                Area areaTemp = response.getArea();
                
                if (areaTemp != null) {
                    YYApplication application = YYApplication.getInstance();
                    if (!application.isChangeLocationCancal()) {
                        // 拿到新的areaId
                        int id = areaTemp.getProvinceId();
                        Area area = getMemberArea();

                        if (area != null && id != area.getProvinceId() && id > 0) {
                            locationChanged(areaTemp);
                        }
                    }
                }
            }
        }

    }
    
    /** 应用好评 */
    private void showPraiseDialog() {
        // Rating prompt; OK opens the app market and cancel does nothing.
        DialogFragment dialog = CommonDiaLog.newInstance(17,
                new String[] { "应用求好评",
                "喜欢有缘吗？喜欢就给个好评吧~",
                "", "立即前往", "残忍拒绝" }, new CommonDiaLog.DialogListener() {

            @Override
            public void onClickOk() {
                Tools.startMarket();
            }

            @Override
            public void onClickCancal() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Skips users who already have a portrait. Otherwise it shows the upload guide only for gender
     * 0 with the server flag equal to 1, and only while the fate tab is current.
     */
    private void showManUploadPortraitDialog() {
        YYApplication application = YYApplication.getInstance();
        if (application == null) {
            return;
        }
        User user = application.getCurrentUser();
        if (user == null) {
            return;
        }

        Image image = user.getImage();
        if (image != null) {
            if (Tools.hasPortrait(image.getThumbnailUrl())) {
                return;
            }
        }

        // 注册登陆成功页面的弹出引导上传头像
        if (user.getGender() == 0 && application.getIsShowUploadImg() == 1) {
        	if (LogUtils.DEBUG){
        		LogUtils.d("登录 缘分showManUploadPortraitDialog" + mContext.getCurrentTabId());
        	}
            if (mContext.getCurrentTabId() == HomeActivity.HOME_TAB_YUANFEN) {
                ManUploadPortrait.newInstance().show(getFragmentManager(), mContext);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        if ("/search/getYuanfen".equals(apiName)) {
            // A failed first or dialog-backed load just clears isInit; any other failure is shown
            // as a failed load-more in the footer.
            if (isInit) {
                isInit = false;
            }else{
                mListView.loadMoreFailed();
            }
            // Chunk 1 belongs to a refresh, so the refresh header is stopped.
            if (index == 1) {
                mListView.stopRefresh();
            }
            // With rows already shown, a toast is enough; with none, the retry text replaces the
            // list.
            if (isHaveData()) {
                if (!StringUtils.isEmpty(strMsg)) {
                    Tools.showToast(strMsg);
                } else {
                    Tools.showToast("获取缘分数据失败！" + (LogUtils.DEBUG ? "：" + strMsg : ""));
                }
            } else {
                LogUtils.i("Test", "LOAD_ERROR");
                mListView.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);

            }
            // This undoes the increments in loadYuanFenData() and, for a load-more, in
            // onLoadMore(), so the failed page is requested again and bound at the same chunk.
            loadPageNum--;
            if (index > 1) {
                index--;
            }
            isLoadNetDataCompleted = true;
        } else if ("/search/getAdvert".equals(apiName)) {
            if (mAdverTiseIv != null) {
                mAdverTiseIv.setVisibility(View.GONE);
            }
        }else if ("/setting/uploadMyInfo".equals(apiName)) {
            LogUtils.d("上传资料失败");
            mContext.dismissLoadingDialog();
        }

        // Advert requests never show a loading dialog, so every other failure dismisses it.
        if (!"/search/getAdvert".equals(apiName)) {
            mContext.dismissLoadingDialog();
        }
    }

    /**
     * True when the adapter holds at least one row.
     */
    private boolean isHaveData() {
        return !(adapter == null || adapter.getCount() == 0);
    }

    /** 开启缘分页广告页 */
    public void startAdvertisePage(String url) {
        // Opens the URL in the activity's web view under the title string passed here.
        mContext.showWebViewActivity(url, getString(
                R.string.str_title_update_vip));
    }

    /**
     * Ends both pull states and stamps the header with the current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onRefresh() {
        // A second refresh within 1000 ms is ignored.
        if (Tools.isFastDoubleClick(1000L)) {
            return;
        }
        
        // Posted instead of run inline so the load starts after the current callback, and skipped
        // if the fragment was destroyed in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOnDestroy) {
                    refreshYuanFenData();
                }
            }
        }, 1);
    }

    public void onEventMainThread(EventVoiceRecording event) {
        if (event instanceof EventVoiceRecording) {

        }
    }

    /**
     * Dispatches bus events by type. A greeting marks only the member last opened from the grid, a
     * matcher change is stored for the next visibility, and an upload event is recorded only when
     * true. A voice-dialog event closes the voice popup, and a scroll-top event of type 1 jumps to
     * the first row.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof SayHelloEvent) {
            SayHelloEvent sayHelloEvent = (SayHelloEvent) object;
            if (onClickMember != null && onClickMember.getId().equals(sayHelloEvent.getUserId())) {
                onClickMember.setSayHello(true);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (object instanceof ChangeMatcherEvent) {
            matcherEvent = (ChangeMatcherEvent) object;
        } else if (object instanceof RefreshYuanFenAdvertEvent) {
            loadAdvertise();
        } else if (object instanceof UploadUserImageEvent) {
            UploadUserImageEvent event = ((UploadUserImageEvent) object);
            // Only a true value is stored, so a later false event cannot undo a pending close of
            // the popup.
            if (event.isUpload()) {
                isUploadEnvent = event.isUpload();
            }
        } else if (object instanceof WomanVoiceUploadDialogEvent) {
            ((WomanVoiceUploadDialog) view.findViewById(R.id.popup_woman_voice_view)).close();
        } else if (object instanceof EventScrollTop) {
            EventScrollTop topObj = (EventScrollTop) object;
            if (topObj.getType() == 1){
                setListViewTop();
            }
        }
    }
    private void refreshYuanFenData() {
        // The reset order makes loadYuanFenData send page 1, which replaces the application cache,
        // and makes the bind of chunk 1 replace the adapter rows.
        index = 1;
        isRefresh = true;
        loadPageNum = 0;
        loadYuanFenData(initSize);
        loadAdvertise();
    }

    @Override
    public void onLoadMore() {
        LogUtils.e("isLoadNetDataCompleted ====onLoadMore()====== "+isLoadNetDataCompleted +" >>>>>>>>>> index ==== "+index);
        // A second load-more within 500 ms is ignored.
        if (Tools.isFastDoubleClick(500L)) {
            return;
        }
        // Runs only after the previous load finished. If the cache holds chunks 1 to 3, index
        // becomes 4; when chunk 4 is empty, the next server page is fetched, and onSuccess then
        // asks for chunk 4 again from the grown cache.
        if (isLoadNetDataCompleted){
            index++;
            isLoadNetDataCompleted = false;
            YYApplication application = YYApplication.getInstance();
            application.getYuanfen(index, new YYApplication.ILocalData<ArrayList<AdapterModeMember>>() {

                @Override
                public void onResult(ArrayList<AdapterModeMember> result) {
                    if (result != null && result.size() > 0) {
                        YuanFenNewUiTabFragment.this.onSuccess("localYuanfen", result);
                    } else {
                        loadYuanFenData(initSize);
                    }
                }
            });
        }
    }

    /**
     * Prefers the matcher's area unless it is missing or has province id 0, and falls back to the
     * profile area; the result can still be null.
     */
    public static Area getYFArea() {
        Area area = getMathcerInfoArea();
        if (area == null || area.getProvinceId() == 0) {
            area = getMemberArea();
        }
        return area;
    }

    private static Area getMathcerInfoArea() {
        YYApplication application = YYApplication.getInstance();
        User currentMember = application.getCurrentUser();
        Area area = null;
        if (currentMember != null) {
            MatcherInfo matcherInfo = currentMember.getMatcherInfo();
            if (matcherInfo != null) {
                Area matcherInfoArea = matcherInfo.getArea();
                if (matcherInfoArea != null) {
                    area = matcherInfoArea;
                }
            }
        }
        return area;
    }

    private static Area getMemberArea() {
        YYApplication application = YYApplication.getInstance();
        User currentMember = application.getCurrentUser();
        Area area = null;
        if (currentMember != null) {
            area = currentMember.getArea();
        }
        return area;
    }
    
    /**
     * Each row holds two members under the keys "memberMode1" and "memberMode2". Tapping a cell
     * opens the member's space, and the greeting icon sends a sayHello request with this adapter
     * as its click listener.
     */
    private class YFMemberAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater   inflater;
        /**
         * Only clearData removes rows; setData always appends.
         */
        private ArrayList<AdapterModeMember> listMembers = new ArrayList<AdapterModeMember>();
        private int              mItemWidth = 0, mItemHeight = 0;
        private Drawable         sayHelloDefaultDrawable = null, sayHelloFocusedDrawable = null, itemDefaultDrawable = null;
        private InputFilter[]    mInputFilters = null;
        
        private Drawable         lableRealName = null;
        private Drawable         lableMedalStar1 = null, lableMedalStar2 = null, lableMedalStar3 = null, lableMedalStar4 = null, lableMedalStar5 = null;
        private Drawable         lableMedalMailMember = null;
        private Drawable         lableMedalDoubi = null;
        private Drawable         lableMedalVip = null;
        private String ageFormat = null;
        private String heightFormat = null;
        private String area = "";

        public YFMemberAdapter() {
            YYApplication application = YYApplication.getInstance();
            /***初始化招呼控件的名称长度*/
            mInputFilters = new InputFilter[] { new TextInputFilter(5) };
            sayHelloDefaultDrawable = application.getResources().getDrawable(R.drawable.yf_say_hello_icon);
            sayHelloFocusedDrawable = application.getResources().getDrawable(R.drawable.yf_say_hello_focused_icon);
            itemDefaultDrawable = application.getResources().getDrawable(R.drawable.yf_new_ui_image_def_bg);
            
            lableRealName = application.getResources().getDrawable(R.drawable.real_name_ico);
            lableMedalStar1 = application.getResources().getDrawable(R.drawable.medal_icons_star_01);
            lableMedalStar2 = application.getResources().getDrawable(R.drawable.medal_icons_star_02);
            lableMedalStar3 = application.getResources().getDrawable(R.drawable.medal_icons_star_03);
            lableMedalStar4 = application.getResources().getDrawable(R.drawable.medal_icons_star_04);
            lableMedalStar5 = application.getResources().getDrawable(R.drawable.medal_icons_star_05);
            
            lableMedalMailMember = application.getResources().getDrawable(R.drawable.medal_icons_mail_member);
            lableMedalDoubi = application.getResources().getDrawable(R.drawable.medal_icons_doubi);
            lableMedalVip = application.getResources().getDrawable(R.drawable.medal_icons_vip);
            
            ageFormat = application.getString(R.string.str_age_unit_format);
            heightFormat = application.getString(R.string.str_height_unit_format);
            
            inflater = LayoutInflater.from(mContext);
        }

        private void setData(ArrayList<AdapterModeMember> list) {
            listMembers.addAll(list);
        }

        private void clearData() {
            // Resets the area text along with the rows, so nothing from the old list survives a
            // refresh.
            area = "";
            listMembers.clear();
        }

        @Override
        public int getCount() {
            // Counts rows, not members; each row holds two members.
            return listMembers != null ? listMembers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (listMembers != null && position < getCount()) ? listMembers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdapterModeMember adapterModeMember = (AdapterModeMember) getItem(position);
            if (adapterModeMember != null) {
                ViewHolder holder = null;
                // Cell sizes are fixed, so they are set only when a row is first inflated;
                // recycled rows keep them.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.yuanfen_new_ui_list_item, null);
                    holder.itemLayout0 = (RelativeLayout) convertView.findViewById(R.id.yf_new_ui_item_layout_0);
                    holder.sayHello0 = (ImageView) convertView.findViewById(R.id.yf_new_ui_say_hello_0);
                    
                    holder.itemLayout1 = (RelativeLayout) convertView.findViewById(R.id.yf_new_ui_item_layout_1);
                    holder.sayHello1 = (ImageView) convertView.findViewById(R.id.yf_new_ui_say_hello_1);

                    setLayoutParams(holder.itemLayout0.getLayoutParams(), holder.itemLayout1.getLayoutParams());

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Rows without a member map keep whatever the recycled view last showed.
                HashMap<String, Yuanfen> memberMap = adapterModeMember.getItemMap();
                if (memberMap != null) {
                    Yuanfen member1 = memberMap.get("memberMode1");
                    // Each cell is tagged with its row position and map key, which identify the
                    // member it shows.
                    holder.itemLayout0.setTag(R.id.member_position, position);
                    holder.itemLayout0.setTag(R.id.member_map_key, "memberMode1");

                    bindItem(holder.itemLayout0, holder.sayHello0, member1);

                    Yuanfen member2 = memberMap.get("memberMode2");

                    holder.itemLayout1.setTag(R.id.member_position, position);
                    holder.itemLayout1.setTag(R.id.member_map_key, "memberMode2");

                    bindItem(holder.itemLayout1, holder.sayHello1, member2);
                }
            }
            return convertView;
            }

        public class ViewHolder {
            private RelativeLayout itemLayout0;
            private ImageView      userImage0;
            private ImageView      sayHello0;

            private RelativeLayout itemLayout1;
            private ImageView      userImage1;
            private ImageView      sayHello1;
        }

        /**
         * Tags the cell with the member, and a tap records onClickMember before opening
         * MemberSpaceActivity, so a later SayHelloEvent can mark that entry. The background starts
         * as the default drawable while the portrait loads at mItemWidth square. The greeting icon
         * reflects isSayHello and carries the member as its tag.
         */
        private void bindItem(RelativeLayout itemLayout, ImageView sayHello, Yuanfen yuanfen) {

            final UserBase member = yuanfen.getUserBase();
            if (member != null) {
                itemLayout.setTag(R.id.member_obj, member);
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserBase member = (UserBase) v.getTag(R.id.member_obj);
                        Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                        onClickMember = member;
                        intent.putExtra("userBase", member);
                        startActivity(intent);
                        UmsAgent.onCBtn(YYApplication.getInstance(),
                                "yfToUserInfo");
                    }
                });
                itemLayout.setBackgroundDrawable(itemDefaultDrawable);
                
                Image image = member.getImage();
                if (image != null) {
                    String imageUrl = image.getImageUrl();
                    // The plain tag holds the image URL as well as the keyed member tag, and is
                    // replaced on every bind of a recycled cell.
                    itemLayout.setTag(imageUrl);
                    if (!StringUtils.isEmpty(imageUrl)) {
                        YYApplication.getInstance().getImageLoader().get(
                        imageUrl,
                        VolleyUtil.getImageListener(itemLayout),
                                mItemWidth, mItemWidth, true, 10);
                    }
                }

                if (member.isSayHello()) {
                    sayHello.setImageDrawable(sayHelloFocusedDrawable);
                } else {
                    sayHello.setImageDrawable(sayHelloDefaultDrawable);
                }
                sayHello.setTag(member);
                sayHello.setOnClickListener(this);
            }
        }

        @SuppressWarnings("deprecation")
        private void setLayoutParams(ViewGroup.LayoutParams params1,
                ViewGroup.LayoutParams params2) {
            // Does nothing until setItemWidthHeight has given non-zero sizes; both cells become
            // squares of the width.
            if (mItemWidth != 0 && mItemHeight != 0) {
                if (params1 != null) {
                    params1.width = mItemWidth;
                    params1.height = mItemWidth;
                    LogUtils.d("params1.width == "+params1.width);
                }

                if (params2 != null) {
                    params2.width = mItemWidth;
                    params2.height = mItemWidth;
                    LogUtils.d("params2.width == "+params2.width);
                }
            }
        }

        /**
         * Must be called before rows are inflated, as init does before setAdapter; rows created
         * earlier keep their old sizes.
         */
        public void setItemWidthHeight(int width, int height) {
            mItemWidth = width;
            mItemHeight = height;
        }

        @Override
        public void onClick(View v) {
            UmsAgent.onCBtn(mContext, "sayHello");
            Object tag = v.getTag();
            if (tag != null && tag instanceof UserBase) {
                final UserBase member = (UserBase) tag;
                // A member already greeted only gets a toast and no request is sent.
                if (!member.isSayHello()) {
                    final String memberId = member.getId();

                    RequestApiData.getInstance().sayHello(new SayHelloRequest(memberId, 1), SayHelloResponse.class, new NewHttpResponeCallBack() {

                        @Override
                        public void onLoading(String apiName, long count, long current) {
                        }

                        @Override
                        public void onSuccess(String pApiName, Object pObject) {
                            if ("/msg/sayHello".equals(pApiName)) {
                                if (pObject instanceof SayHelloResponse) {
                                    SayHelloResponse apiSayHello = (SayHelloResponse) pObject;
                                    if (LogUtils.DEBUG){
                                        LogUtils.e("打招呼是否成功：" + apiSayHello.getIsSucceed() + "");
                                    }
                                    // An isSucceed of 1 marks the member as greeted and shows the
                                    // completion dialog; any other value resets the mark and shows
                                    // the server message.
                                    if (apiSayHello.getIsSucceed() == 1) {
                                        member.setSayHello(true);
                                        mContext.onCompleteLoadingDialog(mContext.getResources().getString(
                                                R.string.str_sayed_hello_message),
                                                mContext.getResources().getDrawable(R.drawable.say_hello_completed_icon));
                                    } else {
                                        member.setSayHello(false);
                                        String msg = apiSayHello.getMsg();
                                        Tools.showToast(msg);
                                        mContext.dismissLoadingDialog();
                                    }

                                    notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onResponeStart(String pApiName) {
                            // Skips the dialog when the fragment is no longer attached to its
                            // activity.
                            if (!isAdded()) {
                                return;
                            }
                            if ("/msg/sayHello".equals(pApiName)) {
                                mContext.showLoadingDialog("打招呼中...");
                            }
                            setOnBackCancelListener(pApiName);
                        }

                        @Override
                        public void onFailure(String pApiName, Throwable t, int errorNo, String strMsg) {
                            if ("/msg/sayHello".equals(pApiName)) {
                                // Failure resets the mark so the icon returns to its default state
                                // and the user can try again.
                                member.setSayHello(false);
                                notifyDataSetChanged();
                                mContext.dismissLoadingDialog();
                                if (!StringUtils.isEmpty(strMsg)) {
                                    Tools.showToast(strMsg);
                                }
                            }
                        }
                    });
                } else {
                    Tools.showToast("已打招呼");
                }
            }
        }
        /**缘分点击item中添加勋章*/
        private void setIcon(TextView userNameView,UserBase userBase) {
            if (userBase != null) {
                if (mAppCacheUser != null && mAppCacheUser.getGender() == 0) {
                    int isAuthentication = userBase.getIsAuthentication();
                    if (isAuthentication == 1) {
                        if (lableRealName != null) {
                            userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    lableRealName, null);
                        } else {
                            userNameView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.real_name_ico,
                                            0);
                        }
                    } else {
                        if (userBase.getLevel() > 0) {
                            Drawable resStar = null;
                            // A level above 5 leaves resStar null, which clears the right-hand
                            // icon.
                            switch (userBase.getLevel()) {
                                case 1:
                                    resStar = lableMedalStar1;
                                    break;
                                case 2:
                                    resStar = lableMedalStar2;
                                    break;
                                case 3:
                                    resStar = lableMedalStar3;
                                    break;
                                case 4:
                                    resStar = lableMedalStar4;
                                    break;
                                case 5:
                                    resStar = lableMedalStar5;
                                    break;
                            }
                            userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    resStar, null);
                        } else {
                        	    userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        
                    }
                } else if (userBase.getIsMonthly() == 1) {
                    if (lableMedalMailMember != null) {
                        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                lableMedalMailMember, null);
                    } else {
                        userNameView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.medal_icons_mail_member,
                                        0);
                    }
                } else if (userBase.getIsBeanUser() == 1) {
                    if (lableMedalDoubi != null) {
                        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                lableMedalDoubi, null);
                    } else {
                        userNameView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.medal_icons_doubi, 0);
                    }
                } else if (userBase.getIsVipUser() == 1) {
                    if (lableMedalVip != null) {
                        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                lableMedalVip, null);
                    } else {
                        userNameView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.medal_icons_vip,
                                        0);
                    }
                } else {
                	        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

        }
    }

    /**
     * 限制输入长度，超出部分截断并以...结尾
     */
    class TextInputFilter implements InputFilter {
        private int mMax;

        public TextInputFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // keep is the room left after the replaced range. For example, with max 5, dest "abc"
            // and "defgh" inserted at the end, keep = 5 - 3 = 2, so the result is "de...".
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // A cut must not split a surrogate pair, so the cut moves back by one when the
                // last kept char is a high surrogate, and nothing is kept if that leaves no
                // characters.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                StringBuffer sb = new StringBuffer(source.subSequence(start, keep));
                sb.append("...");
                return sb;
            }
        }
    }
    
    /**
     * Set by a matcher change and cleared after the next non-empty bind scrolls the list to the
     * top.
     */
    private boolean isRefreshTop = false;
    /**
     * The host activity must implement this interface; onAttach casts to it and
     * showUpLoadUserImage calls it.
     */
    public interface getYuanFenFragment{
         public void getFragment(YuanFenNewUiTabFragment fragment);
    }

    /**
     * 当前轮播广告的下标
     * **/
    private int mIndex = -1;

    private void showUpLoadUserImage() {
        // Links the upload popup to the activity and the voice dialog, and shows the voice guide
        // to gender-1 users who have a reply config without a voice URL. Every branch of the
        // nested checks below sets the upload popup to GONE, so it starts hidden whatever the
        // config says.
        userImage = (UploadUserImage) view.findViewById(R.id.popup_upload_image_view);
        userImage.setYybase(mContext);
        WomanVoiceUploadDialog voiceDialog = (WomanVoiceUploadDialog) view.findViewById(R.id.popup_woman_voice_view);
        userImage.setWomanVoiceUploadDialog(voiceDialog, true);
        if (YYApplication.getInstance().getCurrentUser() != null) {
            ReplyCfg mReplyCfg = Tools.getReplyCfgVoice();
            // 没有缘分语音的女性进入首页时弹出录制语音引导框
            if (mReplyCfg != null && YYApplication.getInstance().getCurrentUser().getGender() == 1 && TextUtils.isEmpty(mReplyCfg.getVoiceUrl())) {
                voiceDialog.show();
            }
            if (mReplyCfg != null) {
                if (!isHaveHead()) {
                    if (mReplyCfg.getNoImgUploadVoice() == 1) {
                        if (YYApplication.getInstance().getCurrentUser().getGender() == 1) {
                            if (TextUtils.isEmpty(mReplyCfg.getVoiceUrl())) {
                                userImage.setVisibility(View.GONE);
                            } else {
                                userImage.setVisibility(View.GONE);
                            }
                        } else {
                            userImage.setVisibility(View.GONE);
                        }
                    } else {
                        userImage.setVisibility(View.GONE);
                    }
                } else {
                    userImage.setVisibility(View.GONE);
                }
            } else {
                userImage.setVisibility(View.GONE);
            }
        } else {
            userImage.setVisibility(View.GONE);
        }
        // 倒计时
        userImage.getTimerTask();
        // Hands this fragment to the host; this needs onAttach to have run first.
        fragmentHost.getFragment(YuanFenNewUiTabFragment.this);
    }
    // 获取子view
    public UploadUserImage getUserImage() {
        return userImage;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement getYuanFenFragment throws ClassCastException here.
        fragmentHost = (getYuanFenFragment) activity;
        super.onAttach(activity);
    }
    
    // 列表滚动到顶部
    private void setListViewTop() {
        // Jumps to the first row, then shows the title in a posted task, so it runs after the
        // current message instead of inline with the jump.
        if (mListView != null) {
            //首先滚动到顶部 然后在显示bar 
            mListView.setSelection(0);
            mHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    title.setVisibility(View.VISIBLE);
                }
            }, 1);
        }
    }
}
