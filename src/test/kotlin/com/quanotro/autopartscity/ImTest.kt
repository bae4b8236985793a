/*
 * Runs the IM screens under Robolectric. Before each test, login() starts TestServer, resets
 * IMCloud, marks the app as already launched and logs the fixed user into TIM. The tests then
 * build activities, click views and drain the main looper with idle() before reading views or
 * IMCloud state. One test sends a text from a shop's chat and checks both the chat and the
 * conversation list. One injects two incoming texts and reads the home tab badge. One kicks the
 * user out and follows the login intent that results.
 */
package com.quanotro.autopartscity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.ui.activity.IMMsgListActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.tim.ChatActivity
import com.tencent.imsdk.v2.IMCloud
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** IM: chat with a merchant from its detail screen, the conversation list, the unread badge, forced offline. */
@RunWith(RobolectricTestRunner::class)
class ImTest {
    /**
     * A getter, so every use reads the application Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The single user id that login(), the unread query and the kick-out all refer to.
     */
    private val me = "im-buyer"

    @Before
    fun login() {
        TestServer.start()
        // Reset before login, so counts such as the single unread message asserted below start
        // from IMCloud's reset state.
        IMCloud.get().reset()
        // commit() writes synchronously, so sp_isFirst is already false when any activity is
        // built.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        // Set before loginTim, so app code that reads AutoPartsApplication.userId sees the same id
        // that TIM logs in with.
        AutoPartsApplication.userId = me
        TIMUtils.loginTim(app, me, "sig-$me")
    }

    /**
     * Runs the tasks queued on the main looper, so clicks and IM callbacks take effect only after
     * this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects every Button in the tree depth-first, so the send button can be found by its label
     * alone.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun chatStartedFromAMerchantShowsTheSentTextAndTheMessageListListsIt() {
        val shop = Robolectric.buildActivity(ShopDetailActivity::class.java,
            Intent(app, ShopDetailActivity::class.java).putExtra("shopId", "a1")).setup().get()
        val name = shop.findViewById<TextView>(R.id.tv_shop_detail_company_name)
        // The shop name arrives asynchronously, so the test waits for non-empty text before
        // comparing it.
        TestServer.waitFor { name.text.isNotEmpty() }
        assertEquals("天河汽配商行", name.text.toString())

        shop.findViewById<View>(R.id.tv_2_chat).performClick()
        idle()
        // Robolectric only records started activities, so the recorded intent is taken from the
        // shadow and built into a real ChatActivity.
        val chatIntent = shadowOf(shop).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chatIntent.component!!.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        idle()
        val layout = chat.findViewById<ChatLayout>(R.id.chat_layout)
        layout.inputLayout.inputText.setText("有博世雨刮器吗")
        buttons(layout.inputLayout).first { it.text == "发送" }.performClick()
        idle()
        assertEquals(listOf("有博世雨刮器吗"), layout.messageLayout.messages.map { it.timMessage.textElem.text })
        // One unread message for the pair ("m1", me) shows that the chat opened from shop a1 talks
        // to m1.
        assertEquals(1, IMCloud.get().unread("m1", me))

        val list = Robolectric.buildActivity(IMMsgListActivity::class.java).setup().get()
        idle()
        val conversations = list.findViewById<ConversationLayout>(R.id.conversation_layout).conversations
        assertEquals(listOf("m1"), conversations.map { it.id })
        assertEquals("有博世雨刮器吗", conversations[0].lastMessage)
    }

    @Test
    fun arrivingMessagesShowTheSendersUnreadCountOnTheHomeTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The badge is found by position: the second child of the first tab's FrameLayout. A
        // change to the tab item layout breaks this lookup.
        val badge = (main.findViewById<CommonTabLayout>(R.id.ctl_main).getChildAt(0) as FrameLayout).getChildAt(1) as TextView
        assertEquals(View.GONE, badge.visibility)
        IMCloud.get().sendText("m2", me, "轮胎到货了")
        IMCloud.get().sendText("m2", me, "来看看吧")
        idle()
        assertEquals(View.VISIBLE, badge.visibility)
        // Two injected texts from m2 yield the count "2".
        assertEquals("2", badge.text.toString())
    }

    @Test
    fun forcedOfflineOpensLoginWithFlag1WhichLogsTheUserOut() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drops intents started during setup, so only launches after the kick-out are scanned.
        shadowOf(app).clearNextStartedActivities()
        IMCloud.get().kickOut(me)
        idle()
        // the tabs' own calls may meet the backend's 102 for this IM-only user and open a login of their own
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // A missing flag extra reads as 0, so only the forced-offline login matches.
        val intent = started.first { it.getIntExtra("flag", 0) == 1 }
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        // Building LoginActivity with the flag-1 intent leaves the user id empty.
        assertEquals("", AutoPartsApplication.userId)
    }
}
