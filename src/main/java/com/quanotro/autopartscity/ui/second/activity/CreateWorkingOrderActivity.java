/*
 * Builds a repair work order, or resumes one when an id extra is passed, from service projects,
 * loose parts, mandatory card deductions, a manual discount, mileage, VIN, photos and a fault
 * description. Projects live in the static AddProjectServiceActivity.selectProjects list, and
 * parts is shared by reference with SelectProjectPartsActivity.selectParts, so child screens edit
 * the same objects this screen prices. Each child result runs a fill-defaults step, then a calc
 * step, then showTotalPrice, in that order. The next button packs everything into the static
 * orderParams map and opens ConfirmWorkingOrderActivity.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.bean.VipCardService;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseImageSelectActivity;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.adapter.MustCheckSaleAdapter;
import com.quanotro.autopartscity.ui.second.adapter.OrderServiceProjectAdapter;
import com.quanotro.autopartscity.ui.second.adapter.ServiceProjectPartsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils.LogUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image fields (imageArr, imageList, imageSelectAdapter, MAX_IMAGE, isDoubleWay), getSystemParams
 * and the dialog helpers are not declared here and come from BaseImageSelectActivity or its
 * parents.
 */
public class CreateWorkingOrderActivity extends BaseImageSelectActivity{

	/**
	 * Codes 11 to 13 are sent by the three add buttons in onClick. Codes 17 and 18 appear only in
	 * onActivityResult, so whatever starts those screens must use exactly these values.
	 */
	private static final int REQUEST_CODE1 = 11;
	private static final int REQUEST_CODE2 = 12;
	private static final int REQUEST_CODE3 = 13;
	private static final int REQUEST_CODE4 = 17;
	private static final int REQUEST_CODE5 = 18;
	/**
	 * Static, so it outlives this activity. onClick rebuilds it before opening the confirm screen,
	 * and it is cleared on the type-17 event and in onDestroy. Every value is a string, so nested
	 * lists go in as JSON text.
	 */
	public static HashMap<String, String> orderParams=new HashMap<>();
	private RecyclerView serviceProjectsView;
	private OrderServiceProjectAdapter orderServiceProjectAdapter;
	private ServiceProjectPartsAdapter serviceProjectPartsAdapter;
	/**
	 * Loose parts not tied to a service project. After the add-parts button or a REQUEST_CODE2
	 * result, it is the same list object as SelectProjectPartsActivity.selectParts, so clearing
	 * either one clears both.
	 */
	private List<ServiceParts> parts=new ArrayList<>();
	/**
	 * Replaced wholesale by a REQUEST_CODE3 result or by the loaded order, then summed into
	 * mustReduce by calcMustSale.
	 */
	private List<VipCardService> mustSaleList=new ArrayList<>();
	private TextView tv_service_parts_price;
	private TextView tv_member_discount;
	private TextView tv_benefit_price;
	private TextView tv_need_pay_price;
	private EditText et_benefit;
	private String carId;
	private String carOwnerId;
	/**
	 * Amount due after the member, mandatory and manual discounts. Only showTotalPrice sets it,
	 * and it is sent both as an intent extra and as the amount param.
	 */
	private double totalFinalPrice;
	private String groupId;
	private String shopId;
	private String name;
	private String mobile;
	private String plateNoAll;
	private EditText et_problem_desc;
	private MustCheckSaleAdapter mustCheckSaleAdapter;
	private TextView tv_must_sale;
	/**
	 * Sum of deduction over mustSaleList, set by calcMustSale.
	 */
	private double mustReduce;
	/**
	 * Sum of amount over projects whose isClubService is "1", set by calcServiceListPrice and
	 * subtracted in full from the total.
	 */
	private double memberPrice;
	/**
	 * Both sums are reset to zero at the start of their calc method, so repeated calls do not
	 * double count.
	 */
	private double allServicePrice;
	private double allPartsPrice;
	private EditText et_in_factory_distance;
	/**
	 * True only when the system param enterKm is "1"; this makes the mileage field required in
	 * onClick.
	 */
	private boolean isMustFillKm;
	private EditText et_vin;
	private TextView tv_must_star;
	/**
	 * Non-empty only when editing an existing order. It triggers the fetch in initData and is
	 * forwarded as id to the confirm screen.
	 */
	private String workOrderId;
	private WorkOrder workOrderInfo;
	/**
	 * Forwarded only together with workOrderId and not read otherwise here.
	 */
	private boolean isback;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_working_order;
	}

	@Override
	protected void initView() {
		setTitleText("开工单");
		// Set before initImageGridView so the grid is built with it, and pushed into the adapter
		// too, so both use the same limit of 15.
		MAX_IMAGE=15;
		initImageGridView();
		isDoubleWay=true;
		imageSelectAdapter.setMaxCount(MAX_IMAGE);

		serviceProjectsView = ((RecyclerView)findViewById(R.id.rl_service_projects));
		serviceProjectsView.setLayoutManager(new LinearLayoutManager(getMActivity()));
		RecyclerView otherPartsRv=(RecyclerView) findViewById(R.id.rl_other_parts);
		otherPartsRv.setLayoutManager(new LinearLayoutManager(getMActivity()));
		// Each adapter holds the list object passed here. Wherever parts or mustSaleList is later
		// replaced by a new list, setNewData is called so the adapter follows the new reference.
		otherPartsRv.setAdapter(serviceProjectPartsAdapter=new ServiceProjectPartsAdapter(parts));
		RecyclerView maskCheckSaleRv=(RecyclerView) findViewById(R.id.rl_mask_check_sale);
		maskCheckSaleRv.setLayoutManager(new LinearLayoutManager(getMActivity()));
		maskCheckSaleRv.setAdapter(mustCheckSaleAdapter=new MustCheckSaleAdapter(mustSaleList));
		
		findViewById(R.id.tv_add_service_project).setOnClickListener(this);
		findViewById(R.id.tv_add_other_parts).setOnClickListener(this);
		findViewById(R.id.tv_must_check_sale).setOnClickListener(this);
		findViewById(R.id.btn_order_next).setOnClickListener(this);

		tv_service_parts_price = (TextView) findViewById(R.id.tv_service_parts_price);
		tv_member_discount = (TextView) findViewById(R.id.tv_member_discount);
		et_benefit = (EditText) findViewById(R.id.et_benefit);
		tv_benefit_price = (TextView) findViewById(R.id.tv_benefit_price);
		tv_need_pay_price = (TextView) findViewById(R.id.tv_need_pay_price);
		tv_must_sale = (TextView) findViewById(R.id.tv_must_sale);
		et_problem_desc = (EditText) findViewById(R.id.et_problem_desc);
		et_in_factory_distance = (EditText) findViewById(R.id.et_in_factory_distance);
		et_vin = findViewById(R.id.et_vin);
		tv_must_star = findViewById(R.id.tv_must_star);
		MyUtils.setTransfer(et_vin);
		// Each change to the discount field reruns showTotalPrice, which parses the text as a
		// float.
		MyUtils.setMoneyLimit(et_benefit, null, new DialogCallback() {
			@Override
			public void onCallBack(int type, Object... data) {
				showTotalPrice();
			}
		});

		// selectProjects is static and can already hold projects when the screen opens, so they
		// are normalized and priced before display.
		if(AddProjectServiceActivity.selectProjects.size()>0){
			initServiceList();
			calcServiceListPrice();
			showTotalPrice();
		}
		// The adapter gets the current static list object; setUIData later swaps in the server
		// list via setNewData.
		orderServiceProjectAdapter=new OrderServiceProjectAdapter(AddProjectServiceActivity.selectProjects);
		serviceProjectsView.setAdapter(orderServiceProjectAdapter);
	}

	@Override
	protected void setListener() {
		// Paired with the unregister at the end of onDestroy.
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCreated(MessageEvent messageEvent) {
		// Type 17 tears down the shared order state and closes the screen. The lists are cleared
		// in place rather than replaced, so other holders of the same objects also see them empty.
		if(messageEvent.type== 17){
			orderParams.clear();
			AddProjectServiceActivity.selectProjects.clear();
			parts.clear();
			finish();
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		carId = intent.getStringExtra("carId");
		carOwnerId = intent.getStringExtra("carOwnerId");
		groupId = intent.getStringExtra("groupId");
		shopId = intent.getStringExtra("shopId");
		name = intent.getStringExtra("name");
		mobile = intent.getStringExtra("mobile");
		plateNoAll = intent.getStringExtra("plateNoAll");
		isback = intent.getBooleanExtra("isback",false);
		
		// These assignments need the adapters created in initView, so initView must run before
		// initData.
		orderServiceProjectAdapter.groupId=groupId;
		orderServiceProjectAdapter.shopId=shopId;
		serviceProjectPartsAdapter.groupId=groupId;
		serviceProjectPartsAdapter.shopId=shopId;
		
		workOrderId = intent.getStringExtra("id");
		if(!TextUtils.isEmpty(workOrderId)){
			showWaitDialog();
			HashMap<String,String> hashMap = new HashMap<>();
			hashMap.put("workOrderId", workOrderId);
			NetWorks.Companion.getWorkOrderInfo(hashMap, new CommonObserver<CommonBean<WorkOrder>>() {
				@Override
				public void onSuccess(CommonBean<WorkOrder> result) {
					dismissDialog();
					workOrderInfo = result.getObject();
					// Copies the server totals into the edit fields before setUIData.
					// initServiceList fills only empty edit fields, so without this it would
					// derive hourAmountEdit from hourAmount minus the discount instead of keeping
					// the saved amount.
					for(int i = 0;i<workOrderInfo.serviceList.size();i++){
						workOrderInfo.serviceList.get(i).hourAmountEdit = workOrderInfo.serviceList.get(i).amount;
						workOrderInfo.serviceList.get(i).partsAmountEdit = workOrderInfo.serviceList.get(i).partsAmount;
					}
					setUIData();
				}

				@Override
				public void onFail(String msg) {
					dismissDialog();
					MyUtils.showToast(getMActivity(),msg);
				}
			});
		}
		getSystemParams(new HttpCallBack() {
			@Override
			public void onCallback(SystemParams data) {
				// Any value other than "1" leaves the star at its layout default.
				isMustFillKm = "1".equals(data.enterKm);
				if(isMustFillKm){
					tv_must_star.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	//回显未提交数据
	private void setUIData() {
	    //转换回扣
        for(int i = 0;i<workOrderInfo.serviceList.size();i++){
            ServiceProject serviceProject = workOrderInfo.serviceList.get(i);
            // Server ratios are fractions, and the edit screens use whole percents: "0.5" becomes
            // "50", "0.125" becomes "12" because the int cast drops the fraction, and an empty
            // ratio becomes "0". getWorkerList divides by 100 again on the way out.
            if(serviceProject.salerList!=null && serviceProject.salerList.size()>0){
                for(int j=0;j<serviceProject.salerList.size();j++){
                    WorkerBean worker = serviceProject.salerList.get(j);
                    if(!TextUtils.isEmpty(worker.getRatio)){
                        worker.getRatio = String.valueOf((int) (Float.parseFloat(worker.getRatio) * 100));
                    }else{
                        worker.getRatio = "0";
                    }
                }
            }
            if(serviceProject.fixerList!=null && serviceProject.fixerList.size()>0){
                for(int j=0;j<serviceProject.fixerList.size();j++){
                    WorkerBean worker = serviceProject.fixerList.get(j);
                    if(!TextUtils.isEmpty(worker.getRatio)){
                        worker.getRatio = String.valueOf((int) (Float.parseFloat(worker.getRatio) * 100));
                    }else {
                        worker.getRatio = "0";
                    }
                }
            }
            // Parts under a project carry only sales staff, so only their salerList is converted.
            if(serviceProject.partsList!=null){
                for(ServiceParts part : serviceProject.partsList){
                    if(part.salerList!=null){
                        for(WorkerBean worker : part.salerList){
                            worker.getRatio = TextUtils.isEmpty(worker.getRatio) ? "0" : String.valueOf((int) (Float.parseFloat(worker.getRatio) * 100));
                        }
                    }
                }
            }
        }

		// Loose order parts get the same fraction-to-percent conversion.
		if(workOrderInfo.partsList!=null && workOrderInfo.partsList.size()>0){
            for(int i = 0;i<workOrderInfo.partsList.size();i++){
                ServiceParts parts = workOrderInfo.partsList.get(i);
                if(parts.salerList!=null && parts.salerList.size()>0){
                    for(int j=0;j<parts.salerList.size();j++){
                        WorkerBean worker = parts.salerList.get(j);
                        if(!TextUtils.isEmpty(worker.getRatio)){
                            worker.getRatio = String.valueOf((int) (Float.parseFloat(worker.getRatio) * 100));
                        }else{
                            worker.getRatio = "0";
                        }
                    }
                }
            }
        }


		// Replaces the static list reference with the server list, so any screen reading
		// AddProjectServiceActivity.selectProjects now works on these loaded objects.
		AddProjectServiceActivity.selectProjects = workOrderInfo.serviceList;
		initServiceList();
		orderServiceProjectAdapter.setNewData(AddProjectServiceActivity.selectProjects);

		// A null server list becomes an empty list, so the size checks and loops that follow still
		// work.
		parts = workOrderInfo.partsList!=null ? workOrderInfo.partsList : new ArrayList<ServiceParts>();
		initPartsParams(parts);
		serviceProjectPartsAdapter.setNewData(parts);

		// Without an orderForceList, mustSaleList and mustReduce keep their previous values.
		if(workOrderInfo.orderForceList!=null){
			mustSaleList = workOrderInfo.orderForceList;
			mustCheckSaleAdapter.setNewData(mustSaleList);
			calcMustSale();
		}

        et_in_factory_distance.setText(workOrderInfo.enterKm);
        et_vin.setText(workOrderInfo.vin);
        et_benefit.setText(workOrderInfo.discountAmount);

        if(workOrderInfo.workImgList!=null){
            // imageArr keeps the server image objects, which are serialized later as workImgList,
            // while display URLs are appended to imageList. Relative paths are prefixed with a
            // fixed resource host.
            imageArr=workOrderInfo.workImgList;
            for(int i = 0;i<imageArr.size();i++){
                ImageObject imageObject = imageArr.get(i);
                if(imageObject.url.startsWith("http")){
                    imageList.add(imageObject.url);
                }else{
                    imageList.add("http://resource.partsmall.example/"+imageObject.url);
                }
            }
            imageSelectAdapter.notifyDataSetChanged();
        }

        //故障描述
        et_problem_desc.setText(workOrderInfo.faultDes);

        // Services first, then parts, then the total, since showTotalPrice only reads the sums the
        // two calc methods leave.
        calcServiceListPrice();
        calcPartsListPrice();
        showTotalPrice();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_service_project) {//添加服务项目
			Intent intent1=new Intent(getMActivity(),AddProjectServiceActivity.class);
			intent1.putExtra("carId", carId);
			intent1.putExtra("carOwnerId", carOwnerId);
			intent1.putExtra("groupId", groupId);
			intent1.putExtra("shopId", shopId);
			startActivityForResult(intent1, REQUEST_CODE1);
		} else if (id == R.id.tv_add_other_parts) {//添加其他配件
			// Hands over the current list object, so the picker edits these parts in place; the
			// REQUEST_CODE2 result reads it back.
			SelectProjectPartsActivity.selectParts=parts;
			Intent intent2=new Intent(getMActivity(),SelectProjectPartsActivity.class);
			intent2.putExtra("carId", carId);
			intent2.putExtra("carOwnerId", carOwnerId);
			intent2.putExtra("groupId", groupId);
			intent2.putExtra("shopId", shopId);
			startActivityForResult(intent2, REQUEST_CODE2);
		} else if (id == R.id.tv_must_check_sale) {//提取必选优惠
			Intent intent3=new Intent(getMActivity(),VIPProjectServiceListActivity.class);
			intent3.putExtra("carId", carId);
			intent3.putExtra("carOwnerId", carOwnerId);
			intent3.putExtra("groupId", groupId);
			intent3.putExtra("shopId", shopId);
			startActivityForResult(intent3, REQUEST_CODE3);
		} else if (id == R.id.btn_order_next) {//下一步

			//过滤
			if (AddProjectServiceActivity.selectProjects.size() == 0&& parts.size() == 0) {//没有选择服务项目或者配件
				MyUtils.showToast(getMActivity(), "请选择项目或配件");
				return;
			}

			String enterKm=et_in_factory_distance.getText().toString().trim();
			// Mileage is checked only when the system setting requires it.
			if(isMustFillKm && TextUtils.isEmpty(enterKm)){
				MyUtils.showToast(getMActivity(), "请输入进场公里数");
				return;
			}
			//创建订单
			Intent intent = new Intent(getMActivity(),ConfirmWorkingOrderActivity.class);
		//车主信息
			intent.putExtra("totalFinalPrice",totalFinalPrice);
			intent.putExtra("carId",carId);
			intent.putExtra("carOwnerId",carOwnerId);
			intent.putExtra("name",name);
			intent.putExtra("mobile",mobile);
			intent.putExtra("plateNoAll",plateNoAll);
			intent.putExtra("groupId",groupId);
			intent.putExtra("shopId",shopId);
			if(!TextUtils.isEmpty(workOrderId)) {
			    intent.putExtra("id", workOrderId);
			    intent.putExtra("isback",isback);
            }

		//车主信息
			orderParams.clear();
			orderParams.put("groupId", groupId);
			orderParams.put("shopId", shopId);
			orderParams.put("shopName", SpUtils.getString(getMActivity(),"companyName", ""));
			orderParams.put("carOwnerId",carOwnerId);
			orderParams.put("carOwnerName", name);
			orderParams.put("carOwnerMobile", mobile);
			orderParams.put("carId",carId);
			orderParams.put("plateNoAll", plateNoAll);
			//工单信息
			try {
				//工单详情
				orderParams.put("serviceList", getServiceList());
				orderParams.put("partsList",getPartsJsonList(parts).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			orderParams.put("faultDes",et_problem_desc.getText().toString().trim());//故障描述
			orderParams.put("enterKm", enterKm);//进场公里数
			// The VIN is upper-cased with the default locale before sending.
			orderParams.put("vin", et_vin.getText().toString().trim().toUpperCase(Locale.getDefault()));
			orderParams.put("serviceAmount",MyUtils.get2Point(allServicePrice));//服务项目总价
			orderParams.put("partsAmount", MyUtils.get2Point(allPartsPrice));//配件总价
			orderParams.put("totalAmount", MyUtils.get2Point(allServicePrice+allPartsPrice));//总计项目金额
			orderParams.put("discountAmount", et_benefit.getText().toString().trim());//优惠金额
			//必选优惠
			orderParams.put("hasForceDiscount",mustSaleList.size()==0?"0":"1");
			orderParams.put("forceAmount", MyUtils.get2Point(mustReduce));
			orderParams.put("orderForceList", new Gson().toJson(mustSaleList));
			// 套餐优惠
			orderParams.put("hasClubCardDiscount", memberPrice > 0d ? "1" : "0");//是否会员优惠：0-无，1-有
			orderParams.put("clubCardAmount", MyUtils.get2Point(memberPrice));//会员优惠金额
			orderParams.put("amount", MyUtils.get2Point(totalFinalPrice));//需要支付
			orderParams.put("workImgList", new Gson().toJson(imageArr));
			// This screen stays open. The intent carries the owner fields and total, and
			// orderParams carries the rest.
			startActivity(intent);
		}
	}
	@Override
	public void back(View view) {
		// Clears the shared selections so the next order starts empty. selectParts may be the same
		// object as parts.
		AddProjectServiceActivity.selectProjects.clear();
		SelectProjectPartsActivity.selectParts.clear();
		super.back(view);
	}
	/**提取服务工单数据
	 * @throws JSONException */
	private String getServiceList() throws JSONException {
		// Serializes each selected project, in list order, into a JSON array string using the
		// edited values. hourAmount is recomputed as hours times unit price, e.g. "2" × "80" =
		// 160, ignoring any discount, while amount carries hourAmountEdit. manHourEdit and
		// unitPriceEdit must parse as floats.
		JSONArray serviceList=new JSONArray();
		for (int i = 0; i < AddProjectServiceActivity.selectProjects.size(); i++) {
			ServiceProject serviceProject=AddProjectServiceActivity.selectProjects.get(i);
			JSONObject serviceObject=new JSONObject();
			serviceObject.put("isClubService", serviceProject.isClubService);//是否套餐服务项目：0-否，1-是
			serviceObject.put("clubCardUserId", serviceProject.clubCardUserId);//套餐ID（最外层）
			serviceObject.put("cardUserServiceId", serviceProject.cardUserServiceId);//服务（配件）ID
			serviceObject.put("serviceProjectId", serviceProject.serviceProjectId);//服务项目id
			serviceObject.put("templateId", serviceProject.templateId);//模板id
			serviceObject.put("unitPrice", serviceProject.unitPriceEdit);//工时费单价
			serviceObject.put("manHour", serviceProject.manHourEdit);//工时
			// discount is left out when empty rather than sent blank.
			if (!TextUtils.isEmpty(serviceProject.discount)) {
				serviceObject.put("discount", serviceProject.discount);//工时优惠
			}
			serviceObject.put("discountAmount", serviceProject.discountAmount);//工时优惠金额
			serviceObject.put("hourAmount", MyUtils.get2Point(Float.parseFloat(serviceProject.manHourEdit)*Float.parseFloat(serviceProject.unitPriceEdit)));//工时费金额
			serviceObject.put("amount", serviceProject.hourAmountEdit);//工时费金额
			serviceObject.put("partsAmount", serviceProject.partsAmountEdit);//配件总金额
			serviceObject.put("totalAmount", serviceProject.amount);//总金额
			serviceObject.put("remark", serviceProject.remark);//备注
			serviceObject.put("workerList", getWorkerList(serviceProject.fixerList));//施工人员
			serviceObject.put("salerList", getWorkerList(serviceProject.salerList));//销售人员
			serviceObject.put("partsList", getPartsJsonList(serviceProject.partsList));//服务项目配件列表
			serviceList.put(serviceObject);
		}
		
		return serviceList.toString();
	}

	private JSONArray getPartsJsonList(List<ServiceParts> partsList) throws JSONException {
		// A null list yields an empty array, so callers can pass a project's partsList without
		// checking it.
		JSONArray partsJsonList=new JSONArray();
		if(partsList==null){
			return partsJsonList;
		}
		for (int i = 0; i < partsList.size(); i++) {
			JSONObject partsObject=new JSONObject();
			ServiceParts serviceParts=partsList.get(i);
			partsObject.put("partsId", serviceParts.partsId);//配件id
			partsObject.put("templateId", serviceParts.templateId);//模板id
			partsObject.put("price", serviceParts.priceEdit);//配件单价
			// selectNum, which initPartsParams defaults to the original quantity, is sent as
			// quantity.
			partsObject.put("quantity", serviceParts.selectNum);//数量
			partsObject.put("model", serviceParts.modelEdit);//型号
			partsObject.put("brand", serviceParts.brandEdit);//品牌
			if (!TextUtils.isEmpty(serviceParts.discount)) {
				partsObject.put("discount", serviceParts.discount);//配件优惠 百分比优惠
			}
			partsObject.put("discountAmount", serviceParts.discountAmount);//优惠金额
			partsObject.put("amount", serviceParts.amount);//金额
			partsObject.put("salerList", getWorkerList(serviceParts.salerList));//销售人员
			partsJsonList.put(partsObject);
		}
		return partsJsonList;
	}
	private JSONArray getWorkerList(List<WorkerBean> workerList) throws JSONException {
		// A null list yields an empty array.
		JSONArray workerJsonList=new JSONArray();
		if(workerList==null){
			return workerJsonList;
		}
		for (int i = 0; i < workerList.size(); i++) {
			JSONObject workerObject=new JSONObject();
			WorkerBean worker=workerList.get(i);
			workerObject.put("employeeId", worker.employeeId);
			workerObject.put("employeeName", worker.employeeName);
			// Converts percents back to fractions: "50" becomes 0.5 before get2Point, and an empty
			// ratio is sent as the number 0.
			if (TextUtils.isEmpty(worker.getRatio)) {
				workerObject.put("shareRatio", 0);
			}else {
				workerObject.put("shareRatio", MyUtils.get2Point(Float.parseFloat(worker.getRatio)/100));
			}
			workerJsonList.put(workerObject);
		}
		return workerJsonList;
	}
	/**
	 * Sums amount over the loose parts, e.g. "50" and "12.5" give 62.5. Each amount must already
	 * be set, normally by initPartsParams, and must parse as a float.
	 */
	public void calcPartsListPrice() {
		allPartsPrice = 0;
		for (int i=0; i<parts.size(); i++) {
			allPartsPrice += Float.parseFloat(parts.get(i).amount);
		}
	}
	/**
	 * Recomputes each project's parts subtotal and total, then sums the totals into
	 * allServicePrice and memberPrice. A project with parts gets partsAmountEdit from its parts
	 * and amount = hourAmountEdit + partsAmountEdit: hours "100" with parts "30" and "20" give 50
	 * and 150. A project without parts keeps the amount initServiceList set. The shared project
	 * objects are changed in place.
	 */
	public void calcServiceListPrice() {
		allServicePrice = 0;
		memberPrice = 0;
		float partsAllPrice;
		for (int i=0; i<AddProjectServiceActivity.selectProjects.size(); i++) {
			ServiceProject serviceProject = AddProjectServiceActivity.selectProjects.get(i);
			if(serviceProject.partsList!=null&&serviceProject.partsList.size()>0) {
				partsAllPrice = 0;
				for (int j = 0; j < serviceProject.partsList.size(); j++) {
					partsAllPrice += Float.parseFloat(serviceProject.partsList.get(j).amount);//金额被提取出来 包括了数量
				}
				serviceProject.partsAmountEdit =  MyUtils.get2Point(partsAllPrice);
				serviceProject.amount = MyUtils.get2Point(Float.parseFloat(serviceProject.hourAmountEdit) + Float.parseFloat(serviceProject.partsAmountEdit));
			}
			allServicePrice += Float.parseFloat(serviceProject.amount);
			// isClubService must be non-null here; only "1" counts toward memberPrice.
			if(serviceProject.isClubService.equals("1")){
				memberPrice += Float.parseFloat(serviceProject.amount);
			}
		}
	}
	/**
	 * Rebuilds the amount due from the current sums and writes the four price labels. For example,
	 * services 300, parts 100, member 50 and mandatory 20 give 330, and a discount field of "30"
	 * brings it to 300. An empty field shows 0.00元 and subtracts nothing, and the result is not
	 * clamped at zero.
	 */
	private synchronized void showTotalPrice() {//避免线程冲突
		totalFinalPrice = 0;
		tv_service_parts_price.setText(MyUtils.get2Point(allServicePrice+allPartsPrice)+"元");
		tv_member_discount.setText(MyUtils.get2Point(memberPrice)+"元");
		totalFinalPrice = allServicePrice+allPartsPrice-memberPrice-mustReduce;
		String benefit = et_benefit.getText().toString().trim();
		if(TextUtils.isEmpty(benefit)) {
			tv_benefit_price.setText("0.00元");
		}else {
			tv_benefit_price.setText(benefit+"元");
			totalFinalPrice-=Float.parseFloat(benefit);
		}
		tv_need_pay_price.setText(MyUtils.get2Point(totalFinalPrice)+"元");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The expected id form is partsId#templateId. The last loose part matching either id is
		// removed, at most one. An id without '#' makes idArray[1] throw; the catch logs it, and
		// the list and totals are refreshed either way.
		if(requestCode==REQUEST_CODE4) {
			if(data!=null && data.hasExtra("id")){
				String s = data.getStringExtra("id");
				String [] idArray = s.split("#");
				MyUtils.log("id+==== "+s);
				LogUtil.d("调试崩溃,parts="+parts+",idArray="+Arrays.toString(idArray));
				try {
					for(int j = parts.size()-1;j>=0;j--){
						if(parts.get(j).partsId.equals(idArray[0]) || (parts.get(j).templateId!=null && idArray[1]!=null && parts.get(j).templateId.equals(idArray[1]))){
							parts.remove(j);
							break;
						}
					}
				}catch (Exception e){
					LogUtil.d("调试崩溃"+e.getLocalizedMessage());
					e.printStackTrace();
				}
				serviceProjectPartsAdapter.notifyDataSetChanged();
				calcPartsListPrice();
				showTotalPrice();
			}else {
				calcPartsListPrice();
				serviceProjectPartsAdapter.notifyDataSetChanged();

				calcServiceListPrice();
				orderServiceProjectAdapter.notifyDataSetChanged();

				showTotalPrice();

			}
		}
		// Result 18 reprices and redraws only the projects.
		if(requestCode==REQUEST_CODE5) {
			calcServiceListPrice();
			orderServiceProjectAdapter.notifyDataSetChanged();
			showTotalPrice();
		}

		/**必选项目回显*/
		if (requestCode == REQUEST_CODE3) {
			// A result without data keeps the previous list. The datas extra is cast unchecked to
			// List<VipCardService>.
			if(data!=null ){
				mustSaleList = (List<VipCardService>) data.getSerializableExtra("datas");
				mustCheckSaleAdapter.setNewData(mustSaleList);
				calcMustSale();
				showTotalPrice();
			}
			
		}
		/**项目回显*/
		if (requestCode == REQUEST_CODE1) {
			// Normalizing must come before pricing, because calcServiceListPrice parses the edit
			// fields that initServiceList fills.
			initServiceList();
			orderServiceProjectAdapter.notifyDataSetChanged();
			calcServiceListPrice();
			showTotalPrice();
		}
		/**其他配件回显*/
		if (requestCode == REQUEST_CODE2) {
			// Adopts the picker's list object; only parts whose edit fields are still empty get
			// defaults.
			parts = SelectProjectPartsActivity.selectParts;
			if(parts.size()>0) {
				initPartsParams(parts);
			}
			serviceProjectPartsAdapter.setNewData(parts);
			calcPartsListPrice();
			showTotalPrice();
		}

	}
	/**
	 * Sums the deduction strings, e.g. "20" and "15.5" give 35.5, and shows the sum. It does not
	 * refresh the total, so callers follow it with showTotalPrice.
	 */
	private void calcMustSale() {
		mustReduce = 0;
		for (int i = 0; i < mustSaleList.size(); i++) {
			VipCardService vipCardService = mustSaleList.get(i);
			float deduction = Float.parseFloat(vipCardService.deduction);
			mustReduce += deduction;
		}
		tv_must_sale.setText(MyUtils.get2Point(mustReduce)+"元");
	}

	/**
	 * Fills each project's edit fields from the originals only when they are empty, so edits made
	 * in child screens survive repeated calls. When discountAmount is not "0", hourAmountEdit is
	 * hourAmount minus it, e.g. 200 − 20 = 180. amount defaults to partsAmountEdit +
	 * hourAmountEdit, and each project's parts then go through initPartsParams.
	 */
	private void initServiceList() {
		for (int i = 0; i < AddProjectServiceActivity.selectProjects.size(); i++) {
			ServiceProject serviceProject = AddProjectServiceActivity.selectProjects.get(i);
			if (TextUtils.isEmpty(serviceProject.unitPriceEdit)) {//工时费单价-编辑
				serviceProject.unitPriceEdit = serviceProject.unitPrice;
			}
			if (TextUtils.isEmpty(serviceProject.manHourEdit)) {//工时-编辑
				serviceProject.manHourEdit = serviceProject.manHour;
			}
			if (TextUtils.isEmpty(serviceProject.discountAmount)) {//工时折扣
				serviceProject.discountAmount = "0";
			}
			if (TextUtils.isEmpty(serviceProject.hourAmountEdit)) {//工时费金额
				if(!"0".equals(serviceProject.discountAmount)) {
					//相减
					serviceProject.hourAmountEdit = MyUtils.get2Point(Float.parseFloat(serviceProject.hourAmount) -
							Float.parseFloat(serviceProject.discountAmount));
				}else {
					serviceProject.hourAmountEdit = serviceProject.hourAmount;
				}
			}
			if (TextUtils.isEmpty(serviceProject.partsAmountEdit)) {//配件总金额
				serviceProject.partsAmountEdit = serviceProject.partsAmount;
			}
			if (TextUtils.isEmpty(serviceProject.amount)) {//总金额
				serviceProject.amount = MyUtils.get2Point(Float.parseFloat(serviceProject.partsAmountEdit) + Float.parseFloat(serviceProject.hourAmountEdit));
			}
			if (serviceProject.partsList == null||serviceProject.partsList.size()==0) {//服务配件列表
				continue;
			}
			List<ServiceParts> partsList=serviceProject.partsList;
			initPartsParams(partsList);
		}
	}
	/**
	 * Same fill-if-empty rule for parts. A selectNum of 0 counts as unset and takes quantity, and
	 * amount defaults to price × count, e.g. "12.5" × 4 = 50.
	 */
	private void initPartsParams(List<ServiceParts> partsList) {
		for (int j = 0; j < partsList.size(); j++) {
			ServiceParts serviceParts = partsList.get(j);
			if (TextUtils.isEmpty(serviceParts.priceEdit)) {
				serviceParts.priceEdit = serviceParts.price;
			}
			if (serviceParts.selectNum==0) {
				serviceParts.selectNum = serviceParts.quantity;
			}
			if (TextUtils.isEmpty(serviceParts.brandEdit)) {
				serviceParts.brandEdit = serviceParts.brand;
			}
			if (TextUtils.isEmpty(serviceParts.modelEdit)) {
				serviceParts.modelEdit = serviceParts.model;
			}
			if (TextUtils.isEmpty(serviceParts.priceEdit)) {
				serviceParts.priceEdit = serviceParts.price;
			}
			if (TextUtils.isEmpty(serviceParts.discountAmount)) {
				serviceParts.discountAmount = "0";
			}
			if (TextUtils.isEmpty(serviceParts.amount)) {
				serviceParts.amount = MyUtils.get2Point(Float.parseFloat(serviceParts.priceEdit) * serviceParts.selectNum);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared state so a new screen starts empty. parts may be the same object as
		// SelectProjectPartsActivity.selectParts, which is emptied along with it.
		if(orderParams!=null){
			orderParams.clear();
		}
		if(AddProjectServiceActivity.selectProjects!=null){
			AddProjectServiceActivity.selectProjects.clear();
		}
		if(parts!=null){
			parts.clear();
		}
		super.onDestroy();
		// Unregisters after super.onDestroy, pairing the register in setListener.
		EventBus.getDefault().unregister(this);
	}
}
