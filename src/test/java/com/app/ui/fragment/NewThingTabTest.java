/*
 * Exercises the feed on HomeActivity's nearby tab and its row adapter NewThingItemAdapter against
 * the test server. The tab is found by walking the view tree for a TabMode tag. Feed items are
 * read through the ListView's adapter, skipping header and footer views, and row maps a tweet
 * index to the visible child view. The tests cover area filtering, praise, comments and photo
 * preview; posting a text with a camera picture through ReleaseThemeActivity; binding rows onto
 * recycled views; and keeping a single banner header when the feed fragment's view is rebuilt.
 * Server state is checked again through praiseOnServer and commentsOnServer.
 */
package com.app.ui.fragment;

import static com.app.TestSupport.call;
import static com.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.PraiseState;
import com.app.model.Tweet;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.UpdatePraiseNumRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.UpdatePraiseNumResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.ReleaseThemeActivity;
import com.app.ui.adapter.NewThingItemAdapter;
import com.google.gson.Gson;
import com.yy.model.TabMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Job 5: HomeActivity's nearby tab shows the feed: topics, tweets, praise, comment, image preview, posting. */
@RunWith(RobolectricTestRunner.class)
public class NewThingTabTest {

    @Test
    public void feedShowsTopicsAndTweetsPraisesCommentsAndPreviews() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        // His matcher's area (saved as SearchMatcherActivity saves it) is Shanghai: the feed lists its members only.
        UploadMyInfoRequest info = new UploadMyInfoRequest();
        info.setMatcherInfo(new MatcherInfo());
        info.getMatcherInfo().setArea(new Area());
        info.getMatcherInfo().getArea().setProvinceId(9);
        YYApplication.getInstance().setCurrentUser(((UploadMyInfoResponse) call(cb -> RequestApiData.getInstance()
                .uploadMyInfo(info, UploadMyInfoResponse.class, cb))).getUser());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home.getWindow().getDecorView(), HomeActivity.HOME_TAB_NEAR_BY).performClick();
        runUntil("the feed", () -> home.findViewById(R.id.new_thing_listview) != null
                && rows((ListView) home.findViewById(R.id.new_thing_listview)) > 0);
        final ListView list = (ListView) home.findViewById(R.id.new_thing_listview);
        // Every listed author must be in province 9; an author with no area adds 0 to the set, and
        // the check fails.
        assertEquals(Collections.singleton(9), provinces(list));
        final ViewPager topics = (ViewPager) home.findViewById(R.id.new_thing_authority_pager);
        runUntil("topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() > 0);

        // Praise the first tweet: the row shows one more and the server keeps it.
        final Tweet tweet = (Tweet) list.getAdapter().getItem(list.getHeaderViewsCount());
        final long before = tweet.getPraiseNum();
        row(list, 0).findViewById(R.id.user_praise).performClick();
        runUntil("praised", () -> tweet.getIsPraise() == 1);
        TextView praise = (TextView) row(list, 0).findViewById(R.id.user_praise);
        // The label is "赞 " followed by the count; for example, before 4 gives "赞 5".
        assertEquals("赞 " + (before + 1), praise.getText().toString());
        // After praising, the button must be disabled.
        assertFalse(praise.isEnabled());
        PraiseState state = praiseOnServer(tweet);
        assertEquals(1, state.getIsPraise());
        assertEquals(before + 1, state.getPraiseNum());

        // A tap on the tweet opens the comment bar; the comment goes to the server.
        row(list, 0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.comment_bar).getVisibility());
        ((EditText) home.findViewById(R.id.edit_text)).setText("你好呀");
        home.findViewById(R.id.new_send_btn).performClick();
        runUntil("comment sent", () -> "评论信发送成功，请等待回复".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The tweet object held by the list still has the count it was loaded with; the server's
        // count must be one higher.
        assertEquals(tweet.getCommentNum() + 1, commentsOnServer(tweet));

        // Tapping a tweet's photo opens the preview with the tweet's images.
        RecyclerView images = null;
        // Picks the first on-screen row whose grid_view is visible and holds at least one image;
        // rows scrolled off screen are not children of the list.
        for (int i = 0; images == null && i < list.getChildCount(); i++) {
            RecyclerView r = (RecyclerView) list.getChildAt(i).findViewById(R.id.grid_view);
            if (r != null && r.getVisibility() == View.VISIBLE && r.getChildCount() > 0) images = r;
        }
        assertNotNull(images);
        // Earlier starts are cleared, so the next started activity is the one the photo tap opens.
        shadowOf(YYApplication.getInstance()).clearNextStartedActivities();
        images.getChildAt(0).performClick();
        Intent preview = shadowOf(YYApplication.getInstance()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<Image> shown = (ArrayList<Image>) preview.getSerializableExtra("listImage");
        assertFalse(shown.isEmpty());
        // Building the preview from the intent checks that it starts with those extras.
        Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup();
    }

    @Test
    public void postWithPictureShowsInFeed() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home.getWindow().getDecorView(), HomeActivity.HOME_TAB_NEAR_BY).performClick();
        runUntil("the feed", () -> home.findViewById(R.id.new_thing_publish_iv) != null);
        // Cleared so that the next started activity is the post screen opened by the publish tap.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.new_thing_publish_iv).performClick();
        final ReleaseThemeActivity release = Robolectric.buildActivity(ReleaseThemeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) release.findViewById(R.id.release_theme_text)).setText("今天去爬山了");
        release.findViewById(R.id.release_theme_add_image).performClick();
        // Picks the camera option in the dialog the add-image button opened.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        // A 40x30 bitmap is returned in the "data" extra, as a camera app returns its thumbnail.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The returned picture must add exactly one view to the post's image area.
        assertEquals(1, ((ViewGroup) release.findViewById(R.id.release_theme_images)).getChildCount());
        withText(release.getWindow().getDecorView(), "发表").performClick();
        // The post screen finishing marks the upload as done.
        runUntil("posted", release::isFinishing);

        final ListView list = (ListView) home.findViewById(R.id.new_thing_listview);
        runUntil("the post in the feed", () -> rows(list) > 0
                && "今天去爬山了".equals(((Tweet) list.getAdapter().getItem(list.getHeaderViewsCount())).getText()));
        Tweet post = (Tweet) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(1, post.getListImage().size());
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.grid_view)).getChildCount());
        // Reading one byte checks that the stored image can be fetched; read returns -1 at end of
        // stream, so an empty file fails.
        assertTrue(new URL(post.getListImage().get(0).getImageUrl()).openStream().read() >= 0);
    }

    @Test
    public void recycledRowsShowTheirOwnAuthorAndATryWithoutAuthorDoesNothing() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        Gson gson = new Gson();
        // Gson parses these unquoted names leniently: tweet 1's author has an area, tweet 2's
        // author has none, and tweet 3 has a question but no author.
        ArrayList<Tweet> tweets = new ArrayList<Tweet>(Arrays.asList(
                gson.fromJson("{id:'1',text:'早安',userBase:{id:'a',age:25,gender:1,area:{provinceName:'北京'}}}", Tweet.class),
                gson.fromJson("{id:'2',text:'晚安',userBase:{id:'b',age:30,gender:1}}", Tweet.class),
                gson.fromJson("{id:'3',text:'你喜欢旅行吗？',qaQuestion:{id:'q',text:'你喜欢旅行吗？'}}", Tweet.class)));
        NewThingItemAdapter adapter = new NewThingItemAdapter();
        adapter.setData(tweets);
        ListView parent = new ListView(YYApplication.getInstance());

        View row = adapter.getView(0, null, parent);
        // Age and province are joined with two spaces.
        assertEquals("25岁  北京", ((TextView) row.findViewById(R.id.user_age)).getText().toString());
        adapter.getView(1, row, parent);
        // The same view is rebound for an author with no area, so the province text must be gone.
        assertEquals("30岁", ((TextView) row.findViewById(R.id.user_age)).getText().toString());

        shadowOf(YYApplication.getInstance()).clearNextStartedActivities();
        adapter.getView(2, null, parent).findViewById(R.id.new_tweet_try_button).performClick();
        // Tapping try on a tweet that has no author must start no activity.
        assertNull(shadowOf(YYApplication.getInstance()).getNextStartedActivity());
    }

    @Test
    public void remadeFeedViewKeepsOneBannerWithItsTopics() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home.getWindow().getDecorView(), HomeActivity.HOME_TAB_NEAR_BY).performClick();
        runUntil("topics", () -> home.findViewById(R.id.new_thing_authority_pager) != null
                && ((ViewPager) home.findViewById(R.id.new_thing_authority_pager)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.new_thing_listview);
        // Header count before the rebuild, used as the baseline.
        int headers = list.getHeaderViewsCount();

        // The feed's view is made again, as when its host leaves it and comes back.
        Fragment feed = feed(home.getSupportFragmentManager());
        FragmentManager fm = feed.getFragmentManager();
        // Detach then attach rebuilds the fragment's view while keeping the fragment; each step is
        // flushed before the next.
        fm.beginTransaction().detach(feed).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(feed).commit();
        fm.executePendingTransactions();
        // A second banner header added on rebuild would raise this count by one.
        assertEquals(headers, list.getHeaderViewsCount());
        assertNotNull(((ViewPager) home.findViewById(R.id.new_thing_authority_pager)).getAdapter());
    }

    /** The feed fragment, found among the home's fragments and theirs. */
    private static Fragment feed(FragmentManager fm) {
        // A null fragment list is treated as empty.
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f instanceof NewThingFragment) return f;
            // Child fragments are searched only for non-null fragments that have a host.
            Fragment inner = f == null || f.getHost() == null ? null : feed(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static View withText(View v, String text) {
        // contentEquals compares the text exactly against the view's CharSequence.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Set<Integer> provinces(ListView list) {
        Set<Integer> ids = new HashSet<Integer>();
        // Covers adapter positions from the first tweet to the last, skipping headers and footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Area area = ((Tweet) list.getAdapter().getItem(i)).getUserBase().getArea();
            // An author with no area counts as province 0.
            ids.add(area == null ? 0 : area.getProvinceId());
        }
        return ids;
    }

    private static int rows(ListView list) {
        // For example, 12 adapter items with 1 header and 1 footer give 10 tweet rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view the list shows for the n-th tweet. */
    private static View row(ListView list, int n) {
        // ListView children are only the visible rows, so the first visible position is
        // subtracted; with 1 header, n = 0 and nothing scrolled, this gives child 1.
        return list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition());
    }

    private static View tab(View v, int tabId) {
        // Tab views are recognized by a TabMode tag whose tab id matches.
        if (v.getTag() instanceof TabMode && ((TabMode) v.getTag()).getTabId() == tabId) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tab(((ViewGroup) v).getChildAt(i), tabId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int commentsOnServer(Tweet tweet) throws Exception {
        GetTweetListResponse r = (GetTweetListResponse) call(cb -> RequestApiData.getInstance().getTweetList(
                new GetTweetListRequest(1, "", "0", 0), GetTweetListResponse.class, cb));
        // Returns -1 when the tweet is not in the returned page.
        for (Tweet t : r.getTweetList()) if (t.getId().equals(tweet.getId())) return t.getCommentNum();
        return -1;
    }

    private static PraiseState praiseOnServer(Tweet tweet) throws Exception {
        // One tweet id and its author's id go in, and the state for that single tweet comes back
        // at index 0.
        return ((UpdatePraiseNumResponse) call(cb -> RequestApiData.getInstance().updatePraiseNum(new UpdatePraiseNumRequest(
                new ArrayList<String>(Arrays.asList(tweet.getId())), new ArrayList<String>(Arrays.asList(tweet.getUserBase().getId()))),
                UpdatePraiseNumResponse.class, cb))).getListState().get(0);
    }
}
