/*
 * Drives the app's community, message-centre, My-tab, call-record, collection and publish screens
 * under Robolectric against TestServer, and checks what each screen shows once its requests have
 * been answered. Each test picks a user with login, which caches registered accounts in the
 * companion map and sets the static AutoPartsApplication user and city fields that the screens
 * read. A screen is built with Robolectric.buildActivity and then clicked. Whenever a click starts
 * another screen, the test takes that intent from shadowOf(...).nextStartedActivity and builds the
 * next activity from it, so the extras come from the app itself. Replies arrive asynchronously, so
 * assertions follow a TestServer.waitFor on a view condition, and list rows are read through rows,
 * which forces a layout first.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.LogisticsImgBean
import com.quanotro.autopartscity.bean.PhoneRecordListBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.utils.network.FileUploadWorks
import com.quanotro.autopartscity.ui.activity.MsgInquiryActivity
import com.quanotro.autopartscity.ui.activity.MsgOrderActivity
import com.quanotro.autopartscity.ui.activity.MyCollectionActivity
import com.quanotro.autopartscity.ui.activity.MyInteractionActivity
import com.quanotro.autopartscity.ui.activity.MyOrderActivity
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.ui.activity.PhoneRecordDetailActivity
import com.quanotro.autopartscity.ui.activity.TelegramRecordDetailActivity
import com.quanotro.autopartscity.ui.activity.UserCountActivity
import com.quanotro.autopartscity.ui.fragment.MyCollectionFragment
import com.quanotro.autopartscity.ui.fragment.PhoneRecordFragment
import com.quanotro.autopartscity.ui.fragment.TelegramRecordFragment
import com.quanotro.autopartscity.ui.second.activity.MyScoreActivity
import java.io.File
import android.app.Dialog
import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.Environment
import com.luck.picture.lib.PictureSelectorActivity
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.ui.activity.InteractionActivity
import com.quanotro.autopartscity.ui.activity.InteractionDetailActivity
import com.quanotro.autopartscity.ui.activity.MsgActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.MsgCommentActivity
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
    /**
     * A getter rather than a stored value: each access asks Robolectric again, so it returns the
     * application of the test that is running now and never one captured when the instance was
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Runs before every test, ahead of any activity being built.
        TestServer.start()
        // commit() writes synchronously, unlike apply(), so the flag is already stored in the
        // "default" preferences when the first screen of the test reads them.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
    }

    /** Registers [phone] as the company [company] in Guangzhou and logs it in; the second time, switches back to it. */
    private fun login(phone: String, company: String) {
        // getOrPut registers a phone only the first time it is seen. A later call with the same
        // phone reuses the cached bean and ignores the company passed, which is how tests switch
        // back to an earlier user within one test.
        AutoPartsApplication.userBean = accounts.getOrPut(phone) { registerAndLogin(phone, company, "440100") }
        // The !! cannot fail here because the line above has just assigned a non-null bean. The
        // user id the screens send is the bean's accountInfoId.
        AutoPartsApplication.userId = AutoPartsApplication.userBean!!.accountInfoId
        // Uses the same city code that was passed to registerAndLogin, so the screens query the
        // city the account was registered in.
        AutoPartsApplication.cityId = "440100"
    }

    private companion object {
        /**
         * Keyed by phone. It lives in the companion, so it outlasts the per-test instance JUnit
         * creates, and an entry stays for the rest of the class run; tests therefore use distinct
         * phones unless they mean to return to a user.
         */
        val accounts = HashMap<String, UserInfoBean>()
    }

    /**
     * Collects texts depth-first in child order. EditText and Button are TextViews, so their text
     * counts too, and leaf views of any other kind add nothing. An empty TextView still
     * contributes an empty string.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list's rows that hold a view [id], laid out. */
    private fun rows(list: ViewGroup, id: Int): List<View> {
        // A RecyclerView attaches item views only when it is laid out, so an exact 1080 by 6000
        // pixel measure and layout makes the adapter's current items appear as children. Any row
        // that would fall below 6000 pixels is not bound and is not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // Keeps only children that contain the given id. This drops any header, footer or refresh
        // views the list holds, so the result lines up with the adapter's data rows in on-screen
        // order.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(id) != null }
    }

    /**
     * Publishes a text-only post as the current user. Type 2 is the same type the feed's long
     * press starts, as checked in the publish-button test.
     */
    private fun publish(text: String) {
        // The intent is built by hand with only the type extra, so no picked media reach the
        // screen.
        val screen = Robolectric.buildActivity(PublishInteractionActivity::class.java,
            Intent(app, PublishInteractionActivity::class.java).putExtra("type", 2)).setup().get()
        screen.findViewById<EditText>(R.id.et_publish_interaction_content).setText(text)
        // tv_right is the screen's send action, both here and in publishMedia.
        screen.findViewById<View>(R.id.tv_right).performClick()
        // The screen finishing is the signal that the publish reply came back. The toast is
        // asserted only after that, so a refusal shown without finishing would fail at the wait
        // instead.
        TestServer.waitFor { screen.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    /** The feed, once it has loaded; its first row. */
    private fun feed(): Pair<InteractionActivity, () -> View> {
        // Each call builds a fresh InteractionActivity, which loads the feed from the server
        // again.
        val feed = Robolectric.buildActivity(InteractionActivity::class.java).setup().get()
        val list = feed.findViewById<IRecyclerView>(R.id.irv_interaction)
        // Waits only for the first page to be non-empty and does not check which posts it holds.
        TestServer.waitFor { list.iAdapter.itemCount > 0 }
        // Returns a function instead of a View because liking or commenting can rebind or replace
        // the row's view. Calling row() again re-lays out the list and fetches the current first
        // row, so no stale view is asserted on.
        return feed to { rows(list, R.id.tv_interaction_top_content).first() }
    }

    @Test
    fun publishedPostLeadsTheFeedAndAnotherUsersLikeCommentAndReplyShowOnIt() {
        // The author posts as the first user, and the second login switches the static user so
        // that the like and comment come from another account.
        login("13900001101", "白云汽修厂")
        publish("求购博世雨刮一批")
        login("13900001102", "越秀配件行")
        val (feed, row) = feed()
        // row() is the first feed row, so this passes only when the new post leads the feed and
        // shows its author's company name.
        assertEquals("求购博世雨刮一批", row().findViewById<TextView>(R.id.tv_interaction_top_content).text.toString())
        assertEquals("白云汽修厂", row().findViewById<TextView>(R.id.tv_interaction_name).text.toString())

        // The like count view itself is the click target.
        row().findViewById<View>(R.id.tv_interaction_top_parise_num).performClick()
        // The count goes to "1" only after the server has answered. isSelected is then checked as
        // the liked state of the same view.
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_parise_num).text == "1" }
        assertTrue(row().findViewById<View>(R.id.tv_interaction_top_parise_num).isSelected)

        // Opening the comment input on the feed fills its hint with the post author's name.
        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        val input = feed.findViewById<EditText>(R.id.et_include_com_comment)
        assertEquals("评论：白云汽修厂", input.hint.toString())
        input.setText("有货，价格私聊")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        // The awaited text is the row's comment count after one comment, built from the label and
        // the number.
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text == "评论1" }
        // Even with one comment, the row's comment-count block stays hidden on the feed.
        assertEquals(View.GONE, row().findViewById<View>(R.id.ll_item_interaction_com_num).visibility)

        row().performClick()
        // Clicking the row starts the detail screen, and building it from the started intent
        // carries whatever post extras the feed put there.
        val detail = Robolectric.buildActivity(InteractionDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        val list = detail.findViewById<IRecyclerView>(R.id.irv_interaction_detail)
        TestServer.waitFor { list.iAdapter.itemCount > 0 }
        // single() fails unless exactly one comment row is laid out.
        val comment = rows(list, R.id.tv_item_interaction_detail_com_content).single()
        assertEquals("有货，价格私聊", comment.findViewById<TextView>(R.id.tv_item_interaction_detail_com_content).text.toString())
        assertEquals("越秀配件行", comment.findViewById<TextView>(R.id.tv_item_interaction_detail_com_name).text.toString())

        // Clicking a comment row switches the shared input to a reply aimed at that commenter,
        // which the new hint shows.
        comment.performClick()
        val input2 = detail.findViewById<EditText>(R.id.et_include_com_comment)
        assertEquals("回复：越秀配件行", input2.hint.toString())
        input2.setText("明天到店自提")
        detail.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        // The reply is searched for in the texts of every comment row because it is drawn inside
        // the comment's row.
        TestServer.waitFor { rows(list, R.id.tv_item_interaction_detail_com_content).flatMap { texts(it) }.any { "明天到店自提" in it } }
        // The comment list still has exactly one top-level row, so the reply did not become a
        // separate comment.
        assertTrue(rows(list, R.id.tv_item_interaction_detail_com_content).single().let(::texts).any { "明天到店自提" in it })
        // The feed activity was not rebuilt, so this checks that its first row still shows the
        // single like after the detail screen was used.
        assertEquals("1", row().findViewById<TextView>(R.id.tv_interaction_top_parise_num).text.toString())
    }

    @Test
    fun aReplyFromACompanyWhoseNameHoldsAColonShowsUnderTheComment() {
        // The company name contains a full-width colon, the same character the reply line uses
        // between name and text.
        login("13813130403", "越秀配件行：二店")
        publish("收旧电瓶")
        val (feed, row) = feed()
        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        feed.findViewById<EditText>(R.id.et_include_com_comment).setText("几块？")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text == "评论1" }

        row().performClick()
        val detail = Robolectric.buildActivity(InteractionDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        val list = detail.findViewById<IRecyclerView>(R.id.irv_interaction_detail)
        TestServer.waitFor { list.iAdapter.itemCount > 0 }
        // The author replies to their own comment, so both names in the reply line are the same.
        rows(list, R.id.tv_item_interaction_detail_com_content).single().performClick()
        detail.findViewById<EditText>(R.id.et_include_com_comment).setText("二十块")
        detail.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        TestServer.waitFor { rows(list, R.id.tv_item_interaction_detail_com_content).flatMap { texts(it) }.any { "二十块" in it } }
        // Expected line: replier name, the reply word, the replied-to name, a full-width colon,
        // then the text. Because the name itself holds a colon, the whole name must appear twice,
        // uncut.
        assertTrue(texts(rows(list, R.id.tv_item_interaction_detail_com_content).single()).contains("越秀配件行：二店回复越秀配件行：二店：二十块"))
    }

    @Test
    fun emptyCommentIsRefusedOnTheScreen() {
        login("13900001103", "海珠汽修")
        publish("店里新到一批机油")
        val (feed, row) = feed()
        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        // The input holds only spaces, so the content is blank once trimmed.
        feed.findViewById<EditText>(R.id.et_include_com_comment).setText("   ")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        // Asserted straight after the click with no wait, so the refusal must be decided on the
        // screen before any request goes out.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast())
        // The count stays at zero because no comment was stored.
        assertEquals("评论0", row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text.toString())
    }

    @Test
    fun messageCentreShowsTheLatestSystemMessageWhichOpensItsDetail() {
        login("13900001104", "番禺汽修")
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        // The centre fills the latest system message asynchronously, so the wait is on non-empty
        // text.
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_msg_system_content).text.isNotEmpty() }
        assertEquals("春节物流安排", centre.findViewById<TextView>(R.id.tv_msg_system_content).text.toString())
        // The unread marker is visible because this new account has not opened the system
        // messages.
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tv_msg_system_unread).visibility)

        centre.findViewById<View>(R.id.ll_msg_system).performClick()
        val system = Robolectric.buildActivity(MsgSystemActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val list = system.findViewById<IRecyclerView>(R.id.rv_msg_system)
        // Waits for exactly two items, so both the count and the arrival of the reply are checked.
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        // The first row must be the same message the centre showed as the latest.
        val first = rows(list, R.id.tv_item_msg_system_title).first()
        assertEquals("春节物流安排", first.findViewById<TextView>(R.id.tv_item_msg_system_title).text.toString())
        first.performClick()
        val detail = Robolectric.buildActivity(MsgDetailActivity::class.java, shadowOf(system).nextStartedActivity).setup().get()
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.isNotEmpty() }
        assertEquals("春节物流安排", detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.toString())
        // The time is asserted as the full year-to-seconds string.
        assertEquals("2020-01-20 09:00:00", detail.findViewById<TextView>(R.id.tv_msg_detail_time).text.toString())
    }

    @Test
    fun signInOnTheMyTabGivesPointsOnceAndIsRefusedAgainTheSameDay() {
        login("13900001105", "花都汽修")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 4 selects the My tab here; the views below belong to its fragment.
        main.setCurrent(4)
        val score = main.findViewById<TextView>(R.id.tv_fragment_my_score)
        // A fresh account starts at zero points; waiting for "0" also waits for the user info to
        // load.
        TestServer.waitFor { score.text == "0" }
        main.findViewById<View>(R.id.tv_fragment_my_sign).performClick()
        // One sign-in raises the score from 0 to 5, the same amount the dialog shows.
        TestServer.waitFor { score.text == "5" }
        assertEquals("5", score.text.toString())
        assertEquals("已签到", main.findViewById<TextView>(R.id.tv_fragment_my_sign).text.toString())
        // The points dialog is read through its window's decor view, so text anywhere in it is
        // found.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("+5积分"))

        // Clearing the toasts means the wait below can only be satisfied by a toast from the
        // second click, not by an earlier one.
        ShadowToast.reset()
        main.findViewById<View>(R.id.tv_fragment_my_sign).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast())
        // The refused second sign-in leaves the score at 5.
        assertEquals("5", score.text.toString())

        // rl_list is the points record list; it is read through rows, which works on any
        // ViewGroup.
        val records = Robolectric.buildActivity(MyScoreActivity::class.java).setup().get().findViewById<ViewGroup>(R.id.rl_list)
        TestServer.waitFor { rows(records, R.id.tv_income).isNotEmpty() }
        // Exactly one record is expected, its way and income joined by a space.
        assertEquals(listOf("每日签到 +5积分"), rows(records, R.id.tv_income).map {
            "${it.findViewById<TextView>(R.id.tv_way).text} ${it.findViewById<TextView>(R.id.tv_income).text}" })

        // account returns something assignable by key; changing the stored sign date lets a new
        // main screen see the sign-in as not yet done today.
        account("13900001105")["signDate"] = "2020-01-01" // a day gone by: the My tab offers the sign-in again
        // A new MainActivity is built because the first one already shows the signed-in state.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        later.setCurrent(4)
        // The score of 5 carries over, and only the sign button returns to its unsigned label.
        TestServer.waitFor { later.findViewById<TextView>(R.id.tv_fragment_my_score).text == "5" }
        assertEquals("签到", later.findViewById<TextView>(R.id.tv_fragment_my_sign).text.toString())
    }

    @Test
    fun callMadeFromAPostIsListedInTheCallRecords() {
        // The author posts first; the caller is a second account.
        login("13900001106", "从化汽修")
        publish("收购旧轮胎")
        login("13900001107", "增城配件")
        val (_, row) = feed()
        // The phone icon on the first feed row places the call to the post's author.
        row().findViewById<View>(R.id.iv_item_interaction_list_phone).performClick()
        Thread.sleep(2000) // the call record is sent in the background, with nothing to show for it

        // The records screen is built only after the sleep, so the call record has had time to be
        // stored.
        val records = Robolectric.buildActivity(PhoneRecordActivity::class.java).setup().get()
        // Assigned inside the wait so that the asserts below read the texts from the last check.
        lateinit var names: List<String>
        TestServer.waitFor {
            // Reads the whole window, which includes the pages of the records screen.
            names = texts(records.window.decorView)
            "从化汽修" in names
        }
        assertTrue(names.contains("从化汽修"))
        // The author's phone number is shown as well as the name.
        assertTrue(names.contains("13900001106"))
    }

    /** A file of [bytes] bytes named [name], as a picker hands it over. */
    private fun media(name: String, bytes: Int) = File(app.cacheDir, name).apply { writeBytes(ByteArray(bytes) { it.toByte() }) }.path

    /** The publish screen of [type] (0 images, 1 video) once the media the picker handed over are uploaded. */
    private fun publishScreen(type: Int, vararg paths: String): PublishInteractionActivity {
        // The paths go in as an ArrayList under "data", the same form the feed's publish button is
        // checked to send.
        val screen = Robolectric.buildActivity(PublishInteractionActivity::class.java, Intent(app, PublishInteractionActivity::class.java)
            .putExtra("type", type).putExtra("data", arrayListOf(*paths))).setup().get()
        val picked = screen.findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic)
        // Waits for paths.size + 1 items capped at 9 for images and at 1 otherwise. For example,
        // two images give min(3, 9) = 3, and one video gives min(2, 1) = 1. Waiting for VISIBLE as
        // well ties the wait to the list being shown after the media were handled.
        TestServer.waitFor { picked.visibility == View.VISIBLE && picked.adapter!!.itemCount == minOf(paths.size + 1, if (type == 0) 9 else 1) }
        assertEquals(View.VISIBLE, picked.visibility)
        return screen
    }

    /** Publishes [text] with the media of [type] that the picker handed over. */
    private fun publishMedia(type: Int, text: String, vararg paths: String, screen: PublishInteractionActivity = publishScreen(type, *paths)) {
        screen.findViewById<EditText>(R.id.et_publish_interaction_content).setText(text)
        screen.findViewById<View>(R.id.tv_right).performClick()
        // Finishing is again the sign that the reply arrived, as in publish.
        TestServer.waitFor { screen.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    /** The media tiles of the feed's first post: for each, whether it shows the video mark. */
    private fun firstPostMedia(): List<Boolean> {
        // Builds its own feed screen, separate from any feed the caller holds.
        val (_, row) = feed()
        // The nested picture grid is read right after row(); that call lays out the feed list,
        // which also lays out this grid, so its tiles are children here.
        val pics = row().findViewById<RecyclerView>(R.id.rv_item_interaction_pic)
        // One Boolean per tile, true where the video mark is shown.
        return (0 until pics.childCount).map { pics.getChildAt(it).findViewById<View>(R.id.iv_video_i).visibility == View.VISIBLE }
    }

    @Test
    fun aPostWithTwoImagesShowsBothInTheFeed() {
        login("13900001111", "黄埔汽修")
        // The two files differ in size and name. Type 0 sends them as images.
        publishMedia(0, "新到刹车片两款", media("pad1.jpg", 2048), media("pad2.jpg", 4096))
        val (_, row) = feed()
        assertEquals("新到刹车片两款", row().findViewById<TextView>(R.id.tv_interaction_top_content).text.toString())
        // Two tiles, neither marked as video.
        assertEquals(listOf(false, false), firstPostMedia())
    }

    @Test
    fun aPostWithAVideoShowsItMarkedAsVideo() {
        login("13900001112", "南沙汽修")
        // Type 1 sends the file as a video; a single tile with the mark is expected.
        publishMedia(1, "发动机异响录像", media("engine.mp4", 8192))
        assertEquals(listOf(true), firstPostMedia())
    }

    @Test
    fun aPictureRemovedBeforeSendingIsNotPosted() {
        login("13900001126", "花都配件城")
        // Two pictures give three items by the rule in publishScreen.
        val screen = publishScreen(0, media("a.png", 1024), media("b.png", 2048))
        val picked = screen.findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic)
        // Deletes the first picture through its own delete icon.
        rows(picked, R.id.iv_item_pic_del).first().findViewById<View>(R.id.iv_item_pic_del).performClick()
        // Removing one picture drops the count from 3 to 2, which is one picture plus the extra
        // item.
        assertEquals(2, picked.adapter!!.itemCount)
        // Reuses the same screen so the shortened media list is what gets sent.
        publishMedia(0, "只剩一张图", screen = screen)
        // Only one tile reaches the feed.
        assertEquals(listOf(false), firstPostMedia())
    }

    @Test
    fun aPostWithMediaButNoTextIsRefused() {
        login("13900001127", "白云二手件")
        val screen = publishScreen(0, media("c.jpg", 1024))
        // The media are present, but the text is blank once trimmed.
        screen.findViewById<EditText>(R.id.et_publish_interaction_content).setText("  ")
        screen.findViewById<View>(R.id.tv_right).performClick()
        // Checked with no wait, so the screen refuses before sending anything.
        assertEquals("请输入您想发布的内容", ShadowToast.getTextOfLatestToast())
        // The screen stays open after the refusal.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun aLongVideoPickedOnThePublishScreenIsSentOnlyWhenConfirmed() {
        login("13900001131", "南沙长视频汽修")
        // Starts with one short video picked, so the list is showing.
        val screen = publishScreen(1, media("short.mp4", 1024))
        val picked = screen.findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic)
        // Deleting the only video clears the slot, so a new pick can be made.
        rows(picked, R.id.iv_item_pic_del).single().findViewById<View>(R.id.iv_item_pic_del).performClick()
        // The long video is written under the public movies directory, where the picker built
        // below must find it for the test to pass.
        val long = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }, "drive.mp4")
            .apply { writeBytes(ByteArray(4096)) }
        // The shadow retriever reports a duration of 75000 ms for this path: 75000 / 1000 = 75 s,
        // that is 1 minute 15 seconds, shown as 01:15 in the prompt checked below.
        ShadowMediaMetadataRetriever.addMetadata(long.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "75000")
        // Runs one pick from the publish screen's media button through the album entry. The picker
        // activity is built from the for-result intent, and its result code and intent are fed
        // back to the screen as if the picker had returned.
        fun pickVideo(): Dialog {
            screen.findViewById<View>(R.id.iv_publish_interaction_lab).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
            val pick = shadowOf(screen).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
            shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            // Returns the latest dialog, which is expected to be the duration prompt raised by the
            // result.
            return ShadowDialog.getLatestDialog()
        }
        val ask = pickVideo()
        // The prompt's own text is passed as the failure message, so a mismatch shows what was
        // actually displayed.
        assertTrue(ask.findViewById<TextView>(R.id.tv_notice_text).text.toString(), ask.findViewById<TextView>(R.id.tv_notice_text).text.contains("视频总时长：01:15"))
        ask.findViewById<View>(R.id.tv_cancel).performClick()
        // After cancelling, the latest dialog is still the prompt, so no later dialog was opened.
        assertTrue(ShadowDialog.getLatestDialog() === ask)       // no upload started
        // With the first video deleted and the long one declined, the list stays hidden.
        assertEquals(View.GONE, picked.visibility)

        // The second pick is confirmed, and only then does the list show the video.
        pickVideo().findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { picked.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, picked.visibility)
    }

    @Test
    fun theFeedsPublishButtonHandsOnPickedPhotosAndItsLongPressOpensATextPost() {
        login("13900001132", "白云发帖汽修")
        val photos = listOf("hub1.jpg", "hub2.jpg").map {
            // Two small photos in the public pictures directory for the picker to hand back.
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, it).apply { writeBytes(ByteArray(512)) }.path
        }
        val feed = Robolectric.buildActivity(InteractionActivity::class.java).setup().get()
        // A plain click on the feed's right action opens the media choice; a long press is checked
        // further down.
        feed.findViewById<View>(R.id.tv_interaction_right).performClick()
        allowAsked(feed)     // a fresh install: the camera and storage prompts are answered
        // The album entry appears only after the permission answers, so the wait is on the dialog
        // that holds it.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_album) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        // The picker launch is recorded both as a for-result start and among the started
        // activities.
        val pick = shadowOf(feed).nextStartedActivityForResult
        // Discarding the plain record of the picker here makes the next nextStartedActivity the
        // screen opened with the picker's result.
        shadowOf(feed).nextStartedActivity
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        shadowOf(feed).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val images = shadowOf(feed).nextStartedActivity
        assertEquals(PublishInteractionActivity::class.java.name, images.component!!.className)
        assertEquals(0, images.getIntExtra("type", -1))
        // The photo paths are compared as sets, so their order is not checked.
        assertEquals(photos.toSet(), (images.getSerializableExtra("data") as List<*>).toSet())

        // The long press skips the picker and opens a text post directly.
        feed.findViewById<View>(R.id.tv_interaction_right).performLongClick()
        val text = shadowOf(feed).nextStartedActivity
        assertEquals(PublishInteractionActivity::class.java.name, text.component!!.className)
        // Type 2 is the text post type that publish also uses.
        assertEquals(2, text.getIntExtra("type", -1))
    }

    /** The user calls the author of the feed's first post from the feed; waits till the call is recorded. */
    private fun callFirstPost() {
        val (_, row) = feed()
        row().findViewById<View>(R.id.iv_item_interaction_list_phone).performClick()
        // Instead of a fixed sleep, this waits by querying the current user's own call records
        // from the server until page 1 holds an entry. That user is the caller, so the call has
        // been stored.
        TestServer.waitFor {
            call<CommonBean<PhoneRecordListBean>> { NetWorks.getPhoneRecord(AutoPartsApplication.userId, hashMapOf("page" to "1"), it) }
                .`object`.dialList.isNotEmpty()
        }
    }

    /** The list of the page of [type] in the call records, once it shows [text]. */
    private fun recordsPage(records: FragmentActivity, type: Class<*>, text: String): View {
        lateinit var page: View
        TestServer.waitFor {
            // The fragment is looked up again on every check, so a page whose fragment or view
            // appears late is still found.
            page = records.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
            // The page is returned only once its texts contain the expected name.
            text in texts(page)
        }
        return page
    }

    @Test
    fun theCalledSeesTheIncomingCallAndBothSidesOpenTheirCallDetails() {
        login("13900001113", "天河变速箱")
        publish("出售二手变速箱")
        login("13900001114", "荔湾汽修")
        // The second account calls the first post's author.
        callFirstPost()
        val mine = Robolectric.buildActivity(PhoneRecordActivity::class.java).setup().get()
        // The caller's outgoing page lists the author's company.
        val outgoing = recordsPage(mine, PhoneRecordFragment::class.java, "天河变速箱")
        // The outgoing list has exactly one row, and its click opens the call detail.
        rows(outgoing.findViewById(R.id.irv_fragment_phone_record), R.id.tv_item_phone_record_name).single().performClick()
        val dialled = Robolectric.buildActivity(PhoneRecordDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        // The detail shows the author's phone number.
        TestServer.waitFor { "13900001113" in texts(dialled.window.decorView) }
        assertTrue(texts(dialled.window.decorView).contains("13900001113"))

        // Switches back to the author through the cached account.
        login("13900001113", "天河变速箱")
        val theirs = Robolectric.buildActivity(PhoneRecordActivity::class.java).setup().get()
        // Selects the second page so that the incoming-call fragment is in place and showing
        // before it is read.
        theirs.findViewById<ViewPager>(R.id.vp_phone_record).currentItem = 1
        val incoming = recordsPage(theirs, TelegramRecordFragment::class.java, "荔湾汽修")
        val row = rows(incoming.findViewById(R.id.irv_fragment_phone_record), R.id.tv_item_telegram_record_name).single()
        // The incoming row shows the caller's phone number.
        assertEquals("13900001114", row.findViewById<TextView>(R.id.tv_item_telegram_record_phone).text.toString())
        row.performClick()
        val answered = Robolectric.buildActivity(TelegramRecordDetailActivity::class.java, shadowOf(theirs).nextStartedActivity).setup().get()
        val list = answered.findViewById<IRecyclerView>(R.id.irv_telegram_record_detail)
        // The answered-call detail lists exactly one entry, the caller.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        assertEquals("荔湾汽修", rows(list, R.id.tv_item_telegram_record_name).single().findViewById<TextView>(R.id.tv_item_telegram_record_name).text.toString())
    }

    @Test
    fun aCallReceivedIsABusinessLeadInTheMessageCentre() {
        // The author posts; the second account then calls, and the author returns to read the
        // lead.
        login("13900001115", "白云轮胎")
        publish("轮胎特价")
        login("13900001116", "天河快修")
        callFirstPost()
        login("13900001115", "白云轮胎")
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_bus_notice_content).text.isNotEmpty() }
        // The lead begins with the caller's company and, in full-width brackets, their phone
        // number.
        assertTrue(centre.findViewById<TextView>(R.id.tv_bus_notice_content).text.startsWith("天河快修（13900001116）"))
        // The lead is unread because the author has not opened the leads list yet.
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tv_bus_notice_unread).visibility)
        centre.findViewById<View>(R.id.ll_bus_notice).performClick()
        val leads = Robolectric.buildActivity(MsgSystemActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        // The same MsgSystemActivity class serves the leads; its title tells it apart from the
        // system messages.
        assertEquals("商机提醒", leads.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = leads.findViewById<IRecyclerView>(R.id.rv_msg_system)
        // Exactly one lead, from the single call.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        rows(list, R.id.tv_item_msg_system_title).single().performClick()
        val detail = Robolectric.buildActivity(MsgDetailActivity::class.java, shadowOf(leads).nextStartedActivity).setup().get()
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.isNotEmpty() }
        // The lead's detail title names the caller.
        assertEquals("天河快修来电咨询", detail.findViewById<TextView>(R.id.tv_msg_detail_title).text.toString())
    }

    @Test
    fun aCommentOnAPostIsListedInItsAuthorsCommentMessages() {
        login("13900001117", "番禺配件")
        publish("收旧电瓶")
        // The second account comments on the author's post from the feed.
        login("13900001118", "顺德汽修")
        val (feed, row) = feed()
        row().findViewById<View>(R.id.tv_interaction_top_comment).performClick()
        feed.findViewById<EditText>(R.id.et_include_com_comment).setText("十个电瓶")
        feed.findViewById<View>(R.id.tv_include_com_comment_send).performClick()
        TestServer.waitFor { row().findViewById<TextView>(R.id.tv_interaction_top_comment_num).text == "评论1" }
        // Switches back to the author to read their comment messages.
        login("13900001117", "番禺配件")
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_msg_comment_content).text.isNotEmpty() }
        // The centre previews the comment's text.
        assertEquals("十个电瓶", centre.findViewById<TextView>(R.id.tv_msg_comment_content).text.toString())
        centre.findViewById<View>(R.id.ll_msg_comment).performClick()
        val comments = Robolectric.buildActivity(MsgCommentActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val list = comments.findViewById<IRecyclerView>(R.id.irv_msg_comment)
        // Exactly one comment message, from the single comment.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        val comment = rows(list, R.id.tv_item_msg_comment_name).single()
        assertEquals("顺德汽修", comment.findViewById<TextView>(R.id.tv_item_msg_comment_name).text.toString())
        // The comment text sits in the row's reply-content view.
        assertEquals("十个电瓶", comment.findViewById<TextView>(R.id.tv_item_msg_comment_reply_content).text.toString())
    }

    /** Places an unpaid order of [amount] with no goods, as the pay screens do. */
    private fun placeOrder(amount: String) = call<CommonBean<InquiryOrderAddBean>> {
        NetWorks.addOrder(AutoPartsApplication.userId, hashMapOf("receiverName" to "赵六", "receiverPhone" to "13900001119",
            "addressArea" to "广东省广州市天河区", "addressInfo" to "天河路2号", "addressId" to "", "totalAmount" to amount,
            "needInvioce" to "0", "invioceAmount" to "0", "payType" to "", "remark" to ""), it)
    }

    @Test
    fun anOrderPlacedIsListedInTheOrderMessagesAndOpensItsDetail() {
        login("13900001119", "越秀快修")
        // One unpaid order for the current user.
        placeOrder("120.00")
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_msg_order_content).text.isNotEmpty() }
        // The preview ends with the unpaid status after a full-width colon.
        assertTrue(centre.findViewById<TextView>(R.id.tv_msg_order_content).text.endsWith("：待付款"))
        // The order message is unread until its list is opened.
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tv_msg_order_unread).visibility)
        centre.findViewById<View>(R.id.ll_msg_order).performClick()
        val orders = Robolectric.buildActivity(MsgOrderActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val list = orders.findViewById<IRecyclerView>(R.id.rv_msg_order)
        // Exactly one order message, for the single order.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        rows(list, R.id.tv_item_msg_order_content).single().performClick()
        // Only the started intent is checked; the order detail screen itself is not built.
        assertEquals(OrderDetailActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        // A new centre reloads the counts after the order list has been opened.
        val again = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { again.findViewById<TextView>(R.id.tv_msg_order_content).text.isNotEmpty() }
        // Opening the order messages cleared the unread marker.
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_msg_order_unread).visibility)
    }

    @Test
    fun anInquiryPublishedIsListedInTheInquiryMessagesAsWaitingForQuotes() {
        login("13900001125", "花都询价汽修")
        // Publishes a photo inquiry directly through the upload call, with one car image and one
        // list image sent under the two form field names given.
        call<CommonBean<Any>> {
            FileUploadWorks.publishInquiryTypeTwo(app, AutoPartsApplication.userId, hashMapOf("vinCode" to "LSVAU2180N2183294",
                "productType.productTypeId" to "ct1", "carType" to "", "quality" to "", "remark" to ""),
                listOf(media("car.jpg", 1024)), listOf(media("list.jpg", 1024)), "carImg_file", "listImg_file", it)
        }
        val centre = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        TestServer.waitFor { centre.findViewById<TextView>(R.id.tv_msg_inquiry_content).text.isNotEmpty() }
        // The preview shows the waiting-for-quotes state followed by the inquiry kind.
        assertEquals("等待商家报价：拍照询价", centre.findViewById<TextView>(R.id.tv_msg_inquiry_content).text.toString())
        centre.findViewById<View>(R.id.ll_msg_inquiry).performClick()
        val inquiries = Robolectric.buildActivity(MsgInquiryActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val list = inquiries.findViewById<IRecyclerView>(R.id.rv_msg_inquiry)
        // Exactly one inquiry message.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        // The row title reports the inquiry as published.
        assertEquals("询价已发布", rows(list, R.id.tv_item_inquiry_msg_title).single().findViewById<TextView>(R.id.tv_item_inquiry_msg_title).text.toString())
    }

    /** The My tab of a fresh main screen. */
    private fun myTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.setCurrent(4) }

    /** Opens the My tab's menu entry [name] and returns the screen it starts. */
    private fun menu(main: MainActivity, name: String): Intent {
        // The menu grid is located inside the My tab of the given main screen.
        val grid = main.findViewById<RecyclerView>(R.id.rv_fragment_my_bottom)
        // Clicks the first laid-out entry whose label matches exactly; first throws if no entry
        // matches.
        rows(grid, R.id.tv_item_my_bottom).first { it.findViewById<TextView>(R.id.tv_item_my_bottom).text == name }.performClick()
        // Returns the intent the click started so that the caller can build that screen from it.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theMyTabCountsUnpaidOrdersAndOpensThem() {
        login("13900001120", "海珠快修")
        // Two unpaid orders for the same user.
        placeOrder("60.00")
        placeOrder("80.00")
        val main = myTab()
        val unpaid = main.findViewById<TextView>(R.id.tv_my_order_unpay_num)
        // The badge is hidden until the unpaid count arrives.
        TestServer.waitFor { unpaid.visibility == View.VISIBLE }
        // The badge shows the number of unpaid orders, 2 here.
        assertEquals("2", unpaid.text.toString())
        // The other order badge stays hidden, since nothing is in that state.
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_my_order_dsx_num).visibility)
        main.findViewById<View>(R.id.rl_fragment_my_unpay).performClick()
        val orders = shadowOf(main).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, orders.component!!.className)
        // The unpaid entry opens the order list at position 1; the default of 0 would fail this.
        assertEquals(1, orders.getIntExtra("position", 0))
    }

    @Test
    fun theUserCountFromTheMyTabMenuFindsAccountsByCompanyName() {
        // The two accounts are registered without login, so they are not cached and are not the
        // current user. The login after them sets a third account as current.
        registerAndLogin("13900001121", "从化统计甲汽修", "440100")
        registerAndLogin("13900001122", "从化统计乙汽修", "440100")
        login("13900001123", "增城汽修")
        val screen = Robolectric.buildActivity(UserCountActivity::class.java, menu(myTab(), "用户量")).setup().get()
        val list = screen.findViewById<IRecyclerView>(R.id.irv_user_count)
        TestServer.waitFor { list.iAdapter.itemCount > 0 } // the unfiltered list answered, so it can't land after the search
        screen.findViewById<EditText>(R.id.et_include_search_com).setText("从化统计")
        screen.findViewById<View>(R.id.tv_include_search_com).performClick()
        // The search must narrow the list to exactly the two accounts whose names contain the
        // keyword.
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        val names = rows(list, R.id.tv_item_user_count_name).map { it.findViewById<TextView>(R.id.tv_item_user_count_name).text.toString() }
        // The account registered second is listed first.
        assertEquals(listOf("从化统计乙汽修", "从化统计甲汽修"), names)
        // The first row's phone belongs to that later account.
        assertEquals("13900001122", rows(list, R.id.tv_item_user_count_phone).first().findViewById<TextView>(R.id.tv_item_user_count_phone).text.toString())
    }

    @Test
    fun myPostsFromTheMyTabMenuListOnlyTheUsersOwnPosts() {
        // One post from another account, which must not be listed.
        login("13900001129", "荔湾别家汽修")
        publish("别家的帖子")
        login("13900001130", "荔湾本店汽修")
        // The two posts are published in order, first then second.
        publish("本店第一帖")
        publish("本店第二帖")
        val screen = Robolectric.buildActivity(MyInteractionActivity::class.java, menu(myTab(), "我的发布")).setup().get()
        val list = screen.findViewById<IRecyclerView>(R.id.irv_interaction)
        // Only the current user's two posts are listed.
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        // The newer post comes first.
        assertEquals(listOf("本店第二帖", "本店第一帖"),
            rows(list, R.id.tv_interaction_top_content).map { it.findViewById<TextView>(R.id.tv_interaction_top_content).text.toString() })
    }

    @Test
    fun aGuestTappingMyCollectionInTheMenuIsSentToLogIn() {
        // Clears the user id and the bean so the screens treat the user as not logged in.
        AutoPartsApplication.userId = ""
        AutoPartsApplication.userBean = null
        val main = myTab()
        // The collection entry starts the login screen instead.
        assertEquals(LoginActivity::class.java.name, menu(main, "我的收藏").component!!.className)
        // Drains every remaining started intent until none is left.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        // Fails with the list of started screens if the collection screen was also started.
        assertTrue(started.toString(), MyCollectionActivity::class.java.name !in started)
    }

    @Test
    fun myCollectionSearchNarrowsTheGoodsToTheKeyword() {
        login("13900001128", "天河搜索汽修")
        // Collects two products for the current user, so the server holds exactly these
        // collections.
        for (id in listOf("g1", "g3")) {
            call<CommonBean<LogisticsImgBean>> { NetWorks.collectAll(AutoPartsApplication.userId, hashMapOf("targetId" to id, "targetType" to "PRODUCT"), it) }
        }
        // Position 1 is passed directly instead of going through the menu.
        val screen = Robolectric.buildActivity(MyCollectionActivity::class.java, Intent(app, MyCollectionActivity::class.java).putExtra("position", 1)).setup().get()
        // Takes the single collection fragment whose type argument is 1; single throws unless
        // exactly one matches.
        val list = screen.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().single { it.arguments!!.getInt("type") == 1 }.requireView()
            .findViewById<IRecyclerView>(R.id.irv_fragment_refresh_recyclerview_only)
        // Both collected products are listed before the search.
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        screen.findViewById<EditText>(R.id.et_search_goods).setText("机油")
        screen.findViewById<View>(R.id.tv_start_search).performClick()
        // The search narrows the two products to one.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        // Only the product whose title contains the keyword remains.
        assertEquals(listOf("嘉实多机油 4L"), rows(list, R.id.tv_item_shop_title).map { it.findViewById<TextView>(R.id.tv_item_shop_title).text.toString() })
    }

    @Test
    fun myCollectionFromTheMyTabMenuListsTheMerchantsGoodsAndShopsCollected() {
        login("13900001124", "天河收藏汽修")
        // One collection of each kind: an advertisement, a product and a shop.
        for ((id, type) in listOf("a1" to "ADVERTISEMENT", "g3" to "PRODUCT", "s2" to "SHOP")) {
            call<CommonBean<LogisticsImgBean>> { NetWorks.collectAll(AutoPartsApplication.userId, hashMapOf("targetId" to id, "targetType" to type), it) }
        }
        val screen = Robolectric.buildActivity(MyCollectionActivity::class.java, menu(myTab(), "我的收藏")).setup().get()
        // Sorting the pages by their type argument lines them up with the expected names below,
        // index for index.
        val pages = screen.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().sortedBy { it.arguments!!.getInt("type") }.map { it.requireView() }
        val shown = listOf("天河汽配商行", "嘉实多机油 4L", "南山轮胎店")
        // Waits until each page shows its own expected name.
        TestServer.waitFor { pages.indices.all { shown[it] in texts(pages[it]) } }
        // Each page must show exactly one of the three names, and it must be its own, so no page
        // lists another kind's item.
        for (i in pages.indices) assertEquals(shown[i], texts(pages[i]).single { it in shown })
    }
}
