package com.quanotro.autopartscity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelectorActivity
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.AccountItem
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.second.activity.AddBankCardActivity
import com.quanotro.autopartscity.ui.second.activity.AddZFBAccountActivity
import com.quanotro.autopartscity.ui.second.activity.BankCardListActivity
import com.quanotro.autopartscity.ui.second.activity.CompanyCashierActivity
import com.quanotro.autopartscity.ui.second.activity.CreateTranslateActivity
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity
import com.quanotro.autopartscity.ui.second.activity.MyTranslateDetailActivity
import com.quanotro.autopartscity.ui.second.activity.PurseRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.SetPayPwdActivity
import com.quanotro.autopartscity.ui.second.activity.TranslateDetailActivity
import com.quanotro.autopartscity.ui.second.activity.WithdrawActivity
import com.quanotro.autopartscity.ui.second.activity.WithdrawRecordActivity
import com.quanotro.autopartscity.ui.second.activity.WithdrawRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ZFBAccountListActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack
import com.quanotro.autopartscity.utils.tim.ChatActivity
import com.quanotro.autopartscity.weidgt.PasswordEditText
import com.tencent.imsdk.v2.IMCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File

/** The wallet: pay password, balance and records, withdrawals and their accounts, transfers to a chat contact. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * A getter, so it reads the current application each time it is used rather than keeping one
     * from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test: the backend starts only once per JVM, but screens left registered
     * with EventBus by earlier tests are unregistered each time.
     */
    @Before
    fun server() {
        TestServer.start()
    }

    /**
     * Collects the text of every visible TextView in the tree, depth first; a hidden parent hides
     * its whole subtree, and subclasses such as EditText count too.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen's texts after a layout pass (lists bind their rows then). */
    private fun shown(a: Activity): List<String> = a.window.decorView.run {
        // Exact 1000 by 4000 specs give the window a fixed size, so a RecyclerView lays out and
        // binds its rows before texts reads them.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        texts(this)
    }

    /**
     * Throws if the screen has no view with that id, which fails the test at that point.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric removes the intent from its queue when reading it, so each call returns the next
     * start the screen asked for, or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** Confirms the open picker dialog on its first entry. */
    private fun pickFirst() {
        // Waits until the latest dialog is showing and already holds its 确定 button, as the picker
        // may fill in after a backend answer.
        TestServer.waitFor { latestDialog()?.isShowing == true && "确定" in texts(latestDialog().window!!.decorView) }
        // Depth-first search for the first TextView whose text is exactly 确定; it returns null when
        // there is none, and the !! below then fails the test.
        fun ok(v: View): View? = if (v is TextView && v.text == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        ok(latestDialog().window!!.decorView)!!.performClick()
    }

    @Test
    fun thePayPasswordIsSetWithTheSmsCode() {
        registerAndLogin("13900001601")
        // type 0 opens the screen in its set mode, which the title check confirms.
        val set = Robolectric.buildActivity(SetPayPwdActivity::class.java, Intent(app, SetPayPwdActivity::class.java).putExtra("type", 0)).setup().get()
        assertEquals("设置交易密码", text(set, R.id.tv_title))
        set.findViewById<EditText>(R.id.et_forget_pwd_phone).setText("13900001601")
        set.findViewById<View>(R.id.tv_forget_pwd_get_code).performClick()
        // The screen keeps the code the backend sent in a private field, which is read by
        // reflection because it never shows on screen.
        val code = SetPayPwdActivity::class.java.getDeclaredField("code").apply { isAccessible = true }
        TestServer.waitFor { (code.get(set) as String).isNotEmpty() }
        val sent = code.get(set) as String
        // Picks a code that is sure to differ from the one sent, so the first confirm must fail.
        set.findViewById<EditText>(R.id.et_forget_pwd_code).setText(if (sent == "000000") "111111" else "000000")
        set.findViewById<EditText>(R.id.et_forget_pwd_new_pwd).setText("135790")
        set.findViewById<EditText>(R.id.et_forget_pwd_new_pwd_again).setText("135790")
        set.findViewById<View>(R.id.tv_forget_pwd_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // A wrong code must leave the stored account without a pay password.
        assertEquals(null, account("13900001601")["payPwd"])

        set.findViewById<EditText>(R.id.et_forget_pwd_code).setText(sent)
        set.findViewById<View>(R.id.tv_forget_pwd_confirm).performClick()
        TestServer.waitFor { set.isFinishing }
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast())
        // Asked directly through NetWorks as the logged-in user, whose id registerAndLogin set;
        // "1" means the password is now set.
        assertEquals("1", call<CommonBean<OtherInfo>> { NetWorks.had_set_pay_pwd(HashMap(), it) }.`object`.hadSet)
    }

    @Test
    fun aWithdrawalWithinTheBalanceLowersItAndShowsInTheRecords() {
        // registerAndLogin only sets userId, so the user object is stored on the application here
        // as well.
        AutoPartsApplication.userBean = registerAndLogin("13900001602")
        // Writes the balance straight into the stored account as a two-decimal string, the format
        // the screens then show.
        account("13900001602")["balance"] = "100.00"
        // Adds one ZFB account, so the withdraw picker has exactly one entry for pickFirst to
        // confirm.
        call<CommonBean<Any>> {
            NetWorks.addZFBAmount(hashMapOf("alipayAccount" to "13900001602", "realName" to "周七", "IDCard1" to "/upload/id.jpg"), it)
        }
        val purse = Robolectric.buildActivity(MyPurseActivity::class.java).setup().get()
        TestServer.waitFor { text(purse, R.id.tv_purse_amount) == "100.00" }
        assertEquals("100.00", text(purse, R.id.tv_purse_amount))
        purse.findViewById<View>(R.id.tv_withdraw).performClick()
        // The purse only asked for the withdraw screen; the test builds that screen from the
        // recorded intent.
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, started(purse)).setup().get()
        assertEquals("当前余额：100.00", text(withdraw, R.id.tv_can_withdraw))
        withdraw.findViewById<View>(R.id.ll_zfb).performClick()
        pickFirst()
        assertEquals("周七(13900001602)", text(withdraw, R.id.tv_zfb_info))
        withdraw.findViewById<EditText>(R.id.et_money).setText("40")
        // The fee text only holds its ratio once the backend answers, so the truly amount below is
        // checked after it.
        TestServer.waitFor { text(withdraw, R.id.tv_withdraw_ratio).contains("0.6%") }
        // At 0.6% the fee is 40 × 0.006 = 0.24, and 40 − 0.24 = 39.76 arrives.
        assertEquals("实际到账金额：39.76", text(withdraw, R.id.tv_truly_amount))
        withdraw.findViewById<View>(R.id.tv_withdraw).performClick()
        TestServer.waitFor { withdraw.isFinishing }
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast())

        TestServer.waitFor { text(purse, R.id.tv_purse_amount) == "60.00" } // the purse reloads on event 12
        assertEquals("60.00", account("13900001602")["balance"])
        // 100.00 − 40.00 leaves 60.00, and the record row shows the signed amount.
        TestServer.waitFor { "-40.00" in shown(purse) }
        assertTrue(shown(purse).containsAll(listOf("提现", "-40.00")))
        // The account is fresh, so its only record is the withdrawal, in row 0.
        val row = purse.findViewById<RecyclerView>(R.id.rl_list).getChildAt(0)
        row.performClick()
        val detail = Robolectric.buildActivity(PurseRecordDetailActivity::class.java, started(purse)).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_result_text) == "处理中..." }
        assertEquals("支付宝(13900001602)", text(detail, R.id.tv_right_value))
        assertEquals("39.76元", text(detail, R.id.tv_real_amount))
        val records = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        TestServer.waitFor { "提现审核中" in shown(records) }
        assertTrue(shown(records).containsAll(listOf("提现方式：支付宝（周七）", "40.00")))
        records.findViewById<RecyclerView>(R.id.rl_list).getChildAt(0).performClick()
        val record = Robolectric.buildActivity(WithdrawRecordDetailActivity::class.java, started(records)).setup().get()
        assertEquals("提现审核中", text(record, R.id.tv_detail_title))
        assertEquals("支付宝（周七）", text(record, R.id.tv_right_value))
        assertEquals("¥39.76", text(record, R.id.tv_get_amount))

        // single() fails if the account holds anything other than the one ZFB account added above.
        val zfb = call<CommonBean<List<AccountItem>>> { NetWorks.getMyZFBAmount(HashMap(), it) }.`object`.single()
        // answer, not call, because the backend is expected to refuse: 60.01 is one cent above the
        // 60.00 left.
        val above = answer<CommonBean<Any>> {
            NetWorks.withdraw(hashMapOf("type" to "1", "busId" to zfb.alipayAccountId, "amount" to "60.01"), false, it)
        }
        assertEquals("余额不足", above.info)
        assertEquals("60.00", account("13900001602")["balance"])
    }

    @Test
    fun aBankCardIsAddedThroughTheFormAndDeleted() {
        registerAndLogin("13900001603")
        // Granting these up front lets the picture picker run without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Writes a small 40×30 PNG into the public Pictures folder, so the picker has an image to
        // return.
        File(pictures, "card.png").outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val list = Robolectric.buildActivity(BankCardListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tv_add_zfb_account).performClick()
        val add = Robolectric.buildActivity(AddBankCardActivity::class.java, started(list)).setup().get()
        add.findViewById<EditText>(R.id.et_user_name).setText("周八")
        add.findViewById<EditText>(R.id.et_bank_number).setText("6222020200112233445")
        add.findViewById<EditText>(R.id.et_bank_name).setText("工商银行")
        // The province and city are set as text directly rather than chosen through a picker.
        add.findViewById<TextView>(R.id.tv_province_city).text = "广东省-广州市"
        // Each image slot maps to the private form field that holds its picked image.
        for ((slot, field) in listOf(R.id.iv_id_card_front to "IDCard1", R.id.iv_id_card_back to "IDCard2", R.id.iv_bank_card_front to "bankCard")) {
            add.findViewById<View>(slot).performClick()
            val open = started(add)
            val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, open).setup().get()
            // Hands whatever result the built picker set back to the form as the answer to its
            // request.
            shadowOf(add).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            val f = AddBankCardActivity::class.java.getDeclaredField(field).apply { isAccessible = true }
            // The next slot is only tapped once the form has stored a value for this one.
            TestServer.waitFor { f.get(add) != null }
        }
        add.findViewById<View>(R.id.tv_add_bank_commit).performClick()
        TestServer.waitFor { add.isFinishing }
        assertEquals("添加成功，审核已通过", ShadowToast.getTextOfLatestToast())
        TestServer.waitFor { "审核成功" in shown(list) } // the list reloads on event 11
        // The bank name and number are expected in a single TextView, split by a line break.
        assertTrue("工商银行\n6222020200112233445" in shown(list))

        // The delete icon sits in the first row, and the confirm dialog's tv_sure sends the
        // delete.
        list.findViewById<RecyclerView>(R.id.rl_list).getChildAt(0).findViewById<View>(R.id.iv_delete).performClick()
        latestDialog().findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // The check goes to the backend, not the screen, so the card must really be gone.
        assertTrue(call<CommonBean<List<AccountItem>>> { NetWorks.getBankCardList(HashMap(), false, it) }.`object`.isEmpty())
    }

    @Test
    fun anAlipayAccountIsAddedThroughTheFormCorrectedAfterRejectionAndDeleted() {
        registerAndLogin("13900001611")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "id.png").outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val list = Robolectric.buildActivity(ZFBAccountListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tv_add_zfb_account).performClick()
        val add = Robolectric.buildActivity(AddZFBAccountActivity::class.java, started(list)).setup().get()
        add.findViewById<EditText>(R.id.et_zfb_username).setText("zhou-shi")
        add.findViewById<EditText>(R.id.et_real_name).setText("周十")
        add.findViewById<View>(R.id.iv_id_card_people).performClick()
        val open = started(add)
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, open).setup().get()
        shadowOf(add).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The front label is hidden once the form holds the picked ID picture.
        TestServer.waitFor { add.findViewById<View>(R.id.tv_id_people_front).visibility == View.GONE }
        add.findViewById<View>(R.id.tv_account_commit).performClick()
        TestServer.waitFor { add.isFinishing }
        // The backend accepts the submission but rejects this account name, giving the reason
        // shown in the toast.
        assertEquals("提交成功，审核未通过：支付宝账号有误", ShadowToast.getTextOfLatestToast())
        TestServer.waitFor { "审核失败" in shown(list) } // the list reloads on event 11

        // Tapping a rejected row reopens the add form for that account, showing the rejection
        // reason.
        list.findViewById<RecyclerView>(R.id.rl_list).getChildAt(0).findViewById<View>(R.id.rl_content).performClick()
        val fix = Robolectric.buildActivity(AddZFBAccountActivity::class.java, started(list)).setup().get()
        assertEquals("支付宝账号有误", text(fix, R.id.tv_failed_resaon))
        // Only the account name changes; the real name and picture stay as first submitted.
        fix.findViewById<EditText>(R.id.et_zfb_username).setText("zhou.shi@mail.cn")
        fix.findViewById<View>(R.id.tv_account_commit).performClick()
        TestServer.waitFor { fix.isFinishing }
        assertEquals("添加成功，审核已通过", ShadowToast.getTextOfLatestToast())
        TestServer.waitFor { "审核成功" in shown(list) }
        assertTrue("周十（zhou.shi@mail.cn）" in shown(list))

        list.findViewById<RecyclerView>(R.id.rl_list).getChildAt(0).findViewById<View>(R.id.iv_delete).performClick()
        latestDialog().findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertTrue(call<CommonBean<List<AccountItem>>> { NetWorks.getMyZFBAmount(HashMap(), it) }.`object`.isEmpty())
    }

    @Test
    fun twoAlipayAccountsDeletedBeforeTheFirstReplyLeaveTheListAsTheServerHasIt() {
        registerAndLogin("13813130405")
        val names = listOf("吴一", "陈二", "林三")
        for ((i, name) in names.withIndex()) call<CommonBean<Any>> {
            NetWorks.addZFBAmount(hashMapOf("alipayAccount" to "pay$i@mail.cn", "realName" to name, "IDCard1" to "/upload/a.jpg"), it)
        }
        // The list screen loads the three accounts added above.
        val list = Robolectric.buildActivity(ZFBAccountListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows.adapter?.itemCount == 3 }
        // Forces a layout so the rows exist as child views before getChildAt is used.
        shown(list)
        // Deletes rows 0 and 1 back to back without waiting, so the second request goes out before
        // the first reply arrives.
        for (i in 0..1) {
            rows.getChildAt(i).findViewById<View>(R.id.iv_delete).performClick()
            latestDialog().findViewById<View>(R.id.tv_sure).performClick()
        }
        // Two deletes out of three leave one row once both replies have come back.
        TestServer.waitFor { rows.adapter?.itemCount == 1 }
        val left = call<CommonBean<List<AccountItem>>> { NetWorks.getMyZFBAmount(HashMap(), it) }.`object`.map { it.realName }
        // The names the backend still holds must be exactly the names still shown, in the same
        // order.
        assertEquals(left, names.filter { n -> shown(list).any { n in it } })
    }

    @Test
    fun aWrongCardNumberIsRejectedAndOnlyThenCorrected() {
        registerAndLogin("13900001606")
        // The card number holds letters, which the backend rejects.
        val card = hashMapOf("realName" to "周九", "bankName" to "建设银行", "cardNo" to "62270012345678ab", "bankArea" to "广东省-广州市",
            "IDCard1" to "/upload/a.jpg", "IDCard2" to "/upload/b.jpg", "bankCard" to "/upload/c.jpg")
        assertEquals("提交成功，审核未通过：银行卡号有误", call<CommonBean<Any>> { NetWorks.addBankCard(card, false, it) }.info)
        val rejected = call<CommonBean<List<AccountItem>>> { NetWorks.getBankCardList(HashMap(), false, it) }.`object`.single()
        // A rejected card is listed with status "2".
        assertEquals("2", rejected.status)
        // The second list leaves out the rejected card; it lists the card below with status "1"
        // once corrected.
        assertTrue(call<CommonBean<List<AccountItem>>> { NetWorks.getBankCardList2(HashMap(), false, it) }.`object`.isEmpty())
        // Sending bankCardId again edits the same card instead of adding one; the new number is
        // all digits.
        val fixed = HashMap(card).apply { put("bankCardId", rejected.bankCardId); put("cardNo", "6227001234567890") }
        call<CommonBean<Any>> { NetWorks.addBankCard(fixed, false, it) }
        assertEquals("1", call<CommonBean<List<AccountItem>>> { NetWorks.getBankCardList2(HashMap(), false, it) }.`object`.single().status)
        // Once approved, a further edit of the same card is refused.
        assertEquals("该账户不能修改", answer<CommonBean<Any>> { NetWorks.addBankCard(fixed, false, it) }.info)
    }

    /** Asks on the transfer screen to transfer [amount], paid the way of the pay dialog's row [payRow]. */
    private fun startTransfer(create: CreateTranslateActivity, amount: String, payRow: Int) = create.apply {
        // The confirm dialog is kept in a variable because opening the pay-way chooser makes a
        // different dialog the latest, while the final tap must go to the confirm dialog.
        findViewById<EditText>(R.id.et_input_money).setText(amount)
        findViewById<View>(R.id.tv_trans).performClick()
        val confirm = latestDialog()
        confirm.findViewById<View>(R.id.ll_pay_way).performClick()
        latestDialog().findViewById<View>(payRow).performClick()
        confirm.findViewById<View>(R.id.tv_sure_2_trans).performClick()
    }

    /** Transfers [amount] on the transfer screen, paid from the balance with the pay password [pwd]. */
    private fun transferByBalance(create: CreateTranslateActivity, amount: String, pwd: String) = create.apply {
        // ll_pay_3 is the balance row, which leads to the password dialog.
        startTransfer(this, amount, R.id.ll_pay_3)
        TestServer.waitFor { latestDialog()?.findViewById<View>(R.id.passwordEdt) != null }
        // No button is tapped: entering the full password is what sends the payment, after which
        // the screen finishes.
        latestDialog().findViewById<PasswordEditText>(R.id.passwordEdt).setText(pwd)
        TestServer.waitFor { isFinishing }
    }

    @Test
    fun aTransferByBalanceMovesTheAmountAndTheReceiverTakesIt() {
        // The receiver registers first, so the payer's login is the one left in userId when the
        // transfer is made.
        val receiver = registerAndLogin("13900001605", "收款汽配").accountInfoId
        val payer = registerAndLogin("13900001604", "付款汽修").accountInfoId
        account("13900001604").apply { put("payPwd", "135790"); put("balance", "100.00") }
        val intent = Intent(app, CreateTranslateActivity::class.java).putExtra("id", receiver).putExtra("name", "收款汽配")
        val create = transferByBalance(Robolectric.buildActivity(CreateTranslateActivity::class.java, intent).setup().get(), "30", "135790")
        // The screen finishes with result code 29 and hands back the new transfer's id.
        assertEquals(29, shadowOf(create).resultCode)
        val id = shadowOf(create).resultIntent.getStringExtra("id")!!
        // 100.00 − 30.00 = 70.00 leaves the payer at once, while the receiver stays at 0.00 until
        // it accepts.
        assertEquals("70.00", account("13900001604")["balance"])
        assertEquals("0.00", account("13900001605")["balance"])

        // Switches the app's user, so the detail screen loads the transfer as the receiver sees
        // it.
        AutoPartsApplication.userId = receiver
        val detail = Robolectric.buildActivity(TranslateDetailActivity::class.java,
            Intent(app, TranslateDetailActivity::class.java).putExtra("id", id).putExtra("name", "付款汽修")).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_trans_status) == "待你收款" }
        assertEquals("¥ 30.00", text(detail, R.id.tv_trans_amount))
        detail.findViewById<View>(R.id.tv_sure_get).performClick()
        latestDialog().findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { detail.isFinishing }
        // Accepting finishes with result code 31 and a msg_notify type in the result intent.
        assertEquals(31, shadowOf(detail).resultCode)
        assertEquals("msg_notify", shadowOf(detail).resultIntent.getStringExtra("type"))
        // Only acceptance moves the 30.00 to the receiver; the payer stays at 70.00.
        assertEquals("30.00", account("13900001605")["balance"])
        assertEquals("70.00", account("13900001604")["balance"])

        // Switches back to the payer, whose own detail screen shows the receiver has taken it.
        AutoPartsApplication.userId = payer
        val sent = Robolectric.buildActivity(MyTranslateDetailActivity::class.java,
            Intent(app, MyTranslateDetailActivity::class.java).putExtra("id", id).putExtra("name", "收款汽配")).setup().get()
        TestServer.waitFor { text(sent, R.id.tv_trans_status) == "收款汽配已收款" }
        assertEquals("收款汽配已收款", text(sent, R.id.tv_trans_status))
    }

    @Test
    fun aTransferFromAShopAddsTheFriendAndOpensTheChatWithIt() {
        val receiver = registerAndLogin("13900001610", "收款汽配").accountInfoId
        val payer = registerAndLogin("13900001609", "付款汽修").accountInfoId
        account("13900001609").apply { put("payPwd", "135790"); put("balance", "20.00") }
        // Logs the payer into IMCloud and gives the receiver a nickname; the finally block logs
        // out, so later tests start with no IM login.
        IMCloud.get().login(payer, "sig-$payer")
        IMCloud.get().setProfile(receiver, mapOf(IMCloud.NICK to "收款汽配"))
        try {
            val intent = Intent(app, CreateTranslateActivity::class.java).putExtra("id", receiver).putExtra("name", "收款汽配").putExtra("direct", true)
            val create = Robolectric.buildActivity(CreateTranslateActivity::class.java, intent).setup().get()
            assertEquals("收款汽配", text(create, R.id.tv_user_nickname))
            // 20.00 − 12.50 should leave 7.50.
            transferByBalance(create, "12.5", "135790")
            // After paying, this screen goes on to ChatActivity instead of only finishing; the
            // intent carries the transfer with the amount written to two decimals.
            val chat = started(create)
            assertEquals(ChatActivity::class.java.name, chat.component!!.className)
            assertEquals(1, chat.getIntExtra("trans", 0))
            assertEquals("12.50", chat.getStringExtra("amount"))
            // Status "1" is the paid state, against "0" for the unpaid transfer in the test after
            // this one.
            assertEquals("1", call<CommonBean<TransferPack>> { NetWorks.transferDetail(hashMapOf("transferId" to chat.getStringExtra("id")), it) }.`object`.status)
            assertEquals("7.50", account("13900001609")["balance"])
            assertEquals(0, IMCloud.get().addFriend(receiver, payer)) // friends already
        } finally {
            IMCloud.get().logout()
        }
    }

    @Test
    fun aReturnedOrExpiredTransferGoesBackToThePayerAndAlipayPaysNothing() {
        val receiver = registerAndLogin("13900001608", "收款汽配").accountInfoId
        val payer = registerAndLogin("13900001607", "付款汽修").accountInfoId
        account("13900001607").apply { put("payPwd", "135790"); put("balance", "50.00") }
        // Creates a transfer to the receiver straight through NetWorks.
        fun create(amount: String) = call<CommonBean<TransferPack>> {
            NetWorks.createTransfer(hashMapOf("toAccountId" to receiver, "amount" to amount, "remark" to "货款", "sendMsgWay" to "2"), it)
        }.`object`
        // Pays a transfer from the payer's balance through pay2; answer returns the reply even on
        // refusal, so its info can be checked.
        fun pay(t: TransferPack, pwd: String) = answer<CommonBean<RedPack>> {
            NetWorks.pay2(payer, hashMapOf("targetId" to t.transferId, "busType" to "POT_8", "payType" to "PT_Balance", "amount" to t.amount, "payPwd" to pwd), it)
        }
        val intent = Intent(app, CreateTranslateActivity::class.java).putExtra("id", receiver).putExtra("name", "收款汽配")
        // ll_pay_1 is the Alipay row; the payment fails, and the screen stays open with the
        // transfer created but unpaid.
        val byAlipay = startTransfer(Robolectric.buildActivity(CreateTranslateActivity::class.java, intent).setup().get(), "20", R.id.ll_pay_1)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertFalse(byAlipay.isFinishing)
        // The created transfer is kept only in a private field, read here by reflection to look up
        // its status.
        val unpaid = CreateTranslateActivity::class.java.getDeclaredField("transferPack").apply { isAccessible = true }.get(byAlipay) as TransferPack
        assertEquals("0", call<CommonBean<TransferPack>> { NetWorks.transferDetail(hashMapOf("transferId" to unpaid.transferId), it) }.`object`.status)
        assertEquals("50.00", account("13900001607")["balance"])

        val t = create("30")
        // A wrong password is refused and leaves 50.00 in place.
        assertEquals("支付密码错误", pay(t, "000000").info)
        assertEquals("50.00", account("13900001607")["balance"])
        assertEquals("转账成功", pay(t, "135790").info)
        // A second payment of the same transfer is refused, so 50.00 − 30.00 leaves 20.00 and no
        // more.
        assertEquals("转账不存在或已支付", pay(t, "135790").info)
        assertEquals("20.00", account("13900001607")["balance"])

        AutoPartsApplication.userId = receiver
        val detail = Robolectric.buildActivity(TranslateDetailActivity::class.java,
            Intent(app, TranslateDetailActivity::class.java).putExtra("id", t.transferId).putExtra("name", "付款汽修")).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_trans_status) == "待你收款" }
        // Returning, rather than accepting, sends the 30.00 back: 20.00 + 30.00 = 50.00, and the
        // receiver gets nothing.
        detail.findViewById<View>(R.id.tv_back_money).performClick()
        latestDialog().findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { detail.isFinishing }
        assertEquals("msg_back", shadowOf(detail).resultIntent.getStringExtra("type"))
        assertEquals("50.00", account("13900001607")["balance"])
        assertEquals("0.00", account("13900001608")["balance"])
        // A transfer that has been returned can no longer be received.
        assertEquals("该转账不是待收款状态", answer<CommonBean<Any>> { NetWorks.receiptTransfer(hashMapOf("transferId" to t.transferId), it) }.info)

        AutoPartsApplication.userId = payer
        // A new 10.00 transfer takes the payer from 50.00 to 40.00.
        val late = create("10")
        pay(late, "135790")
        assertEquals("40.00", account("13900001607")["balance"])
        @Suppress("UNCHECKED_CAST")
        val stored = (TestServer.server.seed["transfers"] as List<MutableMap<String, Any?>>).single { it["transferId"] == late.transferId }
        stored["transferTime"] = "2020-01-01 00:00:00" // paid a day ago and more
        AutoPartsApplication.userId = receiver
        val expired = Robolectric.buildActivity(TranslateDetailActivity::class.java,
            Intent(app, TranslateDetailActivity::class.java).putExtra("id", late.transferId).putExtra("name", "付款汽修")).setup().get()
        // Opening the detail after that time shows the transfer as expired and returned, which
        // refunds it: 40.00 + 10.00 = 50.00.
        TestServer.waitFor { text(expired, R.id.tv_trans_status) == "过期未领取，已退还" }
        assertEquals("过期未领取，已退还", text(expired, R.id.tv_trans_status))
        assertEquals("50.00", account("13900001607")["balance"])
    }

    @Test
    fun theCompanyCashierListsTheGroupsShopsAndOpensOnesPurse() {
        // Logs in as the workshop manager and stores the group, shop and employee ids the cashier
        // screens read.
        enterWorkshop()
        // Fetches the user object fresh for the logged-in id and stores it on the application.
        AutoPartsApplication.userBean = call<CommonBean<UserInfoBean>> { NetWorks.getUserInfo(AutoPartsApplication.userId, it) }.`object`
        val cashier = Robolectric.buildActivity(CompanyCashierActivity::class.java).setup().get()
        TestServer.waitFor { "天河汽修二店" in shown(cashier) }
        assertTrue(shown(cashier).containsAll(listOf("天河汽修一店", "天河汽修二店")))
        assertTrue("天河汽修三店" !in shown(cashier)) // not the manager's shop
        // Row 1 is the second shop listed.
        cashier.findViewById<RecyclerView>(R.id.rl_list).getChildAt(1).performClick()
        val open = started(cashier)
        // The cashier flag makes the purse show the shop's takings instead of the manager's own
        // balance.
        assertTrue(open.getBooleanExtra("cashier", false))
        val purse = Robolectric.buildActivity(MyPurseActivity::class.java, open).setup().get()
        assertEquals("收银台", text(purse, R.id.tv_title))
        TestServer.waitFor { text(purse, R.id.tv_purse_amount) == "5000.00" }
        assertEquals("5000.00", text(purse, R.id.tv_purse_amount)) // the seed shop's takings
        // 5000.01 is one cent above the shop's 5000.00, so the backend refuses it.
        assertEquals("余额不足", answer<CommonBean<Any>> { NetWorks.withdraw(hashMapOf("type" to "3", "busId" to "", "amount" to "5000.01"), true, it) }.info)
        purse.findViewById<View>(R.id.tv_withdraw).performClick()
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, started(purse)).setup().get()
        withdraw.findViewById<View>(R.id.ll_zfb).performClick()
        // The shop has no ZFB account, so choosing one prompts for adding an account first.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "请先添加可提现使用的支付宝账户" }
        assertTrue(started(withdraw).getBooleanExtra("cashier", false)) // the shop's accounts, not the manager's own
    }
}
