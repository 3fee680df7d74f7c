/*
 * Shows a list of recommended users fetched by a message-recommendation request and lets the
 * viewer open a user's space or greet them from the row. onCreate builds the action bar, fires the
 * request with httpRespone as its callback, then creates the adapter in initData. The callback
 * later hands the returned Search list to that adapter. Each row binds a Search's UserBase to a
 * cached holder of views. A successful greeting writes the returned UserBase back into the
 * adapter's list, so a later rebind of that row uses it. Closing the screen posts an event so the
 * message box can refresh its advert.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.GetMsgRecUserResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.viewflow.SayHelloView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class IsYourFavoriteActivity extends YYBaseActivity{
    private ListView listView;
    private IsYourFavoriteAdapter adapter;
    private User user;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_your_like);
        user = (User) getIntent().getSerializableExtra("userBase");
        initActionBarView();
        RequestApiData.getInstance().getMsgRecUser(GetMsgRecUserResponse.class, httpRespone);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setDivider(null);
        initData();
    }
    
    
    /**
     * 初始化标题栏视图
     */
    private void initActionBarView() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setRightBtnVisible(View.GONE);
        actionBarFragment.setTitleName(getText(R.string.str_is_yout_like_me_title).toString());
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
            
            @Override
            public void onClick(View v) {
                UmsAgent.onCBtn(mContext, "btnBack");
                finish();
            }
        });
    }


    
    @Override
    protected void onDestroy() {
        // Posted on every destruction, whether the list loaded or not.
        EventBusHelper.getDefault().post(new RefreshMsgBoxAdvertEvent());
        super.onDestroy();
    }


    private void initData() {
        // The null check keeps a single adapter if initData runs again, so data already handed to
        // it is not lost.
        if(adapter == null) {
            adapter = new IsYourFavoriteAdapter(this);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                UmsAgent.onCBtn(mContext, "listItemClick");
                // Both checks guard against a missing adapter or a null entry. The clicked
                // Search's UserBase and its position are passed to MemberSpaceActivity as the
                // "userBase" and "position" extras.
                if(parent.getAdapter() != null && parent.getAdapter().getItem(position)!= null){
                    Search search = (Search)(parent.getAdapter().getItem(position));
                    if (search != null) {
                        Intent intent = new Intent(IsYourFavoriteActivity.this,MemberSpaceActivity.class);
                        intent.putExtra("userBase", search.getUserBase());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    
    /**
     * Holds the Search list shown by the list view. It starts empty, so getCount is 0 until the
     * response arrives. The default avatar is decoded once in the constructor, so every row
     * without a photo shares one Bitmap.
     */
    class IsYourFavoriteAdapter extends BaseAdapter{

        private ArrayList<Search> isYourArr;
        BaseActivity activity;
        final Bitmap defaultBitmap ; 
        
        public IsYourFavoriteAdapter(BaseActivity activity){
            this.activity = activity;
            isYourArr = new ArrayList<Search>();
            defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.user_icon_default);
        }
        
        /**
         * Replaces the list reference rather than copying it, so later changes to the passed list
         * show up in the adapter. Callers must follow it with notifyDataSetChanged.
         */
        public void setData(ArrayList<Search> seeMeArrs) {
            this.isYourArr = seeMeArrs;
        }

        @Override
        public int getCount() {
            return isYourArr.size();
        }

        @Override
        public Object getItem(int position) {
            return isYourArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since items carry no id of their own.
            return position;
        }
        
        
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder ;
            // Only a fresh row inflates the layout and looks up its four child views. Recycled
            // rows reuse the holder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.activity_is_your_favorite_item, null);
                holder.userImg = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name);
                holder.descTextView = (TextView) convertView.findViewById(R.id.desc_text_view);
                holder.sayHelloView = (SayHelloView) convertView.findViewById(R.id.search_list_item_user_hello);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Search info = isYourArr.get(position);
            // A null entry, or one with no UserBase, skips all binding for this row.
            if (info != null && info.getUserBase() != null) {
                final UserBase userBase = info.getUserBase();
                setUserHeadPhoto(holder.userImg, userBase);
                holder.nickNameTextView.setText(userBase.getNickName());
                // The description is built in the order age, height, area. For age 25, height
                // "170" and an area with province "A" and city "B", desc becomes "25岁 170cm AB".
                // Age 0 is left out, and so is a height that is empty or "0". The area parts are
                // joined without spaces.
                String desc = "";
                if (userBase.getAge() != 0) {
                    desc = desc + (userBase.getAge() + "岁") + " ";
                }
                if (!TextUtils.isEmpty(userBase.getHeight()) && !userBase.getHeight().equals("0")) {
                    desc = desc + userBase.getHeight() + "cm ";
                }
                if (userBase.getArea() != null) {
                    Area area = userBase.getArea();
                    String areaStr = "";
                    if (!TextUtils.isEmpty(area.getProvinceName())) {
                        areaStr = area.getProvinceName();
                    }
                    if (!TextUtils.isEmpty(area.getCityName())) {
                        areaStr += area.getCityName();
                    }
                    if (!TextUtils.isEmpty(area.getAreaName())) {
                        areaStr += area.getAreaName();
                    }
                    if (!TextUtils.isEmpty(areaStr)) {
                        desc = desc + areaStr;
                    }
                }
                holder.descTextView.setText(desc);
                // The row position is given to the greeting view so the listener below can find
                // the same Search again.
                holder.sayHelloView.setUserBase(position, userBase, activity, 12);
                holder.sayHelloView.setOnCompleteListener(new SayHelloView.OnCompleteSayHelloListener() {
                    
                    @Override
                    public void onSuccess(int position, UserBase info) {
                        UmsAgent.onCBtn(mContext, "sayHello");
                        // The size check covers a list that has been replaced by a shorter one
                        // since the row was bound. The returned UserBase overwrites the stored
                        // one, so a later rebind of this row uses it.
                        if(isYourArr.size() > position && info != null){
                            Search seeMeInfo = isYourArr.get(position);
                            seeMeInfo.setUserBase(info);
                        }
                    }
                });
                
            }
            
            
            return convertView;
        }
        
        /**
         * 设置用户头像照片
         * 
         * @param userHeadPhoto 头像视图
         * @param info 用户信息
         */
        private void setUserHeadPhoto(ImageView userHeadPhoto, UserBase info) {
            // Without an image or a thumbnail URL the default picture is set, so a recycled view
            // does not keep its old picture.
            if (info != null && info.getImage() != null) {
                Image image = info.getImage();
                // The image is requested at the ImageView's layout width and height.
                int maxW = userHeadPhoto.getLayoutParams().width;
                int maxH = userHeadPhoto.getLayoutParams().height;
                String url = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(url)) {
                    userHeadPhoto.setTag(url);
                    YYApplication.getInstance().getUGCImageLoader().
                            get(url, VolleyUtil.getImageListener(userHeadPhoto, defaultBitmap, defaultBitmap), maxW, maxH,
                                    true, 12.0F);
                } else {
                    userHeadPhoto.setImageBitmap(defaultBitmap);
                }
            } else {
                userHeadPhoto.setImageBitmap(defaultBitmap);
            }
        }
        
        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView userImg;
            TextView nickNameTextView;
            TextView descTextView;
            SayHelloView sayHelloView;
        }
    }

        /**
         * Callback for the recommendation request. onResponeStart shows the loading dialog, and
         * both onSuccess and onFailure dismiss it.
         */
        NewHttpResponeCallBack httpRespone = new NewHttpResponeCallBack() {
            
            @Override
            public void onSuccess(String apiName, Object object) {
                if (object instanceof GetMsgRecUserResponse ) {
                    GetMsgRecUserResponse respone = (GetMsgRecUserResponse) object;
                    ArrayList<Search> arrayList = respone.getListUser();
                    // A null or empty user list keeps what the adapter already holds (initially
                    // nothing), so the list is not cleared.
                    if(arrayList != null && arrayList.size() > 0){
                        adapter.setData(arrayList);
                        adapter.notifyDataSetChanged(); 
                    }
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void onResponeStart(String apiName) {
                showLoadingDialog("正在加载中...");
            }
            
            @Override
            public void onLoading(String apiName, long count, long current) {
            }
            
            @Override
            public void onFailure(String apiName, Throwable error, int statusCode,
                    String msg) {
                // Shows the server message when there is one, otherwise a generic load-failure
                // toast.
                if(!StringUtils.isEmpty(msg)){
                    Tools.showToast(msg);
                }else{
                    Tools.showToast("加载失败");
                }
                dismissLoadingDialog();
            }
        };
}
