/*
 * Covers the circle tab, the class group chat with its member list and profiles, and the messages
 * list reached from the Me tab. circleTab waits for the notice summary text before anything is
 * read, since the tab fills asynchronously. openChat clears the stored login flag and the shared
 * app data before logging in again, so one test can act as two parents in turn on the same chat.
 * shownAfter cuts the screen's text list down to the window that starts at a known string, so
 * checks do not depend on what comes before it.
 */
package com.velmevo.xyaq;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.activity.BaseChatActivity;
import com.velmevo.xyaq.activity.FriendDataActivity;
import com.velmevo.xyaq.activity.GroupDetailActivity;
import com.velmevo.xyaq.activity.LoginActivity;
import com.velmevo.xyaq.activity.MainActivity;
import com.velmevo.xyaq.activity.NewsActivity;
import com.velmevo.xyaq.activity.NoticeClassActivity;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.PrefsHelper;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle tab, class group chat with its members, and the Me tab's messages. */
public class CircleTest extends AppTest {

    /** Taps the circle tab and waits for its notice summary. */
    private static View circleTab(MainActivity main) {
        click(main.findViewById(R.id.main_113));
        View tab = main.friendFragment.getView();
        // school_about only gets text once the circle data has loaded, so it serves as the signal
        // that the tab is ready.
        waitFor(() -> ((TextView) tab.findViewById(R.id.school_about)).length() > 0);
        return tab;
    }

    private static BaseChatActivity openChat(String phone) throws Exception {
        // With the login flag false and the shared data cleared, login() goes through the login
        // screen again, this time as another account.
        PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", false); // what logging out leaves
        AppShareData.clear();
        click(circleTab(login(phone, "123456")).findViewById(R.id.rl0));
        return next(BaseChatActivity.class);
    }

    private static List<String> shownAfter(List<String> texts, String first, int count) {
        int at = texts.indexOf(first);
        assertTrue(first + " not in " + texts, at >= 0);
        // The window is capped at the list's end, so asking for more items than remain returns a
        // shorter list and the assertEquals fails instead of throwing out of range.
        return texts.subList(at, Math.min(texts.size(), at + count));
    }

    @Test
    public void circleTabShowsNoticesMembersAndClassGroup() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View tab = circleTab(main);
        // The notice times are built from today's date so the expected summary holds on any day
        // the test runs: 09:00 today and 08:00 yesterday.
        String today = LocalDate.now() + " 09:00", yesterday = LocalDate.now().minusDays(1) + " 08:00";
        assertEquals(Arrays.asList("一年级一班家长群", "班级通知", "12", today, "明天春游请带好雨具",
                "学校通知", "4", yesterday, "关于开展消防演练的通知", "班级成员"), shownAfter(texts(main), "一年级一班家长群", 10));
        assertEquals(2, ((GridView) tab.findViewById(R.id.friend_gd)).getCount());
        ImageView face = tab.findViewById(R.id.group_img);
        // A width above 1 pixel separates a loaded group picture from a one-pixel placeholder
        // bitmap.
        waitFor(() -> face.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() > 1);

        click(tab.findViewById(R.id.rl0));
        BaseChatActivity chat = next(BaseChatActivity.class);
        assertEquals("一年级一班家长群", ((TextView) chat.findViewById(R.id.title_bar_text)).getText().toString());

        // the tab's view built again lists each member once
        main.getSupportFragmentManager().beginTransaction().detach(main.friendFragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.friendFragment).commitNow();
        View rebuilt = main.friendFragment.getView();
        waitFor(() -> ((TextView) rebuilt.findViewById(R.id.school_about)).length() > 0);
        assertEquals(2, ((GridView) rebuilt.findViewById(R.id.friend_gd)).getCount());
    }

    @Test
    public void readBadgeStaysHiddenAndNoGroupHidesGroupRow() throws Exception {
        View tab = circleTab(login("13800000003", "123456"));
        // This account has no class group, so the group row rl0 is waited on until it turns GONE.
        waitFor(() -> tab.findViewById(R.id.rl0).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.school_bt2).getVisibility());
        click(tab.findViewById(R.id.rl2));
        NoticeClassActivity notices = next(NoticeClassActivity.class);
        waitFor(() -> texts(notices).contains("明天春游请带好雨具"));
        // After the notices are opened, the unread badge school_bt2 turns INVISIBLE, and it stays
        // so once the app logs in again from a fresh LoginActivity.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.school_bt2).getVisibility());

        // No credentials are typed here; the login state saved earlier in this test makes the
        // login screen move on to MainActivity without them.
        start(LoginActivity.class); // the next start logs in by itself
        View again = circleTab(next(MainActivity.class));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.school_bt2).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.school_bt).getVisibility());
    }

    @Test
    public void groupChatShowsAndSendsMessages() throws Exception {
        // System.nanoTime makes both messages unique, so earlier sends in the same chat can never
        // match these checks.
        String mine = "春游几点集合？" + System.nanoTime(), reply = "七点五十" + System.nanoTime();
        BaseChatActivity chat = openChat("13800000001");
        ListView list = chat.findViewById(R.id.chat_list);
        int before = list.getCount();
        // A message of only spaces is refused with a toast and nothing is added to the list.
        type(chat, R.id.chat_input, "   ");
        click(chat.findViewById(R.id.chat_send));
        assertEquals("请输入消息内容", toast());
        assertEquals(before, list.getCount());
        type(chat, R.id.chat_input, mine);
        click(chat.findViewById(R.id.chat_send));
        waitFor(() -> texts(chat).contains(mine));
        // For one's own message, the sender label two entries before the text reads "我"; the same
        // message, seen by the second parent, shows the first parent's phone number there.
        assertEquals("我", texts(chat).get(texts(chat).indexOf(mine) - 2));
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_input)).getText().toString());

        // The second parent opens the same group, so the first parent's message must show up
        // there, proving it went through the server.
        BaseChatActivity other = openChat("13800000002");
        waitFor(() -> texts(other).contains(mine));
        type(other, R.id.chat_input, reply);
        click(other.findViewById(R.id.chat_send));
        waitFor(() -> texts(other).contains(reply));
        List<String> shown = texts(other);
        assertEquals("13800000001", shown.get(shown.indexOf(mine) - 2));
        assertEquals(Arrays.asList(mine, "我"), shownAfter(shown, mine, 2));
    }

    @Test
    public void groupMembersOpenTheirProfile() throws Exception {
        // The title bar's right button opens the group detail, whose header shows the member
        // count.
        BaseChatActivity chat = openChat("13800000002");
        click(chat.findViewById(R.id.title_btn_right));
        GroupDetailActivity members = next(GroupDetailActivity.class);
        waitFor(() -> texts(members).contains("群成员(4人)"));
        // the third member's profile is edited by another test
        assertEquals(Arrays.asList("群成员(4人)", "王芳", "妈妈", "李强", "爸爸"), shownAfter(texts(members), "群成员(4人)", 5));
        shadowOf((ListView) members.findViewById(R.id.group_people_ls)).performItemClick(0);
        FriendDataActivity friend = next(FriendDataActivity.class);
        // The profile lists each label followed by its value, starting from the member's name, for
        // the first member clicked.
        assertEquals(Arrays.asList("王芳", "性别", "女", "地址", "杭州市", "身份", "妈妈", "手机号", "13800000001", "个性签名", "平安是福"),
                shownAfter(texts(friend), "王芳", 11));
    }

    @Test
    public void messagesListTheParentsNotices() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.main_ll4));
        click(main.meFragment.getView().findViewById(R.id.layout_xiaoxi));
        NewsActivity news = next(NewsActivity.class);
        waitFor(() -> texts(news).contains("明天春游请带好雨具"));
        assertEquals(Arrays.asList("明天春游请带好雨具", "明天春游，请给孩子准备雨具、水和午餐，早上7:50到校集合。", LocalDate.now() + " 09:00",
                "本周五下午提前放学"), shownAfter(texts(news), "明天春游请带好雨具", 4));
        // The notice list is checked for exactly 10 entries.
        assertEquals(10, ((ListView) news.findViewById(R.id.notice_class)).getAdapter().getCount());
    }
}
