package com.quanotro.autopartscity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.ui.activity.InteractionActivity
import com.quanotro.autopartscity.ui.activity.InteractionDetailActivity
import com.quanotro.autopartscity.ui.activity.MsgActivity
import com.quanotro.autopartscity.ui.activity.MsgDetailActivity
import com.quanotro.autopartscity.ui.activity.MsgSystemActivity
import com.quanotro.autopartscity.ui.activity.PhoneRecordActivity
import com.quanotro.autopartscity.ui.activity.PublishInteractionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The community jobs: posts, likes and comments in the feed, the message centre, the My tab's sign-in, call records. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
    }

    /** Registers [phone] as the company [company] in Guangzhou and logs it in. */
    private fun login(phone: String, company: String) {
        AutoPartsApplication.userBean = registerAndLogin(phone, company, "440100")
        AutoPartsApplication.cityId = "440100"
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list's rows that hold a view [id], laid out. */
    private fun rows(list: ViewGroup, id: Int): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(id) != null }
    }

    private fun publish(text: String) {
        val screen = Robolectric.buildActivity(PublishInteractionActivity::class.java,
            Intent(app, PublishInteractionActivity::class.java).putExtra("type", 2)).setup().get()
        screen.findViewById<EditText>(R.id.et_publish_interaction_content).setText(text)
        screen.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { screen.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    /** The feed, once it has loaded; its first row. */
    private fun feed(): Pair<InteractionActivity, () -> View> {
        val feed = Robolectric.buildActivity(InteractionActivity::class.java).setup().get()
        val list = feed.findViewById<IRecyclerView>(R.id.irv_interaction)
        TestServer.waitFor { list.iAdapter.itemCount > 0 }
        return feed to { rows(list, R.id.tv_interaction_top_content).first() }
    }

    @Test
    fun publishedPostLeadsTheFeedAndAnotherUsersLikeCommentAndReplyShowOnIt() {
        login("13900001101", "白云汽修厂")
        publish("求购博世雨刮一批")
        login("13900001102", "越秀配件行")
        val (feed, row) = feed()
        assertEquals("求购博世雨刮一批", row().findViewById<TextView>(R.id.tv_interaction_top_content).text.toString())
        assertEquals("白云汽修厂", row().findViewById<TextView>(R.id.tv_interaction_name).text.toString())

        row().findViewById<View>(R.id.tv_interaction_top_parise_num).performClick()
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_parise_num).text == "1" }
        assertTrue(row().findViewById<View>(R.id.tv_interaction_top_parise_num).isSelected)

        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        val input = feed.findViewById<EditText>(R.id.et_include_com_comment)
        assertEquals("评论：白云汽修厂", input.hint.toString())
        input.setText("有货，价格私聊")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text == "评论1" }
        assertEquals(View.GONE, row().findViewById<View>(R.id.ll_item_interaction_com_num).visibility)

        row().performClick()
        val detail = Robolectric.buildActivity(InteractionDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        val list = detail.findViewById<IRecyclerView>(R.id.irv_interaction_detail)
        TestServer.waitFor { list.iAdapter.itemCount > 0 }
        val comment = rows(list, R.id.tv_item_interaction_detail_com_content).single()
        assertEquals("有货，价格私聊", comment.findViewById<TextView>(R.id.tv_item_interaction_detail_com_content).text.toString())
        assertEquals("越秀配件行", comment.findViewById<TextView>(R.id.tv_item_interaction_detail_com_name).text.toString())

        comment.performClick()
        val input2 = detail.findViewById<EditText>(R.id.et_include_com_comment)
        assertEquals("回复：越秀配件行", input2.hint.toString())
        input2.setText("明天到店自提")
        detail.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        TestServer.waitFor { rows(list, R.id.tv_item_interaction_detail_com_content).flatMap { texts(it) }.any { "明天到店自提" in it } }
        assertTrue(rows(list, R.id.tv_item_interaction_detail_com_content).single().let(::texts).any { "明天到店自提" in it })
        assertEquals("1", row().findViewById<TextView>(R.id.tv_interaction_top_parise_num).text.toString())
    }

    @Test
    fun emptyCommentIsRefusedOnTheScreen() {
        login("13900001103", "海珠汽修")
        publish("店里新到一批机油")
        val (feed, row) = feed()
        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        feed.findViewById<EditText>(R.id.et_include_com_comment).setText("   ")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast())
        assertEquals("评论0", row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text.toString())
    }

    @Test
    fun messageCentreShowsTheLatestSystemMessageWhichOpensItsDetail() {
        login("13900001104", "番禺汽修")
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_msg_system_content).text.isNotEmpty() }
        assertEquals("春节物流安排", centre.findViewById<TextView>(R.id.tv_msg_system_content).text.toString())
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tv_msg_system_unread).visibility)

        centre.findViewById<View>(R.id.ll_msg_system).performClick()
        val system = Robolectric.buildActivity(MsgSystemActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val list = system.findViewById<IRecyclerView>(R.id.rv_msg_system)
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        val first = rows(list, R.id.tv_item_msg_system_title).first()
        assertEquals("春节物流安排", first.findViewById<TextView>(R.id.tv_item_msg_system_title).text.toString())
        first.performClick()
        val detail = Robolectric.buildActivity(MsgDetailActivity::class.java, shadowOf(system).nextStartedActivity).setup().get()
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.isNotEmpty() }
        assertEquals("春节物流安排", detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.toString())
        assertEquals("2020-01-20 09:00:00", detail.findViewById<TextView>(R.id.tv_msg_detail_time).text.toString())
    }

    @Test
    fun signInOnTheMyTabGivesPointsOnceAndIsRefusedAgainTheSameDay() {
        login("13900001105", "花都汽修")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrent(4)
        val score = main.findViewById<TextView>(R.id.tv_fragment_my_score)
        TestServer.waitFor { score.text == "0" }
        main.findViewById<View>(R.id.tv_fragment_my_sign).performClick()
        TestServer.waitFor { score.text == "5" }
        assertEquals("5", score.text.toString())
        assertEquals("已签到", main.findViewById<TextView>(R.id.tv_fragment_my_sign).text.toString())
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("+5积分"))

        ShadowToast.reset()
        main.findViewById<View>(R.id.tv_fragment_my_sign).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast())
        assertEquals("5", score.text.toString())
    }

    @Test
    fun callMadeFromAPostIsListedInTheCallRecords() {
        login("13900001106", "从化汽修")
        publish("收购旧轮胎")
        login("13900001107", "增城配件")
        val (_, row) = feed()
        row().findViewById<View>(R.id.iv_item_interaction_list_phone).performClick()
        Thread.sleep(2000) // the call record is sent in the background, with nothing to show for it

        val records = Robolectric.buildActivity(PhoneRecordActivity::class.java).setup().get()
        lateinit var names: List<String>
        TestServer.waitFor {
            names = texts(records.window.decorView)
            "从化汽修" in names
        }
        assertTrue(names.contains("从化汽修"))
        assertTrue(names.contains("13900001106"))
    }
}
