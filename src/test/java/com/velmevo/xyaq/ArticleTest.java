/*
 * Drives reading an article and managing the collection through the app's own screens, starting
 * each test from AppTest.login and moving on with next as each new activity opens. openArticle
 * reaches an article through the home search screen, page reads the URL its WebView last loaded,
 * and openCollection opens the collection from the Me tab. Row clicks and pulls reuse HomeTest's
 * clickRow and drag. The paging test writes 35 favourites straight into HandlerDB before opening
 * the collection, so paging can be checked without tapping each article.
 */
package com.velmevo.xyaq;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.velmevo.xyaq.activity.*;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.fragment.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import host.AppHost;

import static com.velmevo.xyaq.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article, and my collection. */
public class ArticleTest extends AppTest {

    /** Searches the keyword from the home tab and opens the first result. */
    static NewsDetailActivity openArticle(MainActivity main, String keyword) throws Exception {
        // Search replies arrive asynchronously, so the results list is waited on until it turns
        // visible before row 0 is clicked; the keyword must match at least one article or there is
        // no row to open.
        SearchActivity s = openSearch(main);
        search(s, keyword);
        AdapterView<?> results = s.findViewById(R.id.search_list);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        clickRow(results, 0);
        return next(NewsDetailActivity.class);
    }

    /**
     * The URL comes from Robolectric's WebView shadow, so it is the last one loaded; tests match
     * it against the expected detail address and reuse it to check the share text.
     */
    static String page(NewsDetailActivity article) {
        return shadowOf((WebView) article.findViewById(R.id.info_web)).getLastLoadedUrl();
    }

    static MyCollectionActivity openCollection(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_ll4));
        clickRow(main.meFragment.getView().findViewById(R.id.gridView_me), 0);
        return next(MyCollectionActivity.class);
    }

    @Test
    public void articleOpensFromEachSafetyListWithItsPageCommentsAndShare() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.main_ll1));
        NewsDetailActivity campus = null;
        int opened = 0;
        // Only the three security fragments count; opened must reach exactly 3, so each of their
        // lists gives one article. SecurityFragment_C keeps its rows in lv, the other two in gv.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityFragment_A || f instanceof SecurityFragment_B || f instanceof SecurityFragment_C) {
                AdapterView<?> list = f.getView().findViewById(f instanceof SecurityFragment_C ? R.id.lv : R.id.gv);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
                // The bean is read before the click because its title and id are what the detail
                // screen must then show.
                HomeListBean row = (HomeListBean) list.getAdapter().getItem(0);
                clickRow(list, 0);
                NewsDetailActivity article = next(NewsDetailActivity.class);
                assertTrue(texts(article).contains(row.getTitle()));
                // Only the prefix is compared because the rand parameter at the end changes with
                // each load.
                assertTrue(page(article).startsWith("http://school-one.example:14132/mobile/information/detail?id="
                        + row.getId() + "&accountid=12401&pid=1001&rand="));
                // campus ends up as the article opened from SecurityFragment_C, used below for the
                // share and comment checks.
                campus = f instanceof SecurityFragment_C ? article : campus;
                opened++;
            }
        }
        assertEquals(3, opened);

        click(campus.findViewById(R.id.title_btn_right));
        AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间"), Arrays.asList(shadowOf(share).getItems()));
        // The share dialog's message is the fixed prefix followed by the exact URL the article
        // loaded.
        assertEquals("内容：校鸽\n链接：" + page(campus), ((TextView) shadowOf(share).getView()).getText().toString());
        click(campus.findViewById(R.id.comment));
        CommentDetailActivity comments = next(CommentDetailActivity.class);
        waitFor(() -> texts(comments).contains("孩子跑了第一名，很开心！"));
    }

    @Test
    public void favouriteShowsInMyCollectionAndRemovingItReloads() throws Exception {
        MainActivity main = login("13800000001", "123456");
        NewsDetailActivity article = openArticle(main, "火灾");
        click(article.findViewById(R.id.like));
        assertEquals("收藏成功", toast());
        click(article.findViewById(R.id.comment)); // this article has no comments
        View noComments = next(CommentDetailActivity.class).findViewById(R.id.default_layout);
        // The toast is waited for first: the comment list loads asynchronously, and the empty
        // layout only counts once that load has answered.
        waitForToast("暂无评论");
        assertEquals(View.VISIBLE, noComments.getVisibility());

        MyCollectionActivity collection = openCollection(main);
        waitFor(() -> texts(collection).contains("火灾发生时如何逃生"));
        assertTrue(texts(collection).contains("安全教育"));
        clickRow(collection.findViewById(R.id.collection_listview), 0);
        NewsDetailActivity again = next(NewsDetailActivity.class);
        assertTrue(page(again).contains("?id=110&"));
        click(again.findViewById(R.id.like));
        assertEquals("取消收藏", toast());
        click(again.findViewById(R.id.title_btn_left));
        // Robolectric does not pass a finished activity's result back by itself, so the article's
        // result code is handed to the collection by hand, which makes it reload.
        shadowOf(collection).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        waitFor(() -> collection.findViewById(R.id.default_layout).getVisibility() == View.VISIBLE);
        ViewGroup rows = collection.findViewById(R.id.collection_listview), pull = collection.findViewById(R.id.refresh_view);
        waitFor(() -> rows.getChildCount() == 0); // the removed article's row goes too
        // A positive drag pulls down to refresh; the header, child 0 of refresh_view, must still
        // reach the success text when the reload finds no rows.
        drag(pull, 400); // a refresh that finds nothing still ends
        waitFor(() -> "刷新成功".equals(((TextView) pull.getChildAt(0)).getText().toString()));
    }

    @Test
    public void collectionPagesWithoutRepeats() throws Exception {
        MainActivity main = login("13800000001", "123456");
        for (int id = 1; id <= 35; id++) {
            HomeListBean bean = new HomeListBean();
            // Ids run 1 to 35, all of type 1 under user 1001, so the collection has 35 distinct
            // entries to page through.
            bean.setId("" + id);
            bean.setType("1");
            HandlerDB.getInstance(main).AddCollection(bean, "1001");
        }
        MyCollectionActivity collection = openCollection(main);
        AdapterView<?> list = collection.findViewById(R.id.collection_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        // The first page holds 15 rows, and each pull-up should give 15 to 30 to 35, with a third
        // pull adding nothing. Selecting the last row first puts the list at its end so the
        // pull-up loads more. After the count reaches the expected value, a 200 ms pause and an
        // exact equality check catch any late duplicate append.
        for (int expected : new int[]{30, 35, 35}) {
            list.setSelection(list.getAdapter().getCount() - 1);
            AppHost.waitFor(() -> false, 100);
            drag(collection.findViewById(R.id.refresh_view), -400);
            waitFor(() -> list.getAdapter().getCount() >= expected);
            AppHost.waitFor(() -> false, 200);
            assertEquals(expected, list.getAdapter().getCount());
            waitFor(() -> "加载完成".equals(((TextView) ((ViewGroup) collection.findViewById(R.id.refresh_view)).getChildAt(1)).getText().toString()));
        }
        // 35 distinct ids over all adapter items shows that no page was appended twice.
        assertEquals(35, items(list).stream().map(b -> ((HomeListBean) b).getId()).distinct().count());
        waitForToast("数据全部加载完成");
    }
}
