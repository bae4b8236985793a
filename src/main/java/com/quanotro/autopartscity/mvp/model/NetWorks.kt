/*
 * Works in two layers. The private Api interface declares one Retrofit endpoint per backend
 * action. Each companion wrapper builds that endpoint's form with form(), creates the call through
 * the api proxy and passes it to go() together with the caller's observer. The only state is that
 * proxy, built on the first wrapper call and shared by every later one. Wrappers return nothing,
 * because go ends in subscribe(observer), so a caller can stop a request only through the
 * Disposable its observer receives in onSubscribe.
 */
package com.quanotro.autopartscity.mvp.model

import com.quanotro.autopartscity.bean.AccountItem
import com.quanotro.autopartscity.bean.AdServiceBean
import com.quanotro.autopartscity.bean.AmountBean
import com.quanotro.autopartscity.bean.ApprovalBean
import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.BusinessInfo
import com.quanotro.autopartscity.bean.CarTypeListBean
import com.quanotro.autopartscity.bean.CarerBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.FixProjectBean
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.HomeBannarListBean
import com.quanotro.autopartscity.bean.HomeBean
import com.quanotro.autopartscity.bean.HomeFoodBean
import com.quanotro.autopartscity.bean.HomeSearchBean
import com.quanotro.autopartscity.bean.HomeTypeListBean
import com.quanotro.autopartscity.bean.InquiryAddPartsListBean
import com.quanotro.autopartscity.bean.InquiryInfoBean
import com.quanotro.autopartscity.bean.InquiryListBean
import com.quanotro.autopartscity.bean.InquiryManifestBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.InquiryOrderConfirmBean
import com.quanotro.autopartscity.bean.InquiryQuoteListBean
import com.quanotro.autopartscity.bean.InquityQualityListBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.bean.InteractionBgBean
import com.quanotro.autopartscity.bean.InteractionDetailBean
import com.quanotro.autopartscity.bean.InteractionListBean
import com.quanotro.autopartscity.bean.LogisticsImgBean
import com.quanotro.autopartscity.bean.MsgCommentListBean
import com.quanotro.autopartscity.bean.MsgDetailBean
import com.quanotro.autopartscity.bean.MsgInquiryListBean
import com.quanotro.autopartscity.bean.MsgListBean
import com.quanotro.autopartscity.bean.MsgOrderListBean
import com.quanotro.autopartscity.bean.MsgSystemBean
import com.quanotro.autopartscity.bean.MsgSystemListBean
import com.quanotro.autopartscity.bean.MyAddressBean
import com.quanotro.autopartscity.bean.MyOrderNumBean
import com.quanotro.autopartscity.bean.NicknameModifyBean
import com.quanotro.autopartscity.bean.OrderComBean
import com.quanotro.autopartscity.bean.OrderConfirmBean
import com.quanotro.autopartscity.bean.OrderConfirmMoneyUpdateBean
import com.quanotro.autopartscity.bean.OrderDetailBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.bean.PCAListBean
import com.quanotro.autopartscity.bean.PayTypeBean
import com.quanotro.autopartscity.bean.PhoneRecordDetailBean
import com.quanotro.autopartscity.bean.PhoneRecordListBean
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.bean.ProductCommentListBean
import com.quanotro.autopartscity.bean.ProductDetailBean
import com.quanotro.autopartscity.bean.ProductListBean
import com.quanotro.autopartscity.bean.ProjectType
import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.bean.RegisteProtocalBean
import com.quanotro.autopartscity.bean.RongServiceBean
import com.quanotro.autopartscity.bean.ScoreShopBean
import com.quanotro.autopartscity.bean.SendAddressItemBean
import com.quanotro.autopartscity.bean.SendTypeItemBean
import com.quanotro.autopartscity.bean.ServiceParts
import com.quanotro.autopartscity.bean.ServiceProject
import com.quanotro.autopartscity.bean.ShopBannarBean
import com.quanotro.autopartscity.bean.ShopDetailBean
import com.quanotro.autopartscity.bean.ShoppingCarBean
import com.quanotro.autopartscity.bean.ShoppingCarBottomBean
import com.quanotro.autopartscity.bean.ShoppingCarNumBean
import com.quanotro.autopartscity.bean.SortTypeListBean
import com.quanotro.autopartscity.bean.StockOrder
import com.quanotro.autopartscity.bean.StoreDetailBean
import com.quanotro.autopartscity.bean.StoreGoodsBean
import com.quanotro.autopartscity.bean.TelUsBean
import com.quanotro.autopartscity.bean.TelegramRecordListBean
import com.quanotro.autopartscity.bean.TypeItem
import com.quanotro.autopartscity.bean.UpdateBean
import com.quanotro.autopartscity.bean.UserCountListBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.bean.UserInfoFromIdBean
import com.quanotro.autopartscity.bean.VinDistinguishBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.bean.VipCardBean
import com.quanotro.autopartscity.bean.VipCardService
import com.quanotro.autopartscity.bean.WorkOrder
import com.quanotro.autopartscity.bean.WorkOrderSimple
import com.quanotro.autopartscity.bean.WorkerBean
import com.quanotro.autopartscity.bean.WxPayBean
import com.quanotro.autopartscity.custom.view.CitySelectBean
import com.quanotro.autopartscity.mvp.model.ScoreGoodsDetail
import com.quanotro.autopartscity.mvp.view.TelegramRecordDetailBean
import com.quanotro.autopartscity.ui.second.mvp.domain.A
import com.quanotro.autopartscity.ui.second.mvp.domain.Advertisement
import com.quanotro.autopartscity.ui.second.mvp.domain.CalcData
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean
import com.quanotro.autopartscity.ui.second.mvp.domain.CarOilInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.DeleteBean
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpCenterBean
import com.quanotro.autopartscity.ui.second.mvp.domain.LineShopInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.OilCarType
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.PartsCalcInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.PayRecordDetailBean
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecordDetailBean
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import com.quanotro.autopartscity.ui.second.mvp.domain.SaleBillBean
import com.quanotro.autopartscity.ui.second.mvp.domain.ScanSearchResult
import com.quanotro.autopartscity.ui.second.mvp.domain.ShopInfoBean
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemTemplate
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack
import com.quanotro.autopartscity.ui.second.mvp.domain.TypeListBean
import com.quanotro.autopartscity.ui.second.mvp.domain.VIPCardResult
import com.quanotro.autopartscity.ui.second.mvp.domain.WorkOrderInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import com.quanotro.autopartscity.utils.network.RetrofitUtils

/**
 * Every backend call of the app. Each one POSTs its map as a form to the relative `<name>.rm` path of the shared
 * Retrofit (map entries whose value is null are left out), with the user's token in the `token` header where
 * the caller passes it, runs on io and answers the observer on the Android main thread.
 * Java calls these as NetWorks.Companion.x(...).
 */
@Suppress("UNCHECKED_CAST")
class NetWorks {
    private interface Api {
        /**
         * Endpoints declaring CommonBean<Any> leave the payload untyped, so their observers get
         * nothing typed beyond the CommonBean itself.
         */
        @FormUrlEncoded @POST("add2MyCheckOrder.rm") fun add2MyCheckOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("add2MyPartsList.rm") fun add2MyPartsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("add2MyProjectList.rm") fun add2MyProjectList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("add2MySetCard.rm") fun add2MySetCard(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("add2MyValueCard.rm") fun add2MyValueCard(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * commentInteraction, pariseInteraction and replyInteraction declare the same
         * InteractionBean payload, so one observer type fits all four.
         */
        @FormUrlEncoded @POST("add_interaction2.rm") fun add_interaction2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionBean>>
        @FormUrlEncoded @POST("addAddress.rm") fun addAddress(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addAllCheckStockParts.rm") fun addAllCheckStockParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addBankCard.rm") fun addBankCard(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * addOrder below declares the same InquiryOrderAddBean payload, so an observer of that
         * type fits either wrapper.
         */
        @FormUrlEncoded @POST("addInquiryOrder.rm") fun addInquiryOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryOrderAddBean>>
        @FormUrlEncoded @POST("addOrder.rm") fun addOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryOrderAddBean>>
        @FormUrlEncoded @POST("addPhoneRecord.rm") fun addPhoneRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addServiceProject.rm") fun addServiceProject(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addShoppingCar.rm") fun addShoppingCar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addZFBAmount.rm") fun addZFBAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("addZFBCashierAmount.rm") fun addZFBCashierAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("apply4Ad.rm") fun apply4Ad(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("applyAgreementMoney.rm") fun applyAgreementMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("backWorkingOrder.rm") fun backWorkingOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("borrowWorkingOrderMoney.rm") fun borrowWorkingOrderMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * OtherInfo is the payload type shared by many unrelated endpoints in this interface,
         * among them buyAd, calcAdPrice, getHelpPhone and the pay-for calls.
         */
        @FormUrlEncoded @POST("buyAd.rm") fun buyAd(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("buyNow.rm") fun buyNow(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("calcAdPrice.rm") fun calcAdPrice(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("cancleOrder.rm") fun cancleOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("changeInquiryManifestPrice.rm") fun changeInquiryManifestPrice(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("checkFirstLoginToday.rm") fun checkFirstLoginToday(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("cancelCheckStockOrder.rm") fun cancelCheckStockOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("checkHasNoCheck.rm") fun checkHasNoCheck(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * List payloads are declared as List<T>, so the body must convert into a list;
         * checkPartsOutStock on the next line declares the same type.
         */
        @FormUrlEncoded @POST("checkPartsIntoOutStock.rm") fun checkPartsIntoOutStock(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("checkPartsOutStock.rm") fun checkPartsOutStock(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("checkUpdate.rm") fun checkUpdate(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<UpdateBean>>
        @FormUrlEncoded @POST("collectAll.rm") fun collectAll(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<LogisticsImgBean>>
        @FormUrlEncoded @POST("commentInteraction.rm") fun commentInteraction(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionBean>>
        @FormUrlEncoded @POST("commitSignature.rm") fun commitSignature(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("commitVIPCardOrder.rm") fun commitVIPCardOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VIPCardResult>>
        @FormUrlEncoded @POST("confirmInquiryOrder.rm") fun confirmInquiryOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryOrderConfirmBean>>
        @FormUrlEncoded @POST("confirmManageSystem.rm") fun confirmManageSystem(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ContractInfo>>
        @FormUrlEncoded @POST("confirmOrder.rm") fun confirmOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderConfirmBean>>
        @FormUrlEncoded @POST("confirmReceive.rm") fun confirmReceive(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("confirmScoreOrder.rm") fun confirmScoreOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("createBorrowCompany.rm") fun createBorrowCompany(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("createCar.rm") fun createCar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarInfoBean>>
        @FormUrlEncoded @POST("createCheckStockOrder.rm") fun createCheckStockOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StockOrder>>
        @FormUrlEncoded @POST("createIntoWarehouseNoBuy.rm") fun createIntoWarehouseNoBuy(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("createProductBusiness.rm") fun createProductBusiness(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("createTransfer.rm") fun createTransfer(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TransferPack>>
        @FormUrlEncoded @POST("createWorkOrder.rm") fun createWorkOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<WorkOrderSimple>>
        @FormUrlEncoded @POST("delAddress.rm") fun delAddress(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("delete_alias.rm") fun delete_alias(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<DeleteBean>>
        @FormUrlEncoded @POST("deleteBankCard.rm") fun deleteBankCard(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteCarer.rm") fun deleteCarer(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteCarersCar.rm") fun deleteCarersCar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deletePart.rm") fun deletePart(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteServiceProject.rm") fun deleteServiceProject(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteWorkingOrder.rm") fun deleteWorkingOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteZFBAmount.rm") fun deleteZFBAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("deleteZFBCashier.rm") fun deleteZFBCashier(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("delInquiry.rm") fun delInquiry(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("delOrder.rm") fun delOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("delShoppingCar.rm") fun delShoppingCar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("distinguishVin.rm") fun distinguishVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VinDistinguishBean>>
        @FormUrlEncoded @POST("doOperatorApproval.rm") fun doOperatorApproval(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * The model and oil lookups by vin and by vehicle all declare CarOilInfo, so their
         * wrappers share one observer type.
         */
        @FormUrlEncoded @POST("easyepcModelVin.rm") fun easyepcModelVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarOilInfo>>
        @FormUrlEncoded @POST("editBorrowRecordLog.rm") fun editBorrowRecordLog(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("editCheckStockOrderPartsCount.rm") fun editCheckStockOrderPartsCount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("editPayRecordRemark.rm") fun editPayRecordRemark(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("engineoilVehicle.rm") fun engineoilVehicle(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarOilInfo>>
        @FormUrlEncoded @POST("engineoilVin.rm") fun engineoilVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarOilInfo>>
        @FormUrlEncoded @POST("exchangeCommit.rm") fun exchangeCommit(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("feedback.rm") fun feedback(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("finishWorkingOrder.rm") fun finishWorkingOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("gearboxoilVehicle.rm") fun gearboxoilVehicle(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarOilInfo>>
        @FormUrlEncoded @POST("gearboxoilVin.rm") fun gearboxoilVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarOilInfo>>
        @FormUrlEncoded @POST("getA.rm") fun getA(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<A>>
        @FormUrlEncoded @POST("getAdApplyInfo.rm") fun getAdApplyInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getAdBuyRecord.rm") fun getAdBuyRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AdServiceBean>>>
        @FormUrlEncoded @POST("getAddStockPartsList.rm") fun getAddStockPartsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StockOrder>>
        @FormUrlEncoded @POST("getAdPrice.rm") fun getAdPrice(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getAdProductList.rm") fun getAdProductList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AdServiceBean>>>
        @FormUrlEncoded @POST("getAdTimeProductList.rm") fun getAdTimeProductList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AdServiceBean>>>
        @FormUrlEncoded @POST("getAdUpDate.rm") fun getAdUpDate(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getAllArea.rm") fun getAllArea(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProvinceBean>>>
        @FormUrlEncoded @POST("getAmountRecord.rm") fun getAmountRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getApprovalOrderDetail.rm") fun getApprovalOrderDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ApprovalBean>>
        @FormUrlEncoded @POST("getBackMoneyDescription.rm") fun getBackMoneyDescription(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        /**
         * getBankCardList and getBankCardList2 differ here only in their path; both wrappers
         * append the same cashier field.
         */
        @FormUrlEncoded @POST("getBankCardList.rm") fun getBankCardList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AccountItem>>>
        @FormUrlEncoded @POST("getBankCardList2.rm") fun getBankCardList2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AccountItem>>>
        @FormUrlEncoded @POST("getBorrowCompanyList.rm") fun getBorrowCompanyList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<BusinessInfo>>>
        @FormUrlEncoded @POST("getBorrowRecordDetail.rm") fun getBorrowRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RecordBean>>
        @FormUrlEncoded @POST("getBorrowRecordLogList.rm") fun getBorrowRecordLogList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<BusinessInfo>>>
        @FormUrlEncoded @POST("getBorrowRecordLogRecordList.rm") fun getBorrowRecordLogRecordList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getBrand.rm") fun getBrand(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        @FormUrlEncoded @POST("getBusinessInfoList.rm") fun getBusinessInfoList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<BusinessInfo>>>
        @FormUrlEncoded @POST("getCarDecoration.rm") fun getCarDecoration(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        @FormUrlEncoded @POST("getCardOrderInfo.rm") fun getCardOrderInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VIPCardResult>>
        @FormUrlEncoded @POST("getCarerBinaryCode.rm") fun getCarerBinaryCode(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getCarerCastRecordList.rm") fun getCarerCastRecordList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getCarerInfoDetail.rm") fun getCarerInfoDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarerBean>>
        @FormUrlEncoded @POST("getCarersVipCardsList.rm") fun getCarersVipCardsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardBean>>>
        @FormUrlEncoded @POST("getCarerVipCardDetail.rm") fun getCarerVipCardDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VipCardBean>>
        @FormUrlEncoded @POST("getCarInfoDetail.rm") fun getCarInfoDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarInfoBean>>
        @FormUrlEncoded @POST("getCarServiceType.rm") fun getCarServiceType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProjectType>>>
        @FormUrlEncoded @POST("getCarType.rm") fun getCarType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarTypeListBean>>
        @FormUrlEncoded @POST("getCashierRecord.rm") fun getCashierRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getCheckStockDifferentPartsList.rm") fun getCheckStockDifferentPartsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getCheckStockList.rm") fun getCheckStockList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<StockOrder>>>
        @FormUrlEncoded @POST("getCheckStockOrderDetailPartsList.rm") fun getCheckStockOrderDetailPartsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getCheckStockStatusList.rm") fun getCheckStockStatusList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getClassifyCom.rm") fun getClassifyCom(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        @FormUrlEncoded @POST("getClassifyComDetail.rm") fun getClassifyComDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        /**
         * The payload is a bare String, as it is for pay and payZfb.
         */
        @FormUrlEncoded @POST("getCode.rm") fun getCode(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<String>>
        @FormUrlEncoded @POST("getDailyReportData.rm") fun getDailyReportData(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CalcData>>
        @FormUrlEncoded @POST("getEasyepcBrandList.rm") fun getEasyepcBrandList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<OilCarType>>>
        @FormUrlEncoded @POST("getEasyepcGroupList.rm") fun getEasyepcGroupList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<OilCarType>>>
        @FormUrlEncoded @POST("getEasyepcModelList.rm") fun getEasyepcModelList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<OilCarType>>>
        @FormUrlEncoded @POST("getEasyepcSeriesList.rm") fun getEasyepcSeriesList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<OilCarType>>>
        @FormUrlEncoded @POST("getEmployeePerformanceData.rm") fun getEmployeePerformanceData(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<FixProjectBean>>>
        @FormUrlEncoded @POST("getEmpoyeePerFormanceInfoData.rm") fun getEmpoyeePerFormanceInfoData(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CalcData>>
        @FormUrlEncoded @POST("getFixTypeList.rm") fun getFixTypeList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TypeListBean>>
        @FormUrlEncoded @POST("getFreshList.rm") fun getFreshList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HomeFoodBean>>
        /**
         * The only endpoint declaring ArrayList rather than List, so the observer passed to its
         * wrapper must name ArrayList<ShopInfoBean> too.
         */
        @FormUrlEncoded @POST("getGroupShops.rm") fun getGroupShops(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ArrayList<ShopInfoBean>>>
        @FormUrlEncoded @POST("getHeavyTruck.rm") fun getHeavyTruck(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        @FormUrlEncoded @POST("getHelpCenter.rm") fun getHelpCenter(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HelpCenterBean>>
        @FormUrlEncoded @POST("getHelpInfoDetail.rm") fun getHelpInfoDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HelpArticle>>
        @FormUrlEncoded @POST("getHelpList.rm") fun getHelpList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<HelpArticle>>>
        @FormUrlEncoded @POST("getHelpPhone.rm") fun getHelpPhone(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getHome.rm") fun getHome(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HomeBean>>
        @FormUrlEncoded @POST("getHomeBannar.rm") fun getHomeBannar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HomeBannarListBean>>
        @FormUrlEncoded @POST("getHomeType.rm") fun getHomeType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HomeTypeListBean>>
        @FormUrlEncoded @POST("getInquiryDetail.rm") fun getInquiryDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryInfoBean>>
        @FormUrlEncoded @POST("getInquiryList.rm") fun getInquiryList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryListBean>>
        @FormUrlEncoded @POST("getInquiryManifest.rm") fun getInquiryManifest(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryManifestBean>>
        @FormUrlEncoded @POST("getInquiryManifestPrice.rm") fun getInquiryManifestPrice(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<AmountBean>>
        @FormUrlEncoded @POST("getInquiryQuality.rm") fun getInquiryQuality(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquityQualityListBean>>
        @FormUrlEncoded @POST("getInquiryQuoteList.rm") fun getInquiryQuoteList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryQuoteListBean>>
        @FormUrlEncoded @POST("getInStockOrderStatus.rm") fun getInStockOrderStatus(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getInStockOrderType.rm") fun getInStockOrderType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getInteractionBg.rm") fun getInteractionBg(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionBgBean>>
        @FormUrlEncoded @POST("getInteractionDetail.rm") fun getInteractionDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionDetailBean>>
        @FormUrlEncoded @POST("getInteractionList.rm") fun getInteractionList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionListBean>>
        @FormUrlEncoded @POST("getLineShopInfo.rm") fun getLineShopInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<LineShopInfo>>
        @FormUrlEncoded @POST("getManageMenu.rm") fun getManageMenu(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<SystemTemplate>>>
        @FormUrlEncoded @POST("getMemberCardBuyRecordDetail.rm") fun getMemberCardBuyRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VIPCardResult>>
        @FormUrlEncoded @POST("getMemberServiceProjectList.rm") fun getMemberServiceProjectList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardService>>>
        @FormUrlEncoded @POST("getModelSetCardList.rm") fun getModelSetCardList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardBean>>>
        @FormUrlEncoded @POST("getModelValueCardList.rm") fun getModelValueCardList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardBean>>>
        @FormUrlEncoded @POST("getMsg.rm") fun getMsg(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgListBean>>
        @FormUrlEncoded @POST("getMsgComment.rm") fun getMsgComment(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgCommentListBean>>
        @FormUrlEncoded @POST("getMsgDetail.rm") fun getMsgDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgDetailBean>>
        @FormUrlEncoded @POST("getMsgInquiry.rm") fun getMsgInquiry(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgInquiryListBean>>
        @FormUrlEncoded @POST("getMsgOrder.rm") fun getMsgOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgOrderListBean>>
        @FormUrlEncoded @POST("getMsgSystem.rm") fun getMsgSystem(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MsgSystemListBean>>
        @FormUrlEncoded @POST("getMyAddress.rm") fun getMyAddress(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MyAddressBean>>
        @FormUrlEncoded @POST("getMyAdInfo.rm") fun getMyAdInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Advertisement>>
        @FormUrlEncoded @POST("getMyAgreementList.rm") fun getMyAgreementList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ContractInfo>>>
        /**
         * getMyCollection and getMyCollection2 declare different element types, HomeAdListBean and
         * ProductBean, though both wrappers hand the payload on typed as Any.
         */
        @FormUrlEncoded @POST("getMyCollection.rm") fun getMyCollection(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<HomeAdListBean>>>
        @FormUrlEncoded @POST("getMyCollection2.rm") fun getMyCollection2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProductBean>>>
        @FormUrlEncoded @POST("getMyInteractionList.rm") fun getMyInteractionList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionListBean>>
        @FormUrlEncoded @POST("getMyLastCashOutType.rm") fun getMyLastCashOutType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getMyManageSystemInfo.rm") fun getMyManageSystemInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MyManageSystemInfo>>
        @FormUrlEncoded @POST("getMyOrder.rm") fun getMyOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderListBean>>
        @FormUrlEncoded @POST("getMyOrderNum.rm") fun getMyOrderNum(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<MyOrderNumBean>>
        @FormUrlEncoded @POST("getMyParts.rm") fun getMyParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getMyProject.rm") fun getMyProject(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceProject>>>
        @FormUrlEncoded @POST("getMySetCardList.rm") fun getMySetCardList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardBean>>>
        @FormUrlEncoded @POST("getMyValueCardList.rm") fun getMyValueCardList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<VipCardBean>>>
        @FormUrlEncoded @POST("getMyValueCardMoney.rm") fun getMyValueCardMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VipCardBean>>
        @FormUrlEncoded @POST("getMyZFBAmount.rm") fun getMyZFBAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AccountItem>>>
        @FormUrlEncoded @POST("getMyZFBAmount2.rm") fun getMyZFBAmount2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AccountItem>>>
        @FormUrlEncoded @POST("getMyZFBCashier.rm") fun getMyZFBCashier(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AccountItem>>>
        @FormUrlEncoded @POST("getNoTAgreementList.rm") fun getNoTAgreementList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ContractInfo>>>
        @FormUrlEncoded @POST("getOnKeyProject.rm") fun getOnKeyProject(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceProject>>>
        @FormUrlEncoded @POST("getOpprovalDataList.rm") fun getOpprovalDataList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ApprovalBean>>>
        @FormUrlEncoded @POST("getOrderDetail.rm") fun getOrderDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderDetailBean>>
        @FormUrlEncoded @POST("getOrderGoodsList.rm") fun getOrderGoodsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProductBean>>>
        @FormUrlEncoded @POST("getOutStockOrderStatus.rm") fun getOutStockOrderStatus(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getOutStockOrderType.rm") fun getOutStockOrderType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getPartCompanyList.rm") fun getPartCompanyList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getPartsInfo.rm") fun getPartsInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ServiceParts>>
        @FormUrlEncoded @POST("getPartsSaleCalcTable.rm") fun getPartsSaleCalcTable(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PartsCalcInfo>>
        @FormUrlEncoded @POST("getPartsType.rm") fun getPartsType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getPayRecordDetailInfo.rm") fun getPayRecordDetailInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PayRecordDetailBean>>
        @FormUrlEncoded @POST("getPayRecordList.rm") fun getPayRecordList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getPaySumData.rm") fun getPaySumData(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CalcData>>
        /**
         * getPayType, getSendAddress and getSendType nest a CommonListBean inside CommonBean, so
         * their observers carry two levels of generics.
         */
        @FormUrlEncoded @POST("getPayType.rm") fun getPayType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CommonListBean<PayTypeBean>>>
        @FormUrlEncoded @POST("getPCA.rm") fun getPCA(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PCAListBean>>
        @FormUrlEncoded @POST("getPhoneRecord.rm") fun getPhoneRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PhoneRecordListBean>>
        @FormUrlEncoded @POST("getPhoneRecordDetail.rm") fun getPhoneRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PhoneRecordDetailBean>>
        @FormUrlEncoded @POST("getPrivateProtocal.rm") fun getPrivateProtocal(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RegisteProtocalBean>>
        @FormUrlEncoded @POST("getProductComments.rm") fun getProductComments(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ProductCommentListBean>>
        @FormUrlEncoded @POST("getProductDetail.rm") fun getProductDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ProductDetailBean>>
        @FormUrlEncoded @POST("getProductList.rm") fun getProductList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ProductListBean>>
        @FormUrlEncoded @POST("getProjectsTypeList.rm") fun getProjectsTypeList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProjectType>>>
        @FormUrlEncoded @POST("getProjectTemplateList.rm") fun getProjectTemplateList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceProject>>>
        @FormUrlEncoded @POST("getProvinceList.rm") fun getProvinceList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<OtherInfo>>>
        @FormUrlEncoded @POST("getPurseAmount.rm") fun getPurseAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PurseAmount>>
        @FormUrlEncoded @POST("getPurseRecordDetail.rm") fun getPurseRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PurseRecordDetailBean>>
        @FormUrlEncoded @POST("getRegisteProtocal.rm") fun getRegisteProtocal(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RegisteProtocalBean>>
        @FormUrlEncoded @POST("getRisk.rm") fun getRisk(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BrandListBean>>
        @FormUrlEncoded @POST("getRongService.rm") fun getRongService(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RongServiceBean>>
        @FormUrlEncoded @POST("getSaleBillRecordDetail.rm") fun getSaleBillRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<SaleBillBean>>
        @FormUrlEncoded @POST("getSaleBillUploadRecord.rm") fun getSaleBillUploadRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getSalePartsTypeList.rm") fun getSalePartsTypeList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProjectType>>>
        @FormUrlEncoded @POST("getScoreAmount.rm") fun getScoreAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PurseAmount>>
        @FormUrlEncoded @POST("getScoreExchangeRatio.rm") fun getScoreExchangeRatio(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getScoreGoodsDetail.rm") fun getScoreGoodsDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ScoreGoodsDetail>>
        @FormUrlEncoded @POST("getScoreOrderDetail.rm") fun getScoreOrderDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<WorkOrderInfo>>
        @FormUrlEncoded @POST("getScoreRecord.rm") fun getScoreRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getScoreRule.rm") fun getScoreRule(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RegisteProtocalBean>>
        @FormUrlEncoded @POST("getScoreShop.rm") fun getScoreShop(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ScoreShopBean>>
        @FormUrlEncoded @POST("getSelectProjectList.rm") fun getSelectProjectList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceProject>>>
        @FormUrlEncoded @POST("getSelectSaleParts.rm") fun getSelectSaleParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getSendAddress.rm") fun getSendAddress(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CommonListBean<SendAddressItemBean>>>
        @FormUrlEncoded @POST("getSendType.rm") fun getSendType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CommonListBean<SendTypeItemBean>>>
        @FormUrlEncoded @POST("getServiceProjectDetailInfo.rm") fun getServiceProjectDetailInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ServiceProject>>
        @FormUrlEncoded @POST("getShopAmount.rm") fun getShopAmount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<PurseAmount>>
        @FormUrlEncoded @POST("getShopBannar.rm") fun getShopBannar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ShopBannarBean>>
        @FormUrlEncoded @POST("getShopCalcData.rm") fun getShopCalcData(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CalcData>>
        @FormUrlEncoded @POST("getShopDetail.rm") fun getShopDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ShopDetailBean>>
        /**
         * getShopList and getShopList2 share List<HomeAdListBean>, and their wrappers also cast
         * the result to CommonBean<Any>.
         */
        @FormUrlEncoded @POST("getShopList.rm") fun getShopList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<HomeAdListBean>>>
        @FormUrlEncoded @POST("getShopList2.rm") fun getShopList2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<HomeAdListBean>>>
        @FormUrlEncoded @POST("getShoppingCar.rm") fun getShoppingCar(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ShoppingCarBean>>
        @FormUrlEncoded @POST("getShoppingCarNum.rm") fun getShoppingCarNum(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ShoppingCarNumBean>>
        @FormUrlEncoded @POST("getSignatureHistoryList.rm") fun getSignatureHistoryList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<SignatureBean>>>
        @FormUrlEncoded @POST("getSinglePartsStockInfo.rm") fun getSinglePartsStockInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ServiceParts>>
        @FormUrlEncoded @POST("getSortType.rm") fun getSortType(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<SortTypeListBean>>
        @FormUrlEncoded @POST("getStandardSaleParts.rm") fun getStandardSaleParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getStockOrderDetail.rm") fun getStockOrderDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StockOrder>>
        @FormUrlEncoded @POST("getStockOrderDetailFromBuy.rm") fun getStockOrderDetailFromBuy(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StockOrder>>
        @FormUrlEncoded @POST("getStockOrderList.rm") fun getStockOrderList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<StockOrder>>>
        @FormUrlEncoded @POST("getStockOrderTopDetail.rm") fun getStockOrderTopDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StockOrder>>
        @FormUrlEncoded @POST("getStockPartsList.rm") fun getStockPartsList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("getStockTypeList.rm") fun getStockTypeList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ProjectType>>>
        @FormUrlEncoded @POST("getStoreDetail.rm") fun getStoreDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StoreDetailBean>>
        @FormUrlEncoded @POST("getStoreGoods.rm") fun getStoreGoods(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<StoreGoodsBean>>
        @FormUrlEncoded @POST("getSystemComboList.rm") fun getSystemComboList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<AdServiceBean>>>
        @FormUrlEncoded @POST("getSystemContract.rm") fun getSystemContract(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getSystemIntroduce.rm") fun getSystemIntroduce(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getSystemParams.rm") fun getSystemParams(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<SystemParams>>
        @FormUrlEncoded @POST("getTelegramRecord.rm") fun getTelegramRecord(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TelegramRecordListBean>>
        @FormUrlEncoded @POST("getTelegramRecordDetail.rm") fun getTelegramRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TelegramRecordDetailBean>>
        @FormUrlEncoded @POST("getTelUs.rm") fun getTelUs(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TelUsBean>>
        @FormUrlEncoded @POST("getTipsInfo.rm") fun getTipsInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getTotalBorrowMoney.rm") fun getTotalBorrowMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getUnApprovalCheckCount.rm") fun getUnApprovalCheckCount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getUserCount.rm") fun getUserCount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<UserCountListBean>>
        @FormUrlEncoded @POST("getUserInfo.rm") fun getUserInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<UserInfoBean>>
        @FormUrlEncoded @POST("getUserInfoFromUid.rm") fun getUserInfoFromUid(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<UserInfoFromIdBean>>
        @FormUrlEncoded @POST("getValueCardBuyRecordDetail.rm") fun getValueCardBuyRecordDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VIPCardResult>>
        @FormUrlEncoded @POST("getVipCardCastRecordList.rm") fun getVipCardCastRecordList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("getWarehouseList.rm") fun getWarehouseList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<TypeItem>>>
        @FormUrlEncoded @POST("getWithdrawRatio.rm") fun getWithdrawRatio(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getWorkingOrderIconMean.rm") fun getWorkingOrderIconMean(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("getWorkOrderInfo.rm") fun getWorkOrderInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<WorkOrder>>
        @FormUrlEncoded @POST("getWorkOrderList.rm") fun getWorkOrderList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<WorkOrder>>>
        @FormUrlEncoded @POST("getWorkOrderSearch.rm") fun getWorkOrderSearch(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<WorkOrder>>>
        @FormUrlEncoded @POST("groupBanlanceList.rm") fun groupBanlanceList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("had_set_pay_pwd.rm") fun had_set_pay_pwd(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("handleCalcVipCardCount.rm") fun handleCalcVipCardCount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("inquiryAddParts.rm") fun inquiryAddParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryAddPartsListBean>>
        @FormUrlEncoded @POST("intoWarehouse.rm") fun intoWarehouse(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("lastcreditorCompany.rm") fun lastcreditorCompany(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<BusinessInfo>>
        /**
         * login declares UserInfoBean, the same type getUserInfo returns and the entity that
         * UserInfoBeanDao stores.
         */
        @FormUrlEncoded @POST("login.rm") fun login(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<UserInfoBean>>
        @FormUrlEncoded @POST("login_accept.rm") fun login_accept(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("login_scan.rm") fun login_scan(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("logout.rm") fun logout(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("makeTicket.rm") fun makeTicket(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("modifyNickname.rm") fun modifyNickname(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<NicknameModifyBean>>
        @FormUrlEncoded @POST("modifyShoppingCarNum.rm") fun modifyShoppingCarNum(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * Declared as List<MsgSystemBean>; its wrapper casts the result to CommonBean<Any>.
         */
        @FormUrlEncoded @POST("my_business_msg_list.rm") fun my_business_msg_list(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<MsgSystemBean>>>
        @FormUrlEncoded @POST("myCashoutList.rm") fun myCashoutList(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<RecordBean>>>
        @FormUrlEncoded @POST("orderComment.rm") fun orderComment(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderComBean>>
        @FormUrlEncoded @POST("orderGoodsComment.rm") fun orderGoodsComment(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderComBean>>
        @FormUrlEncoded @POST("pariseInteraction.rm") fun pariseInteraction(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionBean>>
        /**
         * pay answers a bare String while pay2 answers RedPack, so the two wrappers need different
         * observer types.
         */
        @FormUrlEncoded @POST("pay.rm") fun pay(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<String>>
        @FormUrlEncoded @POST("pay2.rm") fun pay2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<RedPack>>
        @FormUrlEncoded @POST("payForBorrowOrder.rm") fun payForBorrowOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("payForBorrowOrderOnLine.rm") fun payForBorrowOrderOnLine(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("paystatus.rm") fun paystatus(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("payVipCard.rm") fun payVipCard(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("payWorkingOrderOnline.rm") fun payWorkingOrderOnline(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        @FormUrlEncoded @POST("payWorkingOrderUnderline.rm") fun payWorkingOrderUnderline(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * payWx declares WxPayBean and payZfb a bare String.
         */
        @FormUrlEncoded @POST("payWx.rm") fun payWx(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<WxPayBean>>
        @FormUrlEncoded @POST("payZfb.rm") fun payZfb(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<String>>
        @FormUrlEncoded @POST("queryVin.rm") fun queryVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<VinQueryBean>>
        /**
         * quotation_offline_pay_status, createTransfer and transferDetail all answer TransferPack.
         */
        @FormUrlEncoded @POST("quotation_offline_pay_status.rm") fun quotation_offline_pay_status(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TransferPack>>
        @FormUrlEncoded @POST("receiptReturn.rm") fun receiptReturn(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("receiptTransfer.rm") fun receiptTransfer(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("register.rm") fun register(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("removeMyCheckOrderParts.rm") fun removeMyCheckOrderParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("replyInteraction.rm") fun replyInteraction(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InteractionBean>>
        @FormUrlEncoded @POST("resetCheckStockOrderPartsCount.rm") fun resetCheckStockOrderPartsCount(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("rubbishWorkOrder.rm") fun rubbishWorkOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("saveCarer.rm") fun saveCarer(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarerBean>>
        @FormUrlEncoded @POST("saveUpdatePartsInfo.rm") fun saveUpdatePartsInfo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("searchCarer.rm") fun searchCarer(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<CarerBean>>>
        @FormUrlEncoded @POST("searchCarerByPhone.rm") fun searchCarerByPhone(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CarerBean>>
        @FormUrlEncoded @POST("searchHome.rm") fun searchHome(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<HomeSearchBean>>
        @FormUrlEncoded @POST("searchInquiry.rm") fun searchInquiry(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<InquiryListBean>>
        @FormUrlEncoded @POST("searchMyWorker.rm") fun searchMyWorker(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<WorkerBean>>>
        @FormUrlEncoded @POST("searchOrder.rm") fun searchOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderListBean>>
        @FormUrlEncoded @POST("searchOwnerPlateNo.rm") fun searchOwnerPlateNo(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ScanSearchResult>>
        @FormUrlEncoded @POST("searchOwnerVin.rm") fun searchOwnerVin(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ScanSearchResult>>
        @FormUrlEncoded @POST("searchSelectProject.rm") fun searchSelectProject(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceProject>>>
        @FormUrlEncoded @POST("searchSelectSaleParts.rm") fun searchSelectSaleParts(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<List<ServiceParts>>>
        @FormUrlEncoded @POST("selectCity.rm") fun selectCity(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<CitySelectBean>>
        @FormUrlEncoded @POST("sendSignature.rm") fun sendSignature(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("setDefaultAddress.rm") fun setDefaultAddress(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("shoppingCarBottom.rm") fun shoppingCarBottom(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<ShoppingCarBottomBean>>
        @FormUrlEncoded @POST("shoppingCarChanged.rm") fun shoppingCarChanged(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("shoppingCarCheckedAll.rm") fun shoppingCarCheckedAll(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("signatureByState.rm") fun signatureByState(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<SignatureBean>>
        @FormUrlEncoded @POST("startWorkWorkingOrder.rm") fun startWorkWorkingOrder(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("sure2ConfirmCheckStockOrderCommit.rm") fun sure2ConfirmCheckStockOrderCommit(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("systemAuth.rm") fun systemAuth(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("transferDetail.rm") fun transferDetail(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<TransferPack>>
        @FormUrlEncoded @POST("update_pay_pwd.rm") fun update_pay_pwd(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        /**
         * Both confirm-money update endpoints declare OrderConfirmMoneyUpdateBean.
         */
        @FormUrlEncoded @POST("updateInquiryOrderConfirmMoney.rm") fun updateInquiryOrderConfirmMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderConfirmMoneyUpdateBean>>
        @FormUrlEncoded @POST("updateOrderConfirmMoney.rm") fun updateOrderConfirmMoney(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OrderConfirmMoneyUpdateBean>>
        @FormUrlEncoded @POST("updatePartStatus.rm") fun updatePartStatus(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("updatePwd.rm") fun updatePwd(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("updateServiceProjectStatus.rm") fun updateServiceProjectStatus(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("uploadSaleBill.rm") fun uploadSaleBill(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("uploadVersion.rm") fun uploadVersion(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("userSign.rm") fun userSign(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
        @FormUrlEncoded @POST("userSign2.rm") fun userSign2(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<OtherInfo>>
        /**
         * Api is private, so each new endpoint needs both a line in this interface and a wrapper
         * in the companion.
         */
        @FormUrlEncoded @POST("withdraw.rm") fun withdraw(@Header("token") token: String?, @FieldMap map: Map<String, String>): Observable<CommonBean<Any>>
    }

    /**
     * Stops Kotlin from emitting ? extends / ? super wildcards for declaration-site variant type
     * arguments, so Java callers of these companion functions see plain generic parameter types.
     */
    @JvmSuppressWildcards
    companion object {
        /**
         * Built from RetrofitUtils.retrofit on first use. Kotlin's default lazy is synchronized,
         * so concurrent first calls still create a single proxy, and every later call reuses it.
         */
        private val api: Api by lazy { RetrofitUtils.retrofit.create(Api::class.java) }

        /**
         * Copies the map without its null-valued entries, then adds the extra pairs, which replace
         * any key of the same name. For example, {id=7, note=null} with "cashier" to "1" becomes
         * {id=7, cashier=1}. `as` binds tighter than `+`, so the cast narrows the filtered copy
         * before the extras are added, and the caller's map is never changed.
         */
        private fun form(map: Map<String, String?>, vararg extra: Pair<String, String>): Map<String, String> =
            map.filterValues { it != null } as Map<String, String> + extra

        /**
         * Subscription, and with it the request, happens on RxJava's io scheduler, while onNext,
         * onError and onComplete are delivered on the Android main thread. The `in` projection
         * accepts observers of a wider type, such as the Observer<CommonBean<*>> that
         * getAmountRecord passes for a CommonBean<List<RecordBean>> stream.
         */
        private fun <T> go(observable: Observable<CommonBean<T>>, observer: Observer<in CommonBean<T>>) =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)

        /**
         * No token header is sent. The form is the map minus its null entries, so {id=7,
         * note=null} posts only id=7.
         */
        fun add2MyCheckOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.add2MyCheckOrder(null, form(map)), observer)
        /**
         * Same shape as add2MyCheckOrder: null token, nulls filtered out of the map, untyped
         * payload.
         */
        fun add2MyPartsList(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.add2MyPartsList(null, form(map)), observer)
        /**
         * Only the map's non-null entries are posted; an empty map posts an empty form.
         */
        fun add2MyProjectList(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.add2MyProjectList(null, form(map)), observer)
        /**
         * No token header; a map holding only null values ends up as an empty form.
         */
        fun add2MySetCard(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.add2MySetCard(null, form(map)), observer)
        /**
         * Passes null for the token, so only the map's non-null entries reach the server.
         */
        fun add2MyValueCard(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.add2MyValueCard(null, form(map)), observer)
        /**
         * Untokened like the add2My calls, but the observer receives an InteractionBean payload.
         */
        fun add_interaction2(map: Map<String, String?>, observer: Observer<CommonBean<InteractionBean>>) = go(api.add_interaction2(null, form(map)), observer)
        /**
         * userId is sent as the token header; a null userId leaves the header out rather than
         * sending an empty one.
         */
        fun addAddress(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addAddress(userId, form(map)), observer)
        /**
         * Null token; onNext and onError for this call run on the main thread through go.
         */
        fun addAllCheckStockParts(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addAllCheckStockParts(null, form(map)), observer)
        /**
         * cashier true appends cashier=1 and false cashier=0. Because it is added after filtering,
         * it replaces any cashier entry in the map: {cashier=0} with true sends cashier=1.
         */
        fun addBankCard(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<Any>>) = go(api.addBankCard(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * userId becomes the token header; the payload is an InquiryOrderAddBean.
         */
        fun addInquiryOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryOrderAddBean>>) = go(api.addInquiryOrder(userId, form(map)), observer)
        /**
         * Tokened with userId and sharing addInquiryOrder's payload type, so the same observer
         * class can serve both.
         */
        fun addOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryOrderAddBean>>) = go(api.addOrder(userId, form(map)), observer)
        /**
         * Tokened with userId. The map is copied before sending, so the caller can change it after
         * this call without affecting the request.
         */
        fun addPhoneRecord(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addPhoneRecord(userId, form(map)), observer)
        /**
         * No token header; the form comes from the map alone.
         */
        fun addServiceProject(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addServiceProject(null, form(map)), observer)
        /**
         * userId goes out as the token header; the payload is untyped.
         */
        fun addShoppingCar(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addShoppingCar(userId, form(map)), observer)
        /**
         * Null token; like deleteZFBAmount, it sends the filtered map and nothing else.
         */
        fun addZFBAmount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addZFBAmount(null, form(map)), observer)
        /**
         * Null token; it differs from addZFBAmount only in the path posted to.
         */
        fun addZFBCashierAmount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.addZFBCashierAmount(null, form(map)), observer)
        /**
         * Sends the filtered map without a token. Nothing is returned to the caller; results reach
         * only the observer.
         */
        fun apply4Ad(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.apply4Ad(null, form(map)), observer)
        /**
         * Null token. A failed request arrives as onError on the main thread, not as an exception
         * from this call.
         */
        fun applyAgreementMoney(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.applyAgreementMoney(null, form(map)), observer)
        /**
         * Null token, filtered map, untyped payload.
         */
        fun backWorkingOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.backWorkingOrder(null, form(map)), observer)
        /**
         * Same untokened pattern; nothing here retries, so a failure ends in a single onError.
         */
        fun borrowWorkingOrderMoney(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.borrowWorkingOrderMoney(null, form(map)), observer)
        /**
         * Null token; the payload is OtherInfo.
         */
        fun buyAd(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.buyAd(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun buyNow(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.buyNow(userId, form(map)), observer)
        /**
         * Null token; answers OtherInfo like buyAd.
         */
        fun calcAdPrice(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.calcAdPrice(null, form(map)), observer)
        fun cancleOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.cancleOrder(userId, form(map)), observer)
        /**
         * Tokened with userId; the payload is untyped.
         */
        fun changeInquiryManifestPrice(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.changeInquiryManifestPrice(userId, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun checkFirstLoginToday(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.checkFirstLoginToday(null, form(map)), observer)
        /**
         * Null token; the fields come only from the map.
         */
        fun cancelCheckStockOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.cancelCheckStockOrder(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun checkHasNoCheck(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.checkHasNoCheck(null, form(map)), observer)
        /**
         * Null token; the observer receives a List<ServiceParts> inside CommonBean.
         */
        fun checkPartsIntoOutStock(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.checkPartsIntoOutStock(null, form(map)), observer)
        /**
         * Same list payload as checkPartsIntoOutStock, posted to its own path.
         */
        fun checkPartsOutStock(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.checkPartsOutStock(null, form(map)), observer)
        /**
         * Null token; the payload is UpdateBean.
         */
        fun checkUpdate(map: Map<String, String?>, observer: Observer<CommonBean<UpdateBean>>) = go(api.checkUpdate(null, form(map)), observer)
        /**
         * userId becomes the token header; the payload is LogisticsImgBean.
         */
        fun collectAll(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<LogisticsImgBean>>) = go(api.collectAll(userId, form(map)), observer)
        /**
         * Tokened with userId; the payload is InteractionBean.
         */
        fun commentInteraction(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionBean>>) = go(api.commentInteraction(userId, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun commitSignature(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.commitSignature(null, form(map)), observer)
        /**
         * Null token; the payload is VIPCardResult, the type getCardOrderInfo and the buy-record
         * detail calls also declare.
         */
        fun commitVIPCardOrder(map: Map<String, String?>, observer: Observer<CommonBean<VIPCardResult>>) = go(api.commitVIPCardOrder(null, form(map)), observer)
        /**
         * userId is the token header; the payload is InquiryOrderConfirmBean.
         */
        fun confirmInquiryOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryOrderConfirmBean>>) = go(api.confirmInquiryOrder(userId, form(map)), observer)
        /**
         * Null token; the payload is ContractInfo.
         */
        fun confirmManageSystem(map: Map<String, String?>, observer: Observer<CommonBean<ContractInfo>>) = go(api.confirmManageSystem(null, form(map)), observer)
        /**
         * Takes no map. form(emptyMap()) posts an empty form, so userId in the token header is the
         * only input sent.
         */
        fun confirmOrder(userId: String?, observer: Observer<CommonBean<OrderConfirmBean>>) = go(api.confirmOrder(userId, form(emptyMap())), observer)
        /**
         * Tokened with userId; the payload is untyped.
         */
        fun confirmReceive(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.confirmReceive(userId, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun confirmScoreOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.confirmScoreOrder(null, form(map)), observer)
        /**
         * Null token; the fields come only from the map.
         */
        fun createBorrowCompany(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.createBorrowCompany(null, form(map)), observer)
        /**
         * Null token; the payload is CarInfoBean, the type getCarInfoDetail also declares.
         */
        fun createCar(map: Map<String, String?>, observer: Observer<CommonBean<CarInfoBean>>) = go(api.createCar(null, form(map)), observer)
        /**
         * Null token; the payload is a single StockOrder.
         */
        fun createCheckStockOrder(map: Map<String, String?>, observer: Observer<CommonBean<StockOrder>>) = go(api.createCheckStockOrder(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun createIntoWarehouseNoBuy(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.createIntoWarehouseNoBuy(null, form(map)), observer)
        /**
         * Null token; no fields are added beyond the map.
         */
        fun createProductBusiness(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.createProductBusiness(null, form(map)), observer)
        /**
         * Null token; the payload is TransferPack.
         */
        fun createTransfer(map: Map<String, String?>, observer: Observer<CommonBean<TransferPack>>) = go(api.createTransfer(null, form(map)), observer)
        /**
         * Null token; the payload is WorkOrderSimple, not the WorkOrder that getWorkOrderInfo and
         * the work-order list calls declare.
         */
        fun createWorkOrder(map: Map<String, String?>, observer: Observer<CommonBean<WorkOrderSimple>>) = go(api.createWorkOrder(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun delAddress(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.delAddress(userId, form(map)), observer)
        /**
         * Null token; the payload is DeleteBean.
         */
        fun delete_alias(map: Map<String, String?>, observer: Observer<CommonBean<DeleteBean>>) = go(api.delete_alias(null, form(map)), observer)
        /**
         * Appends cashier=1 or cashier=0 after the map, overriding any cashier key the map already
         * held.
         */
        fun deleteBankCard(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<Any>>) = go(api.deleteBankCard(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun deleteCarer(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteCarer(null, form(map)), observer)
        /**
         * Null token; nothing is added to the map's non-null entries.
         */
        fun deleteCarersCar(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteCarersCar(null, form(map)), observer)
        /**
         * Null token; the form is the filtered map only.
         */
        fun deletePart(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deletePart(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun deleteServiceProject(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteServiceProject(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun deleteWorkingOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteWorkingOrder(null, form(map)), observer)
        /**
         * Null token; the form is the filtered map only, as for addZFBAmount.
         */
        fun deleteZFBAmount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteZFBAmount(null, form(map)), observer)
        /**
         * Null token; the form is the filtered map only, as for addZFBCashierAmount.
         */
        fun deleteZFBCashier(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.deleteZFBCashier(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun delInquiry(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.delInquiry(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun delOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.delOrder(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun delShoppingCar(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.delShoppingCar(userId, form(map)), observer)
        /**
         * Null token; the payload is VinDistinguishBean.
         */
        fun distinguishVin(map: Map<String, String?>, observer: Observer<CommonBean<VinDistinguishBean>>) = go(api.distinguishVin(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun doOperatorApproval(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.doOperatorApproval(null, form(map)), observer)
        /**
         * Null token; the payload is CarOilInfo.
         */
        fun easyepcModelVin(map: Map<String, String?>, observer: Observer<CommonBean<CarOilInfo>>) = go(api.easyepcModelVin(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun editBorrowRecordLog(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.editBorrowRecordLog(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun editCheckStockOrderPartsCount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.editCheckStockOrderPartsCount(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun editPayRecordRemark(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.editPayRecordRemark(null, form(map)), observer)
        /**
         * Null token; the payload is CarOilInfo, as for engineoilVin.
         */
        fun engineoilVehicle(map: Map<String, String?>, observer: Observer<CommonBean<CarOilInfo>>) = go(api.engineoilVehicle(null, form(map)), observer)
        /**
         * Null token; the payload is CarOilInfo.
         */
        fun engineoilVin(map: Map<String, String?>, observer: Observer<CommonBean<CarOilInfo>>) = go(api.engineoilVin(null, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun exchangeCommit(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.exchangeCommit(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun feedback(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.feedback(userId, form(map)), observer)
        /**
         * Null token; the payload is untyped.
         */
        fun finishWorkingOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.finishWorkingOrder(null, form(map)), observer)
        /**
         * Null token; the payload is CarOilInfo, as for gearboxoilVin.
         */
        fun gearboxoilVehicle(map: Map<String, String?>, observer: Observer<CommonBean<CarOilInfo>>) = go(api.gearboxoilVehicle(null, form(map)), observer)
        /**
         * Null token; the payload is CarOilInfo.
         */
        fun gearboxoilVin(map: Map<String, String?>, observer: Observer<CommonBean<CarOilInfo>>) = go(api.gearboxoilVin(null, form(map)), observer)
        /**
         * Null token; the map, stripped of null values, is the whole form.
         */
        fun getA(map: Map<String, String?>, observer: Observer<CommonBean<A>>) = go(api.getA(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo, the type shared with getAdPrice and
         * getAdUpDate.
         */
        fun getAdApplyInfo(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getAdApplyInfo(null, form(map)), observer)
        /**
         * Null token; the payload is a List<AdServiceBean>, also declared by getAdProductList,
         * getAdTimeProductList and getSystemComboList.
         */
        fun getAdBuyRecord(map: Map<String, String?>, observer: Observer<CommonBean<List<AdServiceBean>>>) = go(api.getAdBuyRecord(null, form(map)), observer)
        /**
         * Despite the List in its name, the payload is declared as a single StockOrder.
         */
        fun getAddStockPartsList(map: Map<String, String?>, observer: Observer<CommonBean<StockOrder>>) = go(api.getAddStockPartsList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo, like calcAdPrice.
         */
        fun getAdPrice(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getAdPrice(null, form(map)), observer)
        /**
         * No token header; the payload is a List<AdServiceBean>.
         */
        fun getAdProductList(map: Map<String, String?>, observer: Observer<CommonBean<List<AdServiceBean>>>) = go(api.getAdProductList(null, form(map)), observer)
        /**
         * The same untokened list call as getAdProductList, on another path.
         */
        fun getAdTimeProductList(map: Map<String, String?>, observer: Observer<CommonBean<List<AdServiceBean>>>) = go(api.getAdTimeProductList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getAdUpDate(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getAdUpDate(null, form(map)), observer)
        /**
         * No token header; the payload is a List<ProvinceBean>; an empty map posts an empty form.
         */
        fun getAllArea(map: Map<String, String?>, observer: Observer<CommonBean<List<ProvinceBean>>>) = go(api.getAllArea(null, form(map)), observer)
        /**
         * The observer is Observer<CommonBean<*>>, which go's in-projection accepts for this
         * CommonBean<List<RecordBean>> stream, so onNext sees the payload with an unknown type.
         */
        fun getAmountRecord(map: Map<String, String?>, observer: Observer<CommonBean<*>>) = go(api.getAmountRecord(null, form(map)), observer)
        /**
         * No token header; the payload is one ApprovalBean, while getOpprovalDataList returns a
         * list of that type.
         */
        fun getApprovalOrderDetail(map: Map<String, String?>, observer: Observer<CommonBean<ApprovalBean>>) = go(api.getApprovalOrderDetail(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getBackMoneyDescription(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getBackMoneyDescription(null, form(map)), observer)
        /**
         * The cashier flag is appended after filtering: {page=1, cashier=null} with false sends
         * page=1 and cashier=0.
         */
        fun getBankCardList(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<List<AccountItem>>>) = go(api.getBankCardList(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * Same cashier handling as getBankCardList, posted to getBankCardList2.rm.
         */
        fun getBankCardList2(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<List<AccountItem>>>) = go(api.getBankCardList2(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * No token header; the payload is a List<BusinessInfo>, as in getBorrowRecordLogList and
         * getBusinessInfoList.
         */
        fun getBorrowCompanyList(map: Map<String, String?>, observer: Observer<CommonBean<List<BusinessInfo>>>) = go(api.getBorrowCompanyList(null, form(map)), observer)
        /**
         * No token header; the payload is a single RecordBean, unlike the RecordBean list calls.
         */
        fun getBorrowRecordDetail(map: Map<String, String?>, observer: Observer<CommonBean<RecordBean>>) = go(api.getBorrowRecordDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of BusinessInfo.
         */
        fun getBorrowRecordLogList(map: Map<String, String?>, observer: Observer<CommonBean<List<BusinessInfo>>>) = go(api.getBorrowRecordLogList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun getBorrowRecordLogRecordList(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.getBorrowRecordLogRecordList(null, form(map)), observer)
        /**
         * No token header; BrandListBean is also the payload of getCarDecoration, getHeavyTruck,
         * getRisk and both getClassifyCom calls.
         */
        fun getBrand(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getBrand(null, form(map)), observer)
        /**
         * No token header; the payload is a list of BusinessInfo.
         */
        fun getBusinessInfoList(map: Map<String, String?>, observer: Observer<CommonBean<List<BusinessInfo>>>) = go(api.getBusinessInfoList(null, form(map)), observer)
        /**
         * No token header; the payload is BrandListBean.
         */
        fun getCarDecoration(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getCarDecoration(null, form(map)), observer)
        /**
         * No token header; the payload is VIPCardResult.
         */
        fun getCardOrderInfo(map: Map<String, String?>, observer: Observer<CommonBean<VIPCardResult>>) = go(api.getCardOrderInfo(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getCarerBinaryCode(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getCarerBinaryCode(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun getCarerCastRecordList(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.getCarerCastRecordList(null, form(map)), observer)
        /**
         * No token header; the payload is CarerBean, as saveCarer and searchCarerByPhone declare.
         */
        fun getCarerInfoDetail(map: Map<String, String?>, observer: Observer<CommonBean<CarerBean>>) = go(api.getCarerInfoDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardBean.
         */
        fun getCarersVipCardsList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardBean>>>) = go(api.getCarersVipCardsList(null, form(map)), observer)
        /**
         * No token header; the payload is a single VipCardBean rather than a list.
         */
        fun getCarerVipCardDetail(map: Map<String, String?>, observer: Observer<CommonBean<VipCardBean>>) = go(api.getCarerVipCardDetail(null, form(map)), observer)
        /**
         * No token header; the payload is CarInfoBean.
         */
        fun getCarInfoDetail(map: Map<String, String?>, observer: Observer<CommonBean<CarInfoBean>>) = go(api.getCarInfoDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ProjectType.
         */
        fun getCarServiceType(map: Map<String, String?>, observer: Observer<CommonBean<List<ProjectType>>>) = go(api.getCarServiceType(null, form(map)), observer)
        /**
         * Callers choose between the two getCarType overloads by argument count; this two-argument
         * one sends no token header.
         */
        fun getCarType(map: Map<String, String?>, observer: Observer<CommonBean<CarTypeListBean>>) = go(api.getCarType(null, form(map)), observer)
        /**
         * The three-argument overload of the same endpoint sends userId as the token header; a
         * null userId makes it behave like the overload above.
         */
        fun getCarType(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<CarTypeListBean>>) = go(api.getCarType(userId, form(map)), observer)
        /**
         * Another star-projected observer: the CommonBean<List<RecordBean>> stream is delivered to
         * an Observer<CommonBean<*>>.
         */
        fun getCashierRecord(map: Map<String, String?>, observer: Observer<CommonBean<*>>) = go(api.getCashierRecord(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getCheckStockDifferentPartsList(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getCheckStockDifferentPartsList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of StockOrder.
         */
        fun getCheckStockList(map: Map<String, String?>, observer: Observer<CommonBean<List<StockOrder>>>) = go(api.getCheckStockList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getCheckStockOrderDetailPartsList(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getCheckStockOrderDetailPartsList(null, form(map)), observer)
        /**
         * No token header; the payload is a List<TypeItem>, the shape the other status and type
         * lookups such as getInStockOrderStatus share.
         */
        fun getCheckStockStatusList(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getCheckStockStatusList(null, form(map)), observer)
        /**
         * No token header; the payload is BrandListBean.
         */
        fun getClassifyCom(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getClassifyCom(null, form(map)), observer)
        /**
         * No token header; the payload is BrandListBean, the same as getClassifyCom.
         */
        fun getClassifyComDetail(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getClassifyComDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a plain String.
         */
        fun getCode(map: Map<String, String?>, observer: Observer<CommonBean<String>>) = go(api.getCode(null, form(map)), observer)
        /**
         * No token header; CalcData is also the payload of getPaySumData, getShopCalcData and
         * getEmpoyeePerFormanceInfoData.
         */
        fun getDailyReportData(map: Map<String, String?>, observer: Observer<CommonBean<CalcData>>) = go(api.getDailyReportData(null, form(map)), observer)
        /**
         * No token header; the payload is a list of OilCarType.
         */
        fun getEasyepcBrandList(map: Map<String, String?>, observer: Observer<CommonBean<List<OilCarType>>>) = go(api.getEasyepcBrandList(null, form(map)), observer)
        /**
         * Same list type as getEasyepcBrandList, on its own path.
         */
        fun getEasyepcGroupList(map: Map<String, String?>, observer: Observer<CommonBean<List<OilCarType>>>) = go(api.getEasyepcGroupList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of OilCarType.
         */
        fun getEasyepcModelList(map: Map<String, String?>, observer: Observer<CommonBean<List<OilCarType>>>) = go(api.getEasyepcModelList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of OilCarType, like the other three getEasyepc
         * list calls.
         */
        fun getEasyepcSeriesList(map: Map<String, String?>, observer: Observer<CommonBean<List<OilCarType>>>) = go(api.getEasyepcSeriesList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of FixProjectBean.
         */
        fun getEmployeePerformanceData(map: Map<String, String?>, observer: Observer<CommonBean<List<FixProjectBean>>>) = go(api.getEmployeePerformanceData(null, form(map)), observer)
        /**
         * No token header; the payload is CalcData.
         */
        fun getEmpoyeePerFormanceInfoData(map: Map<String, String?>, observer: Observer<CommonBean<CalcData>>) = go(api.getEmpoyeePerFormanceInfoData(null, form(map)), observer)
        /**
         * No token header; the payload is TypeListBean.
         */
        fun getFixTypeList(map: Map<String, String?>, observer: Observer<CommonBean<TypeListBean>>) = go(api.getFixTypeList(null, form(map)), observer)
        /**
         * No token header; the payload is HomeFoodBean.
         */
        fun getFreshList(map: Map<String, String?>, observer: Observer<CommonBean<HomeFoodBean>>) = go(api.getFreshList(null, form(map)), observer)
        /**
         * The observer's type names ArrayList<ShopInfoBean>, matching the only ArrayList payload
         * in Api.
         */
        fun getGroupShops(map: Map<String, String?>, observer: Observer<CommonBean<ArrayList<ShopInfoBean>>>) = go(api.getGroupShops(null, form(map)), observer)
        /**
         * No token header; the payload is BrandListBean.
         */
        fun getHeavyTruck(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getHeavyTruck(null, form(map)), observer)
        /**
         * No token header; the payload is HelpCenterBean.
         */
        fun getHelpCenter(map: Map<String, String?>, observer: Observer<CommonBean<HelpCenterBean>>) = go(api.getHelpCenter(null, form(map)), observer)
        /**
         * No token header; the payload is one HelpArticle, while getHelpList returns a list of
         * them.
         */
        fun getHelpInfoDetail(map: Map<String, String?>, observer: Observer<CommonBean<HelpArticle>>) = go(api.getHelpInfoDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of HelpArticle.
         */
        fun getHelpList(map: Map<String, String?>, observer: Observer<CommonBean<List<HelpArticle>>>) = go(api.getHelpList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getHelpPhone(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getHelpPhone(null, form(map)), observer)
        /**
         * userId is the token header; the payload is HomeBean.
         */
        fun getHome(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<HomeBean>>) = go(api.getHome(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is HomeBannarListBean.
         */
        fun getHomeBannar(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<HomeBannarListBean>>) = go(api.getHomeBannar(userId, form(map)), observer)
        /**
         * No token header, unlike getHome and getHomeBannar.
         */
        fun getHomeType(map: Map<String, String?>, observer: Observer<CommonBean<HomeTypeListBean>>) = go(api.getHomeType(null, form(map)), observer)
        /**
         * userId is the token header; the payload is InquiryInfoBean.
         */
        fun getInquiryDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryInfoBean>>) = go(api.getInquiryDetail(userId, form(map)), observer)
        /**
         * type is shifted up by one before sending, so 0 goes as type=1 and 2 as type=3. As an
         * extra pair, it replaces any type entry in the map.
         */
        fun getInquiryList(type: Int, userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryListBean>>) = go(api.getInquiryList(userId, form(map, "type" to (type + 1).toString())), observer)
        /**
         * userId is the token header; the payload is InquiryManifestBean.
         */
        fun getInquiryManifest(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryManifestBean>>) = go(api.getInquiryManifest(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is AmountBean.
         */
        fun getInquiryManifestPrice(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<AmountBean>>) = go(api.getInquiryManifestPrice(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is InquityQualityListBean.
         */
        fun getInquiryQuality(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquityQualityListBean>>) = go(api.getInquiryQuality(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is InquiryQuoteListBean.
         */
        fun getInquiryQuoteList(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryQuoteListBean>>) = go(api.getInquiryQuoteList(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getInStockOrderStatus(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getInStockOrderStatus(null, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getInStockOrderType(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getInStockOrderType(null, form(map)), observer)
        /**
         * No token header; the payload is InteractionBgBean.
         */
        fun getInteractionBg(map: Map<String, String?>, observer: Observer<CommonBean<InteractionBgBean>>) = go(api.getInteractionBg(null, form(map)), observer)
        /**
         * userId is the token header; the payload is InteractionDetailBean.
         */
        fun getInteractionDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionDetailBean>>) = go(api.getInteractionDetail(userId, form(map)), observer)
        /**
         * userId is the token header; InteractionListBean is also what getMyInteractionList
         * returns.
         */
        fun getInteractionList(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionListBean>>) = go(api.getInteractionList(userId, form(map)), observer)
        /**
         * No token header; the payload is LineShopInfo.
         */
        fun getLineShopInfo(map: Map<String, String?>, observer: Observer<CommonBean<LineShopInfo>>) = go(api.getLineShopInfo(null, form(map)), observer)
        /**
         * No token header; the payload is a list of SystemTemplate.
         */
        fun getManageMenu(map: Map<String, String?>, observer: Observer<CommonBean<List<SystemTemplate>>>) = go(api.getManageMenu(null, form(map)), observer)
        /**
         * No token header; the payload is VIPCardResult.
         */
        fun getMemberCardBuyRecordDetail(map: Map<String, String?>, observer: Observer<CommonBean<VIPCardResult>>) = go(api.getMemberCardBuyRecordDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardService.
         */
        fun getMemberServiceProjectList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardService>>>) = go(api.getMemberServiceProjectList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardBean.
         */
        fun getModelSetCardList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardBean>>>) = go(api.getModelSetCardList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardBean.
         */
        fun getModelValueCardList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardBean>>>) = go(api.getModelValueCardList(null, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgListBean.
         */
        fun getMsg(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgListBean>>) = go(api.getMsg(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgCommentListBean.
         */
        fun getMsgComment(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgCommentListBean>>) = go(api.getMsgComment(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgDetailBean.
         */
        fun getMsgDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgDetailBean>>) = go(api.getMsgDetail(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgInquiryListBean.
         */
        fun getMsgInquiry(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgInquiryListBean>>) = go(api.getMsgInquiry(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgOrderListBean.
         */
        fun getMsgOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgOrderListBean>>) = go(api.getMsgOrder(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MsgSystemListBean.
         */
        fun getMsgSystem(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MsgSystemListBean>>) = go(api.getMsgSystem(userId, form(map)), observer)
        /**
         * Takes no map; it posts an empty form with userId as the token header.
         */
        fun getMyAddress(userId: String?, observer: Observer<CommonBean<MyAddressBean>>) = go(api.getMyAddress(userId, form(emptyMap())), observer)
        /**
         * No token header; the payload is Advertisement.
         */
        fun getMyAdInfo(map: Map<String, String?>, observer: Observer<CommonBean<Advertisement>>) = go(api.getMyAdInfo(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ContractInfo, as for getNoTAgreementList.
         */
        fun getMyAgreementList(map: Map<String, String?>, observer: Observer<CommonBean<List<ContractInfo>>>) = go(api.getMyAgreementList(null, form(map)), observer)
        /**
         * The List<HomeAdListBean> observable is cast unchecked to CommonBean<Any>, so onNext gets
         * that list typed as Any and must cast it to use it.
         */
        fun getMyCollection(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.getMyCollection(userId, form(map)) as Observable<CommonBean<Any>>, observer)
        /**
         * The same unchecked cast as getMyCollection, here over a List<ProductBean> payload.
         */
        fun getMyCollection2(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.getMyCollection2(userId, form(map)) as Observable<CommonBean<Any>>, observer)
        /**
         * userId is the token header; the payload is InteractionListBean.
         */
        fun getMyInteractionList(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionListBean>>) = go(api.getMyInteractionList(userId, form(map)), observer)
        /**
         * Appends cashier=1 or cashier=0 after the map; the payload is OtherInfo.
         */
        fun getMyLastCashOutType(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<OtherInfo>>) = go(api.getMyLastCashOutType(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * No token header; the payload is MyManageSystemInfo.
         */
        fun getMyManageSystemInfo(map: Map<String, String?>, observer: Observer<CommonBean<MyManageSystemInfo>>) = go(api.getMyManageSystemInfo(null, form(map)), observer)
        /**
         * userId is the token header; OrderListBean is also what searchOrder returns.
         */
        fun getMyOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderListBean>>) = go(api.getMyOrder(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is MyOrderNumBean.
         */
        fun getMyOrderNum(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<MyOrderNumBean>>) = go(api.getMyOrderNum(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getMyParts(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getMyParts(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceProject.
         */
        fun getMyProject(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceProject>>>) = go(api.getMyProject(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardBean.
         */
        fun getMySetCardList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardBean>>>) = go(api.getMySetCardList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of VipCardBean.
         */
        fun getMyValueCardList(map: Map<String, String?>, observer: Observer<CommonBean<List<VipCardBean>>>) = go(api.getMyValueCardList(null, form(map)), observer)
        /**
         * No token header; the payload is a single VipCardBean.
         */
        fun getMyValueCardMoney(map: Map<String, String?>, observer: Observer<CommonBean<VipCardBean>>) = go(api.getMyValueCardMoney(null, form(map)), observer)
        /**
         * No token header and no cashier field, unlike getMyZFBAmount2 below.
         */
        fun getMyZFBAmount(map: Map<String, String?>, observer: Observer<CommonBean<List<AccountItem>>>) = go(api.getMyZFBAmount(null, form(map)), observer)
        /**
         * Appends cashier=1 or cashier=0 after the map, which getMyZFBAmount does not.
         */
        fun getMyZFBAmount2(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<List<AccountItem>>>) = go(api.getMyZFBAmount2(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * No token header; the payload is a list of AccountItem.
         */
        fun getMyZFBCashier(map: Map<String, String?>, observer: Observer<CommonBean<List<AccountItem>>>) = go(api.getMyZFBCashier(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ContractInfo.
         */
        fun getNoTAgreementList(map: Map<String, String?>, observer: Observer<CommonBean<List<ContractInfo>>>) = go(api.getNoTAgreementList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceProject.
         */
        fun getOnKeyProject(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceProject>>>) = go(api.getOnKeyProject(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ApprovalBean.
         */
        fun getOpprovalDataList(map: Map<String, String?>, observer: Observer<CommonBean<List<ApprovalBean>>>) = go(api.getOpprovalDataList(null, form(map)), observer)
        /**
         * userId is the token header; the payload is OrderDetailBean.
         */
        fun getOrderDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderDetailBean>>) = go(api.getOrderDetail(userId, form(map)), observer)
        /**
         * The star-projected observer receives the CommonBean<List<ProductBean>> stream with its
         * payload type unknown.
         */
        fun getOrderGoodsList(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<*>>) = go(api.getOrderGoodsList(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getOutStockOrderStatus(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getOutStockOrderStatus(null, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getOutStockOrderType(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getOutStockOrderType(null, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getPartCompanyList(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getPartCompanyList(null, form(map)), observer)
        /**
         * No token header; the payload is a single ServiceParts.
         */
        fun getPartsInfo(map: Map<String, String?>, observer: Observer<CommonBean<ServiceParts>>) = go(api.getPartsInfo(null, form(map)), observer)
        /**
         * No token header; the payload is PartsCalcInfo.
         */
        fun getPartsSaleCalcTable(map: Map<String, String?>, observer: Observer<CommonBean<PartsCalcInfo>>) = go(api.getPartsSaleCalcTable(null, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getPartsType(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getPartsType(null, form(map)), observer)
        /**
         * No token header; the payload is PayRecordDetailBean.
         */
        fun getPayRecordDetailInfo(map: Map<String, String?>, observer: Observer<CommonBean<PayRecordDetailBean>>) = go(api.getPayRecordDetailInfo(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun getPayRecordList(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.getPayRecordList(null, form(map)), observer)
        /**
         * No token header; the payload is CalcData.
         */
        fun getPaySumData(map: Map<String, String?>, observer: Observer<CommonBean<CalcData>>) = go(api.getPaySumData(null, form(map)), observer)
        /**
         * Takes neither map nor token, so it posts an empty form with no token header.
         */
        fun getPayType(observer: Observer<CommonBean<CommonListBean<PayTypeBean>>>) = go(api.getPayType(null, form(emptyMap())), observer)
        /**
         * No token header; the payload is PCAListBean.
         */
        fun getPCA(map: Map<String, String?>, observer: Observer<CommonBean<PCAListBean>>) = go(api.getPCA(null, form(map)), observer)
        /**
         * userId is the token header; the payload is PhoneRecordListBean.
         */
        fun getPhoneRecord(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<PhoneRecordListBean>>) = go(api.getPhoneRecord(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is PhoneRecordDetailBean.
         */
        fun getPhoneRecordDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<PhoneRecordDetailBean>>) = go(api.getPhoneRecordDetail(userId, form(map)), observer)
        /**
         * No token header; RegisteProtocalBean is also the payload of getRegisteProtocal and
         * getScoreRule.
         */
        fun getPrivateProtocal(map: Map<String, String?>, observer: Observer<CommonBean<RegisteProtocalBean>>) = go(api.getPrivateProtocal(null, form(map)), observer)
        /**
         * No token header; the payload is ProductCommentListBean.
         */
        fun getProductComments(map: Map<String, String?>, observer: Observer<CommonBean<ProductCommentListBean>>) = go(api.getProductComments(null, form(map)), observer)
        /**
         * userId is the token header; the payload is ProductDetailBean.
         */
        fun getProductDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<ProductDetailBean>>) = go(api.getProductDetail(userId, form(map)), observer)
        /**
         * No token header; the payload is ProductListBean.
         */
        fun getProductList(map: Map<String, String?>, observer: Observer<CommonBean<ProductListBean>>) = go(api.getProductList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ProjectType.
         */
        fun getProjectsTypeList(map: Map<String, String?>, observer: Observer<CommonBean<List<ProjectType>>>) = go(api.getProjectsTypeList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceProject.
         */
        fun getProjectTemplateList(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceProject>>>) = go(api.getProjectTemplateList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of OtherInfo, where most OtherInfo endpoints
         * return a single one.
         */
        fun getProvinceList(map: Map<String, String?>, observer: Observer<CommonBean<List<OtherInfo>>>) = go(api.getProvinceList(null, form(map)), observer)
        /**
         * No token header; PurseAmount is also the payload of getScoreAmount and getShopAmount.
         */
        fun getPurseAmount(map: Map<String, String?>, observer: Observer<CommonBean<PurseAmount>>) = go(api.getPurseAmount(null, form(map)), observer)
        /**
         * No token header; the payload is PurseRecordDetailBean.
         */
        fun getPurseRecordDetail(map: Map<String, String?>, observer: Observer<CommonBean<PurseRecordDetailBean>>) = go(api.getPurseRecordDetail(null, form(map)), observer)
        /**
         * No token header; the payload is RegisteProtocalBean.
         */
        fun getRegisteProtocal(map: Map<String, String?>, observer: Observer<CommonBean<RegisteProtocalBean>>) = go(api.getRegisteProtocal(null, form(map)), observer)
        /**
         * No token header; the payload is BrandListBean.
         */
        fun getRisk(map: Map<String, String?>, observer: Observer<CommonBean<BrandListBean>>) = go(api.getRisk(null, form(map)), observer)
        /**
         * No token header; the payload is RongServiceBean.
         */
        fun getRongService(map: Map<String, String?>, observer: Observer<CommonBean<RongServiceBean>>) = go(api.getRongService(null, form(map)), observer)
        /**
         * No token header; the payload is SaleBillBean.
         */
        fun getSaleBillRecordDetail(map: Map<String, String?>, observer: Observer<CommonBean<SaleBillBean>>) = go(api.getSaleBillRecordDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun getSaleBillUploadRecord(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.getSaleBillUploadRecord(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ProjectType.
         */
        fun getSalePartsTypeList(map: Map<String, String?>, observer: Observer<CommonBean<List<ProjectType>>>) = go(api.getSalePartsTypeList(null, form(map)), observer)
        /**
         * No token header; the payload is PurseAmount.
         */
        fun getScoreAmount(map: Map<String, String?>, observer: Observer<CommonBean<PurseAmount>>) = go(api.getScoreAmount(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getScoreExchangeRatio(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getScoreExchangeRatio(null, form(map)), observer)
        /**
         * No token header; the payload is ScoreGoodsDetail.
         */
        fun getScoreGoodsDetail(map: Map<String, String?>, observer: Observer<CommonBean<ScoreGoodsDetail>>) = go(api.getScoreGoodsDetail(null, form(map)), observer)
        /**
         * No token header; the payload is WorkOrderInfo, while getWorkOrderInfo itself declares
         * WorkOrder.
         */
        fun getScoreOrderDetail(map: Map<String, String?>, observer: Observer<CommonBean<WorkOrderInfo>>) = go(api.getScoreOrderDetail(null, form(map)), observer)
        /**
         * The star-projected observer again receives a CommonBean<List<RecordBean>> stream with
         * its payload type unknown.
         */
        fun getScoreRecord(map: Map<String, String?>, observer: Observer<CommonBean<*>>) = go(api.getScoreRecord(null, form(map)), observer)
        /**
         * No token header; the payload is RegisteProtocalBean.
         */
        fun getScoreRule(map: Map<String, String?>, observer: Observer<CommonBean<RegisteProtocalBean>>) = go(api.getScoreRule(null, form(map)), observer)
        /**
         * userId is the token header; the payload is ScoreShopBean.
         */
        fun getScoreShop(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<ScoreShopBean>>) = go(api.getScoreShop(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceProject.
         */
        fun getSelectProjectList(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceProject>>>) = go(api.getSelectProjectList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getSelectSaleParts(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getSelectSaleParts(null, form(map)), observer)
        /**
         * No token header; the payload is CommonListBean<SendAddressItemBean>.
         */
        fun getSendAddress(map: Map<String, String?>, observer: Observer<CommonBean<CommonListBean<SendAddressItemBean>>>) = go(api.getSendAddress(null, form(map)), observer)
        /**
         * Takes neither map nor token, so it posts an empty form with no token header.
         */
        fun getSendType(observer: Observer<CommonBean<CommonListBean<SendTypeItemBean>>>) = go(api.getSendType(null, form(emptyMap())), observer)
        /**
         * No token header; the payload is a single ServiceProject.
         */
        fun getServiceProjectDetailInfo(map: Map<String, String?>, observer: Observer<CommonBean<ServiceProject>>) = go(api.getServiceProjectDetailInfo(null, form(map)), observer)
        /**
         * No token header; the payload is PurseAmount.
         */
        fun getShopAmount(map: Map<String, String?>, observer: Observer<CommonBean<PurseAmount>>) = go(api.getShopAmount(null, form(map)), observer)
        /**
         * userId is the token header; the payload is ShopBannarBean.
         */
        fun getShopBannar(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<ShopBannarBean>>) = go(api.getShopBannar(userId, form(map)), observer)
        /**
         * No token header; the payload is CalcData.
         */
        fun getShopCalcData(map: Map<String, String?>, observer: Observer<CommonBean<CalcData>>) = go(api.getShopCalcData(null, form(map)), observer)
        /**
         * userId is the token header; the payload is ShopDetailBean.
         */
        fun getShopDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<ShopDetailBean>>) = go(api.getShopDetail(userId, form(map)), observer)
        /**
         * The List<HomeAdListBean> result is cast unchecked to CommonBean<Any>, so the observer
         * must cast the payload back to use it.
         */
        fun getShopList(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.getShopList(null, form(map)) as Observable<CommonBean<Any>>, observer)
        /**
         * The same unchecked cast as getShopList, posted to getShopList2.rm.
         */
        fun getShopList2(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.getShopList2(null, form(map)) as Observable<CommonBean<Any>>, observer)
        /**
         * Takes no map; it posts an empty form with userId as the token header.
         */
        fun getShoppingCar(userId: String?, observer: Observer<CommonBean<ShoppingCarBean>>) = go(api.getShoppingCar(userId, form(emptyMap())), observer)
        /**
         * Takes no map; it posts an empty form with userId as the token header.
         */
        fun getShoppingCarNum(userId: String?, observer: Observer<CommonBean<ShoppingCarNumBean>>) = go(api.getShoppingCarNum(userId, form(emptyMap())), observer)
        /**
         * No token header; the payload is a list of SignatureBean.
         */
        fun getSignatureHistoryList(map: Map<String, String?>, observer: Observer<CommonBean<List<SignatureBean>>>) = go(api.getSignatureHistoryList(null, form(map)), observer)
        /**
         * No token header; the payload is a single ServiceParts.
         */
        fun getSinglePartsStockInfo(map: Map<String, String?>, observer: Observer<CommonBean<ServiceParts>>) = go(api.getSinglePartsStockInfo(null, form(map)), observer)
        /**
         * userId is the token header; the payload is SortTypeListBean.
         */
        fun getSortType(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<SortTypeListBean>>) = go(api.getSortType(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getStandardSaleParts(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getStandardSaleParts(null, form(map)), observer)
        /**
         * No token header; the payload is a single StockOrder.
         */
        fun getStockOrderDetail(map: Map<String, String?>, observer: Observer<CommonBean<StockOrder>>) = go(api.getStockOrderDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a single StockOrder.
         */
        fun getStockOrderDetailFromBuy(map: Map<String, String?>, observer: Observer<CommonBean<StockOrder>>) = go(api.getStockOrderDetailFromBuy(null, form(map)), observer)
        /**
         * No token header; the payload is a list of StockOrder.
         */
        fun getStockOrderList(map: Map<String, String?>, observer: Observer<CommonBean<List<StockOrder>>>) = go(api.getStockOrderList(null, form(map)), observer)
        /**
         * No token header; the payload is a single StockOrder.
         */
        fun getStockOrderTopDetail(map: Map<String, String?>, observer: Observer<CommonBean<StockOrder>>) = go(api.getStockOrderTopDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun getStockPartsList(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.getStockPartsList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ProjectType.
         */
        fun getStockTypeList(map: Map<String, String?>, observer: Observer<CommonBean<List<ProjectType>>>) = go(api.getStockTypeList(null, form(map)), observer)
        /**
         * userId is the token header; the payload is StoreDetailBean.
         */
        fun getStoreDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<StoreDetailBean>>) = go(api.getStoreDetail(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is StoreGoodsBean.
         */
        fun getStoreGoods(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<StoreGoodsBean>>) = go(api.getStoreGoods(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of AdServiceBean.
         */
        fun getSystemComboList(map: Map<String, String?>, observer: Observer<CommonBean<List<AdServiceBean>>>) = go(api.getSystemComboList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getSystemContract(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getSystemContract(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getSystemIntroduce(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getSystemIntroduce(null, form(map)), observer)
        /**
         * No token header; the payload is SystemParams.
         */
        fun getSystemParams(map: Map<String, String?>, observer: Observer<CommonBean<SystemParams>>) = go(api.getSystemParams(null, form(map)), observer)
        /**
         * userId is the token header; the payload is TelegramRecordListBean.
         */
        fun getTelegramRecord(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<TelegramRecordListBean>>) = go(api.getTelegramRecord(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is TelegramRecordDetailBean.
         */
        fun getTelegramRecordDetail(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<TelegramRecordDetailBean>>) = go(api.getTelegramRecordDetail(userId, form(map)), observer)
        /**
         * No token header; the payload is TelUsBean.
         */
        fun getTelUs(map: Map<String, String?>, observer: Observer<CommonBean<TelUsBean>>) = go(api.getTelUs(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getTipsInfo(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getTipsInfo(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getTotalBorrowMoney(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getTotalBorrowMoney(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getUnApprovalCheckCount(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getUnApprovalCheckCount(null, form(map)), observer)
        /**
         * userId is the token header; the payload is UserCountListBean.
         */
        fun getUserCount(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<UserCountListBean>>) = go(api.getUserCount(userId, form(map)), observer)
        /**
         * Takes no map; it posts an empty form with userId as the token header, and the payload is
         * UserInfoBean.
         */
        fun getUserInfo(userId: String?, observer: Observer<CommonBean<UserInfoBean>>) = go(api.getUserInfo(userId, form(emptyMap())), observer)
        /**
         * userId is the token header; the payload is UserInfoFromIdBean.
         */
        fun getUserInfoFromUid(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<UserInfoFromIdBean>>) = go(api.getUserInfoFromUid(userId, form(map)), observer)
        /**
         * No token header; the payload is VIPCardResult.
         */
        fun getValueCardBuyRecordDetail(map: Map<String, String?>, observer: Observer<CommonBean<VIPCardResult>>) = go(api.getValueCardBuyRecordDetail(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun getVipCardCastRecordList(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.getVipCardCastRecordList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of TypeItem.
         */
        fun getWarehouseList(map: Map<String, String?>, observer: Observer<CommonBean<List<TypeItem>>>) = go(api.getWarehouseList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getWithdrawRatio(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getWithdrawRatio(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun getWorkingOrderIconMean(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.getWorkingOrderIconMean(null, form(map)), observer)
        /**
         * No token header; the payload is a single WorkOrder.
         */
        fun getWorkOrderInfo(map: Map<String, String?>, observer: Observer<CommonBean<WorkOrder>>) = go(api.getWorkOrderInfo(null, form(map)), observer)
        /**
         * No token header; the payload is a list of WorkOrder.
         */
        fun getWorkOrderList(map: Map<String, String?>, observer: Observer<CommonBean<List<WorkOrder>>>) = go(api.getWorkOrderList(null, form(map)), observer)
        /**
         * No token header; the payload is a list of WorkOrder, the same type as getWorkOrderList.
         */
        fun getWorkOrderSearch(map: Map<String, String?>, observer: Observer<CommonBean<List<WorkOrder>>>) = go(api.getWorkOrderSearch(null, form(map)), observer)
        /**
         * No token header; the payload is a list of RecordBean.
         */
        fun groupBanlanceList(map: Map<String, String?>, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.groupBanlanceList(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun had_set_pay_pwd(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.had_set_pay_pwd(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun handleCalcVipCardCount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.handleCalcVipCardCount(null, form(map)), observer)
        /**
         * userId is the token header; the payload is InquiryAddPartsListBean.
         */
        fun inquiryAddParts(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryAddPartsListBean>>) = go(api.inquiryAddParts(userId, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun intoWarehouse(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.intoWarehouse(null, form(map)), observer)
        /**
         * No token header; the payload is a single BusinessInfo.
         */
        fun lastcreditorCompany(map: Map<String, String?>, observer: Observer<CommonBean<BusinessInfo>>) = go(api.lastcreditorCompany(null, form(map)), observer)
        /**
         * No token header; the payload is UserInfoBean, the type getUserInfo returns.
         */
        fun login(map: Map<String, String?>, observer: Observer<CommonBean<UserInfoBean>>) = go(api.login(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun login_accept(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.login_accept(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun login_scan(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.login_scan(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun logout(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.logout(userId, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun makeTicket(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.makeTicket(null, form(map)), observer)
        /**
         * userId is the token header; the payload is NicknameModifyBean.
         */
        fun modifyNickname(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<NicknameModifyBean>>) = go(api.modifyNickname(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun modifyShoppingCarNum(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.modifyShoppingCarNum(userId, form(map)), observer)
        /**
         * The List<MsgSystemBean> result is cast unchecked to CommonBean<Any>; userId is sent as
         * the token header.
         */
        fun my_business_msg_list(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.my_business_msg_list(userId, form(map)) as Observable<CommonBean<Any>>, observer)
        /**
         * Appends cashier=1 or cashier=0 after the map; the payload is a list of RecordBean.
         */
        fun myCashoutList(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<List<RecordBean>>>) = go(api.myCashoutList(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
        /**
         * userId is the token header; the payload is OrderComBean.
         */
        fun orderComment(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderComBean>>) = go(api.orderComment(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is OrderComBean, as for orderComment.
         */
        fun orderGoodsComment(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderComBean>>) = go(api.orderGoodsComment(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is InteractionBean.
         */
        fun pariseInteraction(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionBean>>) = go(api.pariseInteraction(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is a bare String.
         */
        fun pay(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<String>>) = go(api.pay(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is RedPack.
         */
        fun pay2(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<RedPack>>) = go(api.pay2(userId, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun payForBorrowOrder(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.payForBorrowOrder(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun payForBorrowOrderOnLine(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.payForBorrowOrderOnLine(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun paystatus(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.paystatus(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun payVipCard(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.payVipCard(null, form(map)), observer)
        /**
         * No token header; the payload is OtherInfo.
         */
        fun payWorkingOrderOnline(map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.payWorkingOrderOnline(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun payWorkingOrderUnderline(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.payWorkingOrderUnderline(null, form(map)), observer)
        /**
         * userId is the token header; the payload is WxPayBean.
         */
        fun payWx(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<WxPayBean>>) = go(api.payWx(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is a bare String.
         */
        fun payZfb(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<String>>) = go(api.payZfb(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is VinQueryBean, a different type from
         * distinguishVin's VinDistinguishBean.
         */
        fun queryVin(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<VinQueryBean>>) = go(api.queryVin(userId, form(map)), observer)
        /**
         * No token header; the payload is TransferPack.
         */
        fun quotation_offline_pay_status(map: Map<String, String?>, observer: Observer<CommonBean<TransferPack>>) = go(api.quotation_offline_pay_status(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun receiptReturn(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.receiptReturn(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun receiptTransfer(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.receiptTransfer(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun register(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.register(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun removeMyCheckOrderParts(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.removeMyCheckOrderParts(null, form(map)), observer)
        /**
         * userId is the token header; the payload is InteractionBean.
         */
        fun replyInteraction(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InteractionBean>>) = go(api.replyInteraction(userId, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun resetCheckStockOrderPartsCount(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.resetCheckStockOrderPartsCount(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun rubbishWorkOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.rubbishWorkOrder(null, form(map)), observer)
        /**
         * No token header; the payload is a single CarerBean.
         */
        fun saveCarer(map: Map<String, String?>, observer: Observer<CommonBean<CarerBean>>) = go(api.saveCarer(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun saveUpdatePartsInfo(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.saveUpdatePartsInfo(null, form(map)), observer)
        /**
         * No token header; the payload is a list of CarerBean, while searchCarerByPhone returns
         * one.
         */
        fun searchCarer(map: Map<String, String?>, observer: Observer<CommonBean<List<CarerBean>>>) = go(api.searchCarer(null, form(map)), observer)
        /**
         * No token header; the payload is a single CarerBean.
         */
        fun searchCarerByPhone(map: Map<String, String?>, observer: Observer<CommonBean<CarerBean>>) = go(api.searchCarerByPhone(null, form(map)), observer)
        /**
         * userId is the token header; the payload is HomeSearchBean.
         */
        fun searchHome(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<HomeSearchBean>>) = go(api.searchHome(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is InquiryListBean, as in getInquiryList, but no
         * type field is added here.
         */
        fun searchInquiry(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<InquiryListBean>>) = go(api.searchInquiry(userId, form(map)), observer)
        /**
         * No token header; the payload is a list of WorkerBean.
         */
        fun searchMyWorker(map: Map<String, String?>, observer: Observer<CommonBean<List<WorkerBean>>>) = go(api.searchMyWorker(null, form(map)), observer)
        /**
         * userId is the token header; the payload is OrderListBean.
         */
        fun searchOrder(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderListBean>>) = go(api.searchOrder(userId, form(map)), observer)
        /**
         * No token header; the payload is ScanSearchResult.
         */
        fun searchOwnerPlateNo(map: Map<String, String?>, observer: Observer<CommonBean<ScanSearchResult>>) = go(api.searchOwnerPlateNo(null, form(map)), observer)
        /**
         * No token header; the payload is ScanSearchResult, as for searchOwnerPlateNo.
         */
        fun searchOwnerVin(map: Map<String, String?>, observer: Observer<CommonBean<ScanSearchResult>>) = go(api.searchOwnerVin(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceProject.
         */
        fun searchSelectProject(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceProject>>>) = go(api.searchSelectProject(null, form(map)), observer)
        /**
         * No token header; the payload is a list of ServiceParts.
         */
        fun searchSelectSaleParts(map: Map<String, String?>, observer: Observer<CommonBean<List<ServiceParts>>>) = go(api.searchSelectSaleParts(null, form(map)), observer)
        /**
         * No token header; the payload is CitySelectBean.
         */
        fun selectCity(map: Map<String, String?>, observer: Observer<CommonBean<CitySelectBean>>) = go(api.selectCity(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun sendSignature(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.sendSignature(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun setDefaultAddress(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.setDefaultAddress(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is ShoppingCarBottomBean.
         */
        fun shoppingCarBottom(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<ShoppingCarBottomBean>>) = go(api.shoppingCarBottom(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun shoppingCarChanged(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.shoppingCarChanged(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun shoppingCarCheckedAll(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.shoppingCarCheckedAll(userId, form(map)), observer)
        /**
         * No token header; the payload is a single SignatureBean, while getSignatureHistoryList
         * returns a list of them.
         */
        fun signatureByState(map: Map<String, String?>, observer: Observer<CommonBean<SignatureBean>>) = go(api.signatureByState(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun startWorkWorkingOrder(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.startWorkWorkingOrder(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun sure2ConfirmCheckStockOrderCommit(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.sure2ConfirmCheckStockOrderCommit(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun systemAuth(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.systemAuth(null, form(map)), observer)
        /**
         * No token header; the payload is TransferPack.
         */
        fun transferDetail(map: Map<String, String?>, observer: Observer<CommonBean<TransferPack>>) = go(api.transferDetail(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun update_pay_pwd(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.update_pay_pwd(null, form(map)), observer)
        /**
         * userId is the token header; the payload is OrderConfirmMoneyUpdateBean.
         */
        fun updateInquiryOrderConfirmMoney(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderConfirmMoneyUpdateBean>>) = go(api.updateInquiryOrderConfirmMoney(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is OrderConfirmMoneyUpdateBean, as for the
         * inquiry variant.
         */
        fun updateOrderConfirmMoney(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OrderConfirmMoneyUpdateBean>>) = go(api.updateOrderConfirmMoney(userId, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun updatePartStatus(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.updatePartStatus(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun updatePwd(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.updatePwd(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun updateServiceProjectStatus(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.updateServiceProjectStatus(null, form(map)), observer)
        /**
         * No token header; the payload is untyped.
         */
        fun uploadSaleBill(map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.uploadSaleBill(null, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun uploadVersion(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.uploadVersion(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is untyped.
         */
        fun userSign(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<Any>>) = go(api.userSign(userId, form(map)), observer)
        /**
         * userId is the token header; the payload is OtherInfo, where userSign's is untyped.
         */
        fun userSign2(userId: String?, map: Map<String, String?>, observer: Observer<CommonBean<OtherInfo>>) = go(api.userSign2(userId, form(map)), observer)
        /**
         * Appends cashier=1 or cashier=0 after the map, replacing any cashier entry in it; the
         * payload is untyped.
         */
        fun withdraw(map: Map<String, String?>, cashier: Boolean, observer: Observer<CommonBean<Any>>) = go(api.withdraw(null, form(map, "cashier" to if (cashier) "1" else "0")), observer)
    }
}
