/*
 * Checks what app start-up leaves registered in RongIM and in the red packet SDK, and how red
 * packet pieces behave once user u1 has logged in. The backend is started once for the whole
 * class. Tests that need a user call login(), which drives the real login screen and then polls
 * PreferenceUtil until it reports a login. Message types and templates are compared as ordered
 * lists, so changing the order of registration at start-up breaks
 * startUpRegistersImTypesAndTemplates. The owner-name test depends on its listener surviving a
 * garbage collection.
 */
package com.cyneren.wfx.im;

import android.app.Activity;
import android.widget.EditText;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.message.im.provider.ContactNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.GroupNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.PostRichContentMessageProvider;
import com.cyneren.wfx.module.message.im.provider.YLGroupConversationProvider;
import com.cyneren.wfx.module.message.im.provider.YLPrivateConversationProvider;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.ralnebex.redpacket.ChatMessageUtils;
import com.ralnebex.redpacket.OwnerNameListenHelper;
import com.ralnebex.redpacket.YLRPActivity;
import com.ralnebex.redpacket.message.EmptyMessage;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacket.provider.NotificationMsgProvider;
import com.ralnebex.redpacket.provider.RedPacketMsgProvider;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.shopex.comm.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The IM and red packet set-up of ShopexApplication.onCreate, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImRedPacketTest {

    /** Before the app starts, so that its HTTPS client trusts the stand-in's new certificate. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Host.startBackend();
    }

    /**
     * Maps each object to its runtime class, keeping order and duplicates, so template instances
     * can be compared with assertEquals against a list of expected classes. An empty input gives
     * an empty list, and a null element would throw.
     */
    private static List<Class<?>> classes(List<?> objects) {
        List<Class<?>> classes = new ArrayList<>();
        for (Object o : objects) {
            classes.add(o.getClass());
        }
        return classes;
    }

    /** Logs u1 in through the login screen. */
    private static void login() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled in.
        Activity screen = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        // The click only starts the login. The answer arrives later, so the test polls for it
        // instead of asserting at once.
        screen.findViewById(R.id.btn_login).performClick();
        // The result of Host.waitFor is asserted, so a login that never completes in the time
        // given fails here rather than in some later, less clear assertion.
        assertTrue(Host.waitFor(() -> PreferenceUtil.getInstance().isLogin(), 10000));
    }

    @Test
    public void startUpRegistersImTypesAndTemplates() {
        RongIM im = RongIM.getInstance();
        // Checks which key start-up handed to RongIM.
        assertEquals("whh-rong-key", im.getAppKey());
        // There are five types: two from RongIM and three from the red packet library. Because the
        // list is ordered, both the set of types and their registration order are pinned.
        assertEquals(Arrays.asList(GroupNotificationMessage.class, FileMessage.class, EmptyMessage.class,
                NotificationMessage.class, RedPacketMessage.class), im.getMessageTypes());
        // The templates are provider instances, so classes() reduces them to their classes. There
        // are six: the app's providers, the red packet library's two, and RongIM's file item
        // provider.
        assertEquals(Arrays.asList(PostRichContentMessageProvider.class, ContactNotificationMessageProvider.class,
                NotificationMsgProvider.class, RedPacketMsgProvider.class, GroupNotificationMessageProvider.class,
                FileMessageItemProvider.class), classes(im.getMessageTemplates()));
        // Only the group and private conversation providers are expected, in that order.
        assertEquals(Arrays.asList(YLGroupConversationProvider.class, YLPrivateConversationProvider.class),
                classes(im.getConversationTemplates()));
    }

    @Test
    public void afterLoginTheRedPacketTokenAndUserAreTheServers() throws Exception {
        // The token is expected to carry u1, so the login has to come first.
        login();
        final RedPacket redPacket = RedPacket.getInstance();
        // Passes the callback the SDK already holds, so the test exercises the app's own callback
        // rather than one made for the test.
        redPacket.initRedPacket(RuntimeEnvironment.getApplication(), "AUTH_METHOD_SIGN",
                redPacket.getRPInitRedPacketCallback());
        // The token is filled in asynchronously. The test waits until it is non-null before
        // reading any of its fields.
        assertTrue(Host.waitFor(() -> redPacket.getTokenData() != null, 10000));

        TokenData token = redPacket.getTokenData();
        assertEquals("whh-partner", token.authPartner);
        assertEquals("u1", token.appUserId);
        // The timestamp and the sign change with each request, so only their presence is checked.
        assertNotNull(token.timestamp);
        assertNotNull(token.authSign);
        // RPKEY_WORD is a static that changedOwnerNameIsSetBack also writes, so it is checked by
        // value.
        assertEquals("WHH红包", YLRPActivity.RPKEY_WORD);
        // The SDK's synchronous user callback and RongIM must both report the same logged-in id.
        assertEquals("u1", redPacket.getRPInitRedPacketCallback().initCurrentUserSync().currentUserId);
        assertEquals("u1", RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void groupOfMoreThan200ComesBackWholeWithoutOwnShop() throws Exception {
        login();
        final List<List<RPUserBean>> answers = new ArrayList<>();
        // answers::add collects each delivery of the member list. The list is read only after the
        // first delivery arrives.
        RedPacket.getInstance().getRPGroupMemberListener().getGroupMember("g1", answers::add);
        assertTrue(Host.waitFor(() -> !answers.isEmpty(), 10000));

        List<RPUserBean> members = answers.get(0);
        // 230 is more than 200, so a result cut off at 200 fails on the size. A result that loses
        // either end fails on b1 or on b230.
        assertEquals(230, members.size());
        assertEquals("b1", members.get(0).userId);
        assertEquals("群成员1", members.get(0).userNickname);
        assertEquals("b230", members.get(229).userId);
        for (RPUserBean member : members) {
            // s1 is the shop id saved for this user's login (see LoginTest), and it must not
            // appear among the members.
            assertNotEquals("s1", member.userId);
        }
    }

    /**
     * Builds the text shown when a red packet is received, for a notification from the sender to
     * the receiver, as seen by the user id held in PreferenceUtil.
     */
    private static String text(String sendId, String sendName, String receiveId, String receiveName) {
        return ChatMessageUtils.getRedPacketReceiverBackMessageContent(RuntimeEnvironment.getApplication(),
                new NotificationMessage(sendId, sendName, receiveId, receiveName));
    }

    @Test
    public void receivedRedPacketTexts() {
        // The texts depend on who the current user is, so the id is set directly instead of going
        // through a login.
        PreferenceUtil.getInstance().setUserId("u1");
        // The three sentence cases are: the same other user sends and receives (u2 to u2), u1
        // receives u2's packet, and u3 receives u1's packet.
        assertEquals("你领取了自己的红包", text("u2", "小红", "u2", "小红"));
        assertEquals("你领取了小红的红包", text("u2", "小红", "u1", "王小店"));
        assertEquals("小明领取了你的红包", text("u1", "王小店", "u3", "小明"));
        // An empty sender id, or an empty receiver id with an empty name, gives an empty text
        // instead of a sentence.
        assertEquals("", text("", "小红", "u1", "王小店"));
        assertEquals("", text("u2", "小红", "", ""));
    }

    @Test
    public void changedOwnerNameIsSetBack() {
        // Sets the keyword here so this test does not depend on start-up or on test order.
        YLRPActivity.RPKEY_WORD = "WHH红包";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writes the keyword as the owner name straight away, as the next assertion shows, and
        // keeps listening for later changes.
        OwnerNameListenHelper.listenOwnerNameChanged(activity);
        assertEquals("WHH红包", RPPreferenceManager.getInstance().getOwnerName());

        // SharedPreferences hold their listeners weakly: the listener must outlive a collection.
        System.gc();
        // Another owner name is written. The listener must put the keyword back, which it can only
        // do if the gc above did not collect it.
        RPPreferenceManager.getInstance().setOwnerName("别人的红包");
        assertEquals("WHH红包", RPPreferenceManager.getInstance().getOwnerName());
    }
}
