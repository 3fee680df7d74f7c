/*
 * Backs a list of Tweet posts with two row layouts: question rows that carry a QaQuestion, and
 * ordinary posts with expandable text, a horizontal image strip and greet and praise buttons.
 * Callers fill and patch the list through setData and the updateTweet methods. getView inflates a
 * layout once per recycled view, caches its children in a ViewHolder, then hands the row to
 * bindData or bindDataItem. Taps either post events through EventBusHelper for other code to
 * handle, or start activities straight from the application context. All rows share the tweet
 * list, the collapse-state map, the preloaded icons and the user captured at construction.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionClickEvent;
import com.app.event.NewThingItemEvent;
import com.app.event.NewThingItemPrais;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.PraiseState;
import com.app.model.QaQuestion;
import com.app.model.Tag;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.cache.YYPreferences;
import com.app.widget.expandabletextview.ExpandableTextView;
import com.wbtech.ums.UmsAgent;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class NewThingItemAdapter extends BaseAdapter {

    /**
     * Stays null until setData first receives a non-empty list, so getCount and getItem check it
     * for null.
     */
    private ArrayList<Tweet> listTweets;

    /**
     * View type codes returned by getItemViewType. They select both the layout inflated in getView
     * and the bind method that fills it.
     */
    private static final int QAQUESTION = 1;
    private static final int NO_QAQUESTION = 2;

    private final int MAX_ITEM_COUNT = 3;

    /**
     * Expand/collapse state that ExpandableTextView keeps per row, keyed by list position rather
     * than by tweet.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Captured once in the constructor and used for the same-gender check in bindDataItem. The
     * question row's try button instead reads the current user again at click time.
     */
    private User currentUser;


    /**
     * Icons for the five question categories, loaded once and shared by every question row.
     */
    private Drawable askHobbyDraw;
    private Drawable askLoveDraw;
    private Drawable askLifeDraw;
    private Drawable askChaDraw;
    private Drawable askWorthDraw;

    /**
     * Placeholder shown both while an avatar loads and when it fails to load.
     */
    private Bitmap defaultBitmap;

    /**
     * Horizontal margin taken off the screen width before the width is split into two image
     * columns.
     */
    private int gridMargin;
    private int defaultWidth;
    private int defaultHeight;


    /**
     * Everything is read from the application singleton, so the adapter can be built before any
     * Activity exists. Example for the size: if a 60 dip margin comes to 180 px on a 1080 px wide
     * screen, defaultWidth = (1080 - 180) / 2 = 450 and defaultHeight is also 450.
     */
    public NewThingItemAdapter() {
        askHobbyDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_hobby_icon);
        askLoveDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_love_icon);
        askLifeDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_life_icon);
        askChaDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_cha_icon);
        askWorthDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_worth_icon);
        defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(), R.drawable.yf_new_ui_image_def_bg);

        gridMargin =  (int) ImageUtil.applyDimension(YYApplication.getInstance(), TypedValue.COMPLEX_UNIT_DIP, 60);
        defaultWidth = (YYPreferences.getInstance().getScreenWidth() - gridMargin) / 2;
        defaultHeight = defaultWidth;

        currentUser = YYApplication.getInstance().getCurrentUser();
    }

    /**
     * Replaces the entry in place without notifying the list. It needs setData to have created the
     * list first and a position within it.
     */
    public void refreshListTweet(int position, Tweet tw) {
        listTweets.set(position, tw);
    }

    public void setData(ArrayList<Tweet> dataModels) {
        setData(dataModels, true);
    }

    /**
     * A null or empty input leaves the current rows untouched, even when isClear is true; use
     * clearData to empty the list. With isClear false the new tweets are appended, for paging. No
     * notify is sent, so the caller must call notifyDataSetChanged.
     */
    public void setData(ArrayList<Tweet> dataModels, boolean isClear) {
        if (dataModels != null && dataModels.size() > 0) {
            if (listTweets == null) {
                listTweets = new ArrayList<Tweet>();
            }
            if (isClear) {
                listTweets.clear();
            }
            listTweets.addAll(dataModels);
        }
    }

    public void clearData() {
        if (listTweets != null) {
            listTweets.clear();
        }
    }

    /**
     * Copies the praise, comment and selection state onto the first tweet with the same id and
     * redraws. It stops at that first match, so duplicate ids beyond it keep their old state.
     */
    public void updateTweet(Tweet tweet) {
        if (listTweets == null || tweet == null) {
            return;
        }
        for (Tweet tw : listTweets) {
            if (tw != null && tw.getId().equals(tweet.getId())) {
                tw.setIsPraise(tweet.getIsPraise());
                tw.setPraiseNum(tweet.getPraiseNum());
                tw.setCommentNum(tweet.getCommentNum());
                tw.setIsSelect(tweet.getIsSelect());
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Patches only the praise flag and count and returns without notifying. Rows show the change
     * at their next rebind or after the caller calls notifyDataSetChanged.
     */
    public void updateTweet(PraiseState praiseState) {
        if (listTweets == null || praiseState == null) {
            return;
        }
        for (Tweet tw : listTweets) {
            if (tw != null && !StringUtils.isEmpty(tw.getId())) {
                if (tw.getId().equals(praiseState.getTweetId())) {
                    tw.setIsPraise(praiseState.getIsPraise());
                    tw.setPraiseNum(praiseState.getPraiseNum());
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listTweets != null ? listTweets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listTweets != null ? listTweets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions or removals.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A tweet with a QaQuestion gets the question layout and any other tweet gets the post layout.
     * The list only recycles a view into a row of the same type, which keeps each ViewHolder's
     * fields matched to its layout.
     */
    @Override
    public int getItemViewType(int position) {
        Tweet model = listTweets.get(position);
        if (model != null) {
            if (model.getQaQuestion() != null) {
                return QAQUESTION;
            }
            return NO_QAQUESTION;
        }
        return super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        // Child views are looked up once per inflated view. Later binds reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case QAQUESTION:
                    convertView = View.inflate(YYApplication.getInstance(), R.layout.new_thing_qa_item, null);
                    viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.new_thing_selected_iv);
                    viewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    viewHolder.userAge = (TextView) convertView.findViewById(R.id.user_age);
                    viewHolder.timeTv = (TextView) convertView.findViewById(R.id.user_time);
                    viewHolder.tagTv = (TextView) convertView.findViewById(R.id.user_tag);
                    viewHolder.userPhotoLock = (ImageView) convertView.findViewById(R.id.user_photo_lock);
                    viewHolder.itemContentViewLayout = (RelativeLayout) convertView.findViewById(R.id.new_thing_item_content_view_id);
                    viewHolder.commentMessage = (TextView) convertView.findViewById(R.id.comment_message);
                    viewHolder.leftTagHead = (ImageView) convertView.findViewById(R.id.left_tag_head);
                    viewHolder.bottomText = (TextView) convertView.findViewById(R.id.new_tweet_buttom_text_id);
                    viewHolder.tryButton = (Button) convertView.findViewById(R.id.new_tweet_try_button);
                    viewHolder.bottomLine = convertView.findViewById(R.id.new_thing_bottom_line);
                    break;
                case NO_QAQUESTION:
                    convertView = View.inflate(YYApplication.getInstance(), R.layout.new_thing_item_layout, null);
                    viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.new_thing_selected_iv);
                    viewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    viewHolder.userAge = (TextView) convertView.findViewById(R.id.user_age);
                    viewHolder.timeTv = (TextView) convertView.findViewById(R.id.user_time);
                    viewHolder.tagTv = (TextView) convertView.findViewById(R.id.user_tag);
                    viewHolder.textTv = (ExpandableTextView) convertView.findViewById(R.id.more_view);
                    viewHolder.commentNumTv = (TextView) convertView.findViewById(R.id.user_comment);
                    viewHolder.praiseNumTv = (TextView) convertView.findViewById(R.id.user_praise);
                    viewHolder.bottomLine = convertView.findViewById(R.id.new_thing_bottom_line);
                    viewHolder.line = convertView.findViewById(R.id.line_1);
                    viewHolder.line2 = convertView.findViewById(R.id.new_thing_text_between_image_empty_view);
                    viewHolder.recyclerView = (RecyclerView)convertView.findViewById(R.id.grid_view);
                    // When the grid already has layout params, the same object is changed in
                    // place: full width and one image cell high (defaultHeight).
                    ViewGroup.LayoutParams layoutParams = viewHolder.recyclerView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
                    }
                    else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = defaultHeight;
                    }
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case QAQUESTION:
                bindData(viewHolder, position);
                break;
            case NO_QAQUESTION:
                // Set back to visible first because a recycled view may come from the former last
                // row. Only the final row hides its divider.
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                if(position == getCount() - 1){
                    viewHolder.bottomLine.setVisibility(View.GONE);
                }
                bindDataItem(viewHolder, position, convertView);
                break;
        }

        return convertView;
    }


    /**
     * Bound to the greet button. It only posts the tweet and its row position, and the event's
     * receiver does the work.
     */
    class AttentionClick implements View.OnClickListener {

        private Tweet tweet;
        private int position;


        public AttentionClick(Tweet tweet, int position) {
            this.tweet = tweet;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            EventBusHelper.getDefault().post(new AttentionClickEvent(this.tweet, this.position));
        }
    }

    /**
     * Bound to the praise count. It posts the tweet and position, and the praise request happens
     * wherever the event is handled.
     */
    class PraiseNumTvClick implements View.OnClickListener {

        private Tweet tweet;
        private int position;

        public PraiseNumTvClick(Tweet tweet, int position) {
            this.tweet = tweet;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            EventBusHelper.getDefault().post(new NewThingItemPrais(this.tweet, this.position));
        }
    }

    /**
     * Bound to the whole post row, despite its name. It measures the row's position on screen at
     * click time so the receiver gets the row's current Y coordinate, which changes as the list
     * scrolls.
     */
    class CommentNumTvClick implements View.OnClickListener {
        private Tweet tweet;
        private View convertView;
        private int position;


        public CommentNumTvClick(Tweet tweet, View convertView, int position) {
            this.tweet = tweet;
            this.convertView = convertView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int location[] = new int[2];
            convertView.getLocationOnScreen(location);
            LogUtils.i("CommentNumTvClick", "CommentNumTvClick iitem locationY =" + location[1]);
            EventBusHelper.getDefault().post(new NewThingItemEvent(true, convertView, this.tweet, this.position, location[1]));
        }
    }

    /**
     * Handles taps on a link span in the post text. It builds a Topic from the span's id plus the
     * tweet's topic title, reply count and text. The Activity is started from the application
     * context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     */
    class TextSpanClicklistener implements ExpandableTextView.RedirectURLSpanClicklistener {
        private Tweet tweet;

        public TextSpanClicklistener(Tweet tweet) {
            this.tweet = tweet;
        }

        @Override
        public void onClick(String id) {
            Intent intent = new Intent(YYApplication.getInstance(), OfficialTopicListActivity.class);
            Topic topic = new Topic();
            topic.setId(id);
            topic.setName(tweet.getTopicTitle());
            topic.setReplyNum(tweet.getTopicReplyNum());
            topic.setText(tweet.getTopicText());
            intent.putExtra("officialTopic", topic);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YYApplication.getInstance().startActivity(intent);

            UmsAgent.onCBtn(YYApplication.getInstance(), "OfficialTopicListItemClick");
        }
    }

    /**
     * Every view is reset or set on each call, because a recycled view still shows the previous
     * row's data. Listeners are rebuilt here too, so their captured tweet and position match this
     * row.
     */
    private void bindDataItem(ViewHolder viewHolder, int position, View view) {
        Tweet model = (Tweet) getItem(position);
        if (model != null) {

            viewHolder.selectIv.setVisibility(View.GONE);


            int isSelect = model.getIsSelect();
            if( isSelect == 1){
                viewHolder.selectIv.setVisibility(View.VISIBLE);
            }
            UserBase userBase = model.getUserBase();
            if (userBase != null) {
                setUserHeadPhoto(viewHolder.userPhoto, userBase);
                String nickName = userBase.getNickName();
                viewHolder.userName.setText(StringUtils.isEmpty(nickName) ? "" : nickName);

                // The age label is set on every bind, with the province when an area exists.
                String age = String.valueOf(userBase.getAge()) + "岁";
                Area areaObj = userBase.getArea();
                if (areaObj != null) {
                    String area = areaObj.getProvinceName();
                    age = age + "  " + area;
                }
                viewHolder.userAge.setText(age);

                // Default state: both buttons enabled. The branches below may then change them.
                long praiseNum = model.getPraiseNum();
                viewHolder.praiseNumTv.setText("赞 " + String.valueOf(praiseNum));
                viewHolder.commentNumTv.setEnabled(true);
                viewHolder.praiseNumTv.setEnabled(true);
                // For an author of the user's own gender, praise ends up disabled and gray. The
                // greet button's enabled state and color are set again by the nested say-hello
                // check, so it stays usable there until the user has greeted.
                if (currentUser != null && userBase.getGender() == currentUser.getGender()) {

                    viewHolder.commentNumTv.setEnabled(false);
                    viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));

                    if(model.getIsSayHello() ==1){
                        viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
                        viewHolder.commentNumTv.setEnabled(false);
                        viewHolder.commentNumTv.setText("已打招呼");
                        viewHolder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_icon_gray, 0, 0, 0);
                    } else{
                        viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
                        viewHolder.commentNumTv.setEnabled(true);
                        viewHolder.commentNumTv.setText("打招呼");
                        viewHolder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_completed_icon_nor, 0, 0, 0);
                    }

                    viewHolder.praiseNumTv.setEnabled(false);
                    viewHolder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
                    viewHolder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_n, 0, 0, 0);


                } else {

                    viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));

                    if(model.getIsSayHello() ==1){
                        viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
                        viewHolder.commentNumTv.setEnabled(false);
                        viewHolder.commentNumTv.setText("已打招呼");
                        viewHolder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_icon_gray, 0, 0, 0);
                    }else{
                        viewHolder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
                        viewHolder.commentNumTv.setEnabled(true);
                        viewHolder.commentNumTv.setText("打招呼");
                        viewHolder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_completed_icon_nor, 0, 0, 0);
                    }

                    viewHolder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
                    viewHolder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_s, 0, 0, 0);
                }


                // Runs after the gender branch so an already praised tweet shows gray and disabled
                // for any author. An isPraise of 1 overrides the red icon set above.
                if (model.getIsPraise() == 1) {
                    viewHolder.praiseNumTv.setEnabled(false);
                    viewHolder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
                    viewHolder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_n, 0, 0, 0);
                }
                // Greet and praise post different events. A tap anywhere else on the row goes to
                // CommentNumTvClick.
                viewHolder.commentNumTv.setOnClickListener(new AttentionClick(model, position));
                viewHolder.praiseNumTv.setOnClickListener(new PraiseNumTvClick(model, position));
                view.setOnClickListener(new CommentNumTvClick(model, view, position));
            }

            String createDate = model.getTime();
            if (!StringUtils.isEmpty(createDate)) {
                viewHolder.timeTv.setText(DateUtils.formatNewThingDetailTime(createDate));
            }
            // Cleared first so a recycled row shows no tag when this post has no tag or a topic id
            // of 0 or less.
            viewHolder.tagTv.setText("");
            Tag tag = model.getTag();
            if (tag != null && model.getTopicId() > 0) {
                String text = tag.getText();
                if (!StringUtils.isEmpty(text)) {
                    text = "来自  " + text;
                    SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(text);
                    // "来自  " is four characters. Starting the span at index 3 colors the second
                    // space and the tag text but not the prefix.
                    spannableStrBuilder.setSpan(new ForegroundColorSpan(YYApplication.getInstance().getResources().getColor(R.color.color_3b3b3b)), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tagTv.setText(spannableStrBuilder);
                }
            }
            // The text view is hidden unless trimmed text remains, so whitespace-only posts show
            // no text block. Passing the position lets the view restore this row's expanded state
            // from mCollapsedStatus.
            viewHolder.textTv.setText("");
            viewHolder.textTv.setVisibility(View.GONE);
            viewHolder.textTv.setClickable(true);
            viewHolder.textTv.setSpanClicklistener(new TextSpanClicklistener(model));
            String commentText = model.getText().trim();
            LogUtils.v("commentText =======>>>>>>>>> " + commentText);
            if (!StringUtils.isEmpty(commentText)) {
                viewHolder.textTv.setText(commentText, mCollapsedStatus, position);
                viewHolder.textTv.setVisibility(View.VISIBLE);
            }

            // line divides rows that have no images. When an image strip is shown, line2 takes its
            // place as the spacer between text and images.
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.GONE);

            if (viewHolder.recyclerView != null) {
                viewHolder.recyclerView.setVisibility(View.GONE);

                final ArrayList<Image> arrayList = model.getListImage();
                if (arrayList != null && arrayList.size() > 0) {

                    viewHolder.recyclerView.setVisibility(View.VISIBLE);

                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.line2.setVisibility(View.VISIBLE);

                    // A new layout manager and adapter are attached on every bind, so the strip
                    // always shows this row's images. stopScroll halts any fling left over from
                    // the row the view last showed.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(YYApplication.getInstance());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    viewHolder.recyclerView.setHasFixedSize(true);

                    ItemImageAdapter imageAdapter = new ItemImageAdapter(arrayList);
                    viewHolder.recyclerView.stopScroll();

                    viewHolder.recyclerView.setAdapter(imageAdapter);
                    imageAdapter.setOnItemListener(new ItemListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            showBigImagePreview(position, arrayList, defaultWidth, defaultHeight);
                        }
                    });
                }
            }

        }
    }
    /**
     * Opens the full-screen preview on the tapped image with zoom animations. It passes the grid
     * cell size and the whole image list so the preview can page through the images.
     */
    private void showBigImagePreview(int position, ArrayList<Image> listImage, int width, int height) {
        Intent intent = new Intent(YYApplication.getInstance(), ImagePreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
        intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
        intent.putExtra("imagePosition", position);
        intent.putExtra("imageWidth", width);
        intent.putExtra("imageHeight", height);
        intent.putExtra("userTweetDetailsActivity", true);
        intent.putExtra("listImage", listImage);
        YYApplication.getInstance().startActivity(intent);
    }


    /**
     * The user is stored under a keyed tag and the URL under the plain tag. These are separate tag
     * slots, so both stay readable.
     */
    private void setUserHeadPhoto(ImageView userHeadPhoto, UserBase userBase) {
        if (userBase != null) {
            userHeadPhoto.setTag(R.id.tag_obj, userBase);
            // A click listener is attached only for unlocked users, and a recycled avatar may keep
            // one from an earlier row. The handler therefore reads the user from the tag and
            // checks the lock flag again, so a locked user's profile never opens.
            if (userBase.getIsLock() != 1) {
                userHeadPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBase userObj = (UserBase) v.getTag(R.id.tag_obj);
                        if (userObj != null) {
                            if (userObj.getIsLock() != 1) {
                                Intent intent = new Intent(YYApplication.getInstance(), MemberSpaceActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("userBase", userObj);
                                YYApplication.getInstance().startActivity(intent);
                            }
                        }
                    }
                });
            }
            Image image = userBase.getImage();
            if (image != null) {
                String url = image.getThumbnailUrl();
                userHeadPhoto.setTag(url);

                // The avatar is requested at the view's current size, and defaultBitmap serves as
                // both the loading and the error image.
                YYApplication.getInstance().getImageLoader().get(
                        url,
                        VolleyUtil.getImageListener(userHeadPhoto, defaultBitmap, defaultBitmap),
                        userHeadPhoto.getWidth(),
                        userHeadPhoto.getHeight(),
                        10f
                );
            }
        }
    }


    /**
     * Binds a question row. model is final so the click listeners below can capture it.
     */
    private void bindData(ViewHolder viewHolder, int position) {
        final Tweet model = (Tweet) getItem(position);
        if (model != null) {

            viewHolder.selectIv.setVisibility(View.GONE);


            int isSelect = model.getIsSelect();
            if( isSelect == 1){
                viewHolder.selectIv.setVisibility(View.VISIBLE);
            }


            UserBase userBase = model.getUserBase();
            if (userBase != null) {
                setUserHeadPhoto(viewHolder.userPhoto, userBase);
                // The lock overlay is cleared in the else branch too, since a recycled row may
                // have shown it.
                if (userBase.getIsLock() == 1) {
                    viewHolder.userPhotoLock.setImageResource(R.drawable.qa_question_no_head_lock);
                    viewHolder.userPhotoLock.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.userPhotoLock.setImageDrawable(null);
                    viewHolder.userPhotoLock.setVisibility(View.GONE);
                }
                String nickName = userBase.getNickName();
                viewHolder.userName.setText(StringUtils.isEmpty(nickName) ? "" : nickName);

                String age = String.valueOf(userBase.getAge()) + "岁";
                Area areaObj = userBase.getArea();
                if (areaObj != null) {
                    String area = areaObj.getProvinceName();
                    age = age + "  " + area;
                }
                viewHolder.userAge.setText(age);
                String createDate = model.getTime();
                if (!StringUtils.isEmpty(createDate)) {
                    viewHolder.timeTv.setText(DateUtils.formatNewThingDetailTime(createDate));
                }
                String text = model.getText().trim();
                viewHolder.commentMessage.setText(text);
            }
            QaQuestion qaQuestion = model.getQaQuestion();
            if (qaQuestion != null) {
                String type = qaQuestion.getType();
                if (!StringUtils.isEmpty(type)) {
                    // The question type string is matched against five resource strings to pick
                    // the category icon. A type matching none of them leaves the icon as it was
                    // and still sets it as the bottom label.
                    if (type.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_hobby))) {
                        viewHolder.leftTagHead.setImageDrawable(askHobbyDraw);
                    } else if (type.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_cha))) {
                        viewHolder.leftTagHead.setImageDrawable(askChaDraw);
                    } else if (type.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_life))) {
                        viewHolder.leftTagHead.setImageDrawable(askLifeDraw);
                    } else if (type.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_love))) {
                        viewHolder.leftTagHead.setImageDrawable(askLoveDraw);
                    } else if (type.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_worth))) {
                        viewHolder.leftTagHead.setImageDrawable(askWorthDraw);
                    }
                    viewHolder.bottomText.setText(type);
                }
            }

            // Question rows always show the same tag label. As in post rows, the color span starts
            // at index 3 of the prefixed text, so the span covers the tag words and the space
            // before them.
            String text = "匹配问答";
            if (!StringUtils.isEmpty(text)) {
                text = "来自  " + text;
                SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(text);
                spannableStrBuilder.setSpan(new ForegroundColorSpan(YYApplication.getInstance().getResources().getColor(R.color.color_3b3b3b)), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (viewHolder.tagTv != null) {
                    viewHolder.tagTv.setText(spannableStrBuilder);
                }

            }
            // A tap on the content area is forwarded to the try button, so both run the same
            // checks.
            viewHolder.itemContentViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.tryButton.performClick();
                }
            });
            viewHolder.tryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    User user = YYApplication.getInstance().getCurrentUser();
                    // No author, no one to answer: the try does nothing.
                    if (model.getUserBase() == null) {
                        return;
                    }
                    // A missing current user or one of the author's gender gets a toast and no
                    // screen. Otherwise the whole tweet is handed to QAAskActivity.
                    if (user == null || model.getUserBase().getGender() == user.getGender()) {
                        BaseTools.showToast("同性间不可进行默契挑战哦");
                        return;
                    }
                    Intent intent = new Intent(YYApplication.getInstance(), QAAskActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tweet_info", model);
                    YYApplication.getInstance().startActivity(intent);

                }
            });
        }
    }

    /**
     * Holds the union of both layouts' views. Question rows leave the post-only fields null, and
     * post rows leave tryButton, leftTagHead and the other question-only fields null, so each bind
     * method reads only its own layout's fields.
     */
    class ViewHolder {
        TextView tagTv, userName, userAge, timeTv;
        ImageView userPhoto;
        ImageView userPhotoLock;
        ImageView leftTagHead;
        RelativeLayout itemContentViewLayout;
        TextView commentMessage;
        TextView bottomText;
        Button tryButton;

        TextView commentNumTv, praiseNumTv;

        ExpandableTextView textTv;

        View line;
        View line2;
        RecyclerView recyclerView;

        View bottomLine;

        ImageView selectIv;
    }
}
