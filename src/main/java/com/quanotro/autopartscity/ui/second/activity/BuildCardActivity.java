/*
 * Lets a user pick a membership card for a car owner, then either order it or add catalogue cards
 * to the shop. Two shared flags drive the screen: isModel picks between the shop's own cards and
 * the template catalogue, and cardType (the header tab) picks between stored-value cards and the
 * other card kinds. getDataList routes each isModel and cardType pair to one of four paged
 * fetches, which fill valueCardList or setCardList. The footer button then calls add2Shop or
 * commitOrder on the first selected card. Header and footer views move between two adapters as the
 * tab changes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.bean.VipCardService;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.SetCardAdapter;
import com.quanotro.autopartscity.ui.second.adapter.StoredValueCardAdapter;
import com.quanotro.autopartscity.ui.second.adapter.VIPCardTypeAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.VIPCardResult;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Function: 办卡
 */
public class BuildCardActivity extends BaseActivity2 {
	
	private RecyclerView rl_list;
	private TextView tv_always_card;
	private TextView tv_model_card;
	private TextView tv_build_card_next;
	private TextView tv_carer_name;
	private TextView tv_carer_mobile;
	private TextView tv_car_number;
	/**
	 * A single header view and a single footer view are shared by both list adapters. The tab
	 * callback removes them from one adapter before adding them to the other.
	 */
	private View headView;
	private View footView;
	private View ll_custom_info;
	
	/**
	 * Context ids and owner details are read from the launching Intent in initData. groupId and
	 * shopId scope the shop-card queries and every write request.
	 */
	private String groupId;
	private String shopId;
	private String carId;
	private String carOwnerId;
	private String name;
	private String mobile;
	private String plateNoAll;
	
	private VIPCardTypeAdapter vipCardTypeAdapter;
	private StoredValueCardAdapter storedValueCardAdapter;
	private SetCardAdapter setCardAdapter;
	/**
	 * These are the same list instances handed to the adapters. The fetch callbacks mutate them
	 * and then pass them back through setNewData.
	 */
	private List<VipCardBean> valueCardList=new ArrayList<>();
	private List<VipCardBean> setCardList=new ArrayList<>();
	/**
	 * When isModel is false, the list shows the shop's cards with customer info and an order step.
	 * When true, it shows the template catalogue for adding cards to the shop. cardType is the
	 * header tab position: 0 means stored-value cards, 1 to 3 mean the set-card kinds.
	 */
	private boolean isModel;
	private int cardType;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_normal_recycler;
	}

	@Override
	protected void initView() {
		setTitleText("办卡");
		findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
		// Both callbacks wait one second on the app handler, then reset or advance pageIndex and
		// fetch. The indicator is closed right after the request is issued, not when it returns.
		setRefresh(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex=1;
						getDataList();
						refreshLayout.finishRefreshing();
					}
				},1000);
			}

			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						getDataList();
						refreshLayout.finishLoadmore();
					}
				},1000);
			}
		},true);
		
		rl_list=findViewById(R.id.rl_list);
		headView=View.inflate(getMActivity(), R.layout.activity_build_card_top, null);
		footView=View.inflate(getMActivity(), R.layout.layout_button, null);
		tv_always_card=headView.findViewById(R.id.tv_always_card);
		tv_model_card=headView.findViewById(R.id.tv_model_card);
		tv_always_card.setOnClickListener(this);
		tv_model_card.setOnClickListener(this);
		ll_custom_info=headView.findViewById(R.id.ll_custom_info);
		
		// The tab grid holds four placeholder beans, one per card kind. The first is preselected
		// to match cardType starting at 0.
		RecyclerView rv_card_type=(RecyclerView) headView.findViewById(R.id.rv_card_type);
		rv_card_type.setLayoutManager(new GridLayoutManager(getMActivity(), 4));//网格布局
		List<VipCardBean> list=new ArrayList<>();
		list.add(new VipCardBean());
		list.add(new VipCardBean());
		list.add(new VipCardBean());
		list.add(new VipCardBean());
		list.get(0).isSelect=true;
		vipCardTypeAdapter=new VIPCardTypeAdapter(list);
		vipCardTypeAdapter.callback=new DialogCallback() {
			@Override
			public void onCallBack(int position, Object... objects) {
				// The adapter swap is keyed on the previous cardType, so it runs only when
				// crossing between tab 0 and tabs 1 to 3. Moving among tabs 1 to 3 keeps
				// setCardAdapter and just reloads. Example: going from tab 2 to tab 0, cardType is
				// still 2, so header and footer move back onto the stored-value grid. cardType
				// must be updated only after this check.
				if(position==0){
					if(cardType>0){
						setCardAdapter.removeHeaderView(headView);
						setCardAdapter.removeFooterView(footView);
						rl_list.setLayoutManager(new GridLayoutManager(getMActivity(), 4));//网格布局
						storedValueCardAdapter.addHeaderView(headView);
						storedValueCardAdapter.addFooterView(footView);
					}
					rl_list.setAdapter(storedValueCardAdapter);
				}else{
					if(cardType==0){
						storedValueCardAdapter.removeHeaderView(headView);
						storedValueCardAdapter.removeFooterView(footView);
						setCardAdapter.addHeaderView(headView);
						setCardAdapter.addFooterView(footView);
						rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
					}
					rl_list.setAdapter(setCardAdapter);
				}
				// Any tab change restarts paging at page 1 for the newly selected list.
				pageIndex=1;
				cardType=position;
				getDataList();
			}
		};
		rv_card_type.setAdapter(vipCardTypeAdapter);
		
		// The initial state matches tab 0: a four-column stored-value grid carrying header and
		// footer. setCardAdapter is created without header or footer until a set-card tab is
		// chosen.
		rl_list.setLayoutManager(new GridLayoutManager(getMActivity(), 4));//网格布局
		storedValueCardAdapter=new StoredValueCardAdapter(valueCardList);
		rl_list.setAdapter(storedValueCardAdapter);
		storedValueCardAdapter.addHeaderView(headView);
		storedValueCardAdapter.addFooterView(footView);
		
		setCardAdapter=new SetCardAdapter(setCardList);
		
		tv_build_card_next=footView.findViewById(R.id.tv_build_card_next);
		tv_build_card_next.setOnClickListener(this);
		
		tv_carer_name=headView.findViewById(R.id.tv_carer_name);
		tv_carer_mobile=headView.findViewById(R.id.tv_carer_mobile);
		tv_car_number=headView.findViewById(R.id.tv_car_number);
		// The customer fields are filled straight from the Intent here, apart from the copies
		// initData stores in fields.
		tv_carer_name.setText(getIntent().getStringExtra("name"));
		tv_carer_mobile.setText(getIntent().getStringExtra("mobile"));
		tv_car_number.setText(getIntent().getStringExtra("plateNoAll"));
	}

	@Override
	protected void initData() {
		groupId=getIntent().getStringExtra("groupId");
		shopId=getIntent().getStringExtra("shopId");
		carId=getIntent().getStringExtra("carId");
		carOwnerId=getIntent().getStringExtra("carOwnerId");
		name=getIntent().getStringExtra("name");
		mobile=getIntent().getStringExtra("mobile");
		plateNoAll=getIntent().getStringExtra("plateNoAll");
		
		// The first load shows shop cards (isModel starts false) of the stored-value kind.
		pageIndex=1;
		cardType=0;
		getDataList();
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_always_card:
			isModel=false;
			selectModel();
			break;
		case R.id.tv_model_card:
			isModel=true;
			selectModel();
			break;
		// In template mode the button adds the selected card to the shop. In shop mode, an empty
		// list for the current kind means the shop has none of that kind. The screen then flips to
		// template mode, which reloads, instead of ordering.
		case R.id.tv_build_card_next:
			if(isModel){
				add2Shop();
			}else{
				if(cardType==0){
					if(valueCardList.size()==0){
						MyUtils.showToast(getMActivity(), "请先添加会员卡到门店");
						isModel=true;
						selectModel();
						return;
					}
				}else{
					if(setCardList.size()==0){
						MyUtils.showToast(getMActivity(), "请先添加会员卡到门店");
						isModel=true;
						selectModel();
						return;
					}
				}
				commitOrder();
			}
			break;
		}
	}
	
	/**
	 * Builds an order for the first card flagged isSelect in the active list. orderType is 1 for
	 * stored-value cards and 2 for the other kinds. On success it opens BuildCardConfirmActivity
	 * with the returned cardOrderId and the current cardType. If no card is flagged, params carry
	 * no cardId.
	 */
	private void commitOrder() {
		HashMap<String,String> params=new HashMap<>();
		showWaitDialog();
		if(cardType==0){
			for (int i = 0; i < valueCardList.size(); i++) {
				if(valueCardList.get(i).isSelect){
					params.put("cardId", valueCardList.get(i).valueCardId);
					break;
				}
			}
			params.put("orderType", "1");
		}else{
			for (int i = 0; i < setCardList.size(); i++) {
				if(setCardList.get(i).isSelect){
					params.put("cardId", setCardList.get(i).clubCardId);
					break;
				}
			}
			params.put("orderType", "2");
		}
		params.put("carOwnerId", carOwnerId);
		params.put("carId", carId);
		params.put("groupId", groupId);
		params.put("shopId", shopId);
		NetWorks.Companion.commitVIPCardOrder(params, new CommonObserver<CommonBean<VIPCardResult>>() {
			@Override
			public void onSuccess(CommonBean<VIPCardResult> bean) {
				dismissDialog();
				String cardOrderId=bean.getObject().orderInfo.cardOrderId;
				startActivity(new Intent(getMActivity(), BuildCardConfirmActivity.class)
						.putExtra("id",cardOrderId)
						.putExtra("cardType", cardType));
			}
			@Override
			public void onFail(String msg) {
				dismissDialog();
				MyUtils.showToast(getMActivity(), msg);
			}
		});
	}

	/**
	 * Uses the same first-selected rule as commitOrder, sending valueCardId or clubCardId to the
	 * matching add call. An empty list stops with a toast before any request. On success it shows
	 * a dialog, returns to shop mode and reloads page 1.
	 */
	private void add2Shop() {
		if(cardType==0){
			if(valueCardList.size()==0){
				MyUtils.showToast(getMActivity(), "该分类下暂无数据");
				return;
			}
			showWaitDialog();
			HashMap<String,String> params=new HashMap<>();
			for (int i = 0; i < valueCardList.size(); i++) {
				if(valueCardList.get(i).isSelect){
					params.put("valueCardId", valueCardList.get(i).valueCardId);
					break;
				}
			}
			params.put("groupId", groupId);
			params.put("shopId", shopId);
			NetWorks.Companion.add2MyValueCard(params, new CommonObserver<CommonBean<Object>>() {
				@Override
				public void onSuccess(CommonBean<Object> bean) {
					dismissDialog();
					new Sure2DeleteDialog(getMActivity(),"添加成功，请在常用会员卡模块进行购买",null).showDialog(false);
					isModel=false;
					selectModel();
					pageIndex=1;
					getDataList();//查看门店的
				}
				@Override
				public void onFail(String msg) {
					dismissDialog();
					MyUtils.showToast(getMActivity(), msg);
				}
			});
		}else{
			if(setCardList.size()==0){
				MyUtils.showToast(getMActivity(), "该分类下暂无数据");
				return;
			}
			showWaitDialog();
			HashMap<String,String> params=new HashMap<>();
			for (int i = 0; i < setCardList.size(); i++) {
				if(setCardList.get(i).isSelect){
					params.put("clubCardId", setCardList.get(i).clubCardId);
					break;
				}
			}
			params.put("groupId", groupId);
			params.put("shopId", shopId);
			NetWorks.Companion.add2MySetCard(params, new CommonObserver<CommonBean<Object>>() {
				@Override
				public void onSuccess(CommonBean<Object> bean) {
					dismissDialog();
					new Sure2DeleteDialog(getMActivity(),"添加成功，请在常用会员卡模块进行购买",null).showDialog(false);
					isModel=false;
					selectModel();
					pageIndex=1;
					getDataList();//查看门店的
				}
				@Override
				public void onFail(String msg) {
					dismissDialog();
					MyUtils.showToast(getMActivity(), msg);
				}
			});
		}
	}

	/**
	 * Restyles the two mode tabs and hides the customer info row in template mode. It also
	 * relabels the footer button and resets to page 1, so every mode change triggers a fresh
	 * fetch.
	 */
	private void selectModel() {
		if(isModel){
			ll_custom_info.setVisibility(View.GONE);
			tv_model_card.setBackgroundResource(R.drawable.main_color_2);
			tv_model_card.setTextColor(Color.WHITE);
			tv_always_card.setBackgroundResource(R.drawable.grey_ec_3dp_);
			tv_always_card.setTextColor(Color.parseColor("#333333"));
			tv_build_card_next.setText("添加");
		}else{
			ll_custom_info.setVisibility(View.VISIBLE);
			tv_always_card.setBackgroundResource(R.drawable.main_color_2);
			tv_always_card.setTextColor(Color.WHITE);
			tv_model_card.setBackgroundResource(R.drawable.grey_ec_3dp_);
			tv_model_card.setTextColor(Color.parseColor("#333333"));
			tv_build_card_next.setText("下一步");
		}
		pageIndex=1;
		getDataList();
	}
	
	/**
	 * isModel picks template or shop endpoints, and cardType 0 versus 1 to 3 picks stored-value or
	 * set cards. All four fetches read pageIndex as the caller left it.
	 */
	private void getDataList() {
		if(isModel){
			if(cardType==0){
				getModelValueCard();
			}else{
				getModelSetCard();
			}
		}else{
			if(cardType==0){
				getMyValueCard();
			}else{
				getMySetCard();
			}
		}
	}
	
	public void getModelValueCard() {
		showWaitDialog();
		HashMap<String,String> params=new HashMap<>();
		params.put("page", String.valueOf(pageIndex));
		NetWorks.Companion.getModelValueCardList(params, new CommonObserver<CommonBean<List<VipCardBean>>>() {
			
			@Override
			public void onSuccess(CommonBean<List<VipCardBean>> bean) {
				dismissDialog();
				// Page 1 replaces the list and preselects its first card, giving the order and add
				// actions a default choice.
				if(pageIndex==1)
					valueCardList.clear();
				List<VipCardBean> beans = bean.getObject();
				if(pageIndex==1 && beans.size()>0)
					beans.get(0).isSelect=true;
				valueCardList.addAll(beans);
				storedValueCardAdapter.setNewData(valueCardList);
			}
			
			@Override
			public void onFail(String msg) {
				dismissDialog();
				// Rolling back a failed later page lets the next load-more ask for the same page
				// again. Example: page 3 fails, pageIndex returns to 2, and the next load-more
				// requests 3 again. Page 1 is never lowered.
				if(pageIndex>1)
					pageIndex--;
				MyUtils.showToast(getMActivity(), msg);
			}
		});
	}
	
	public void getMyValueCard() {
		showWaitDialog();
		HashMap<String,String> params=new HashMap<>();
		params.put("page", String.valueOf(pageIndex));
		// Unlike the template call, the shop list is scoped by groupId and shopId.
		params.put("groupId", groupId);
		params.put("shopId", shopId);
		NetWorks.Companion.getMyValueCardList(params, new CommonObserver<CommonBean<List<VipCardBean>>>() {
			
			@Override
			public void onSuccess(CommonBean<List<VipCardBean>> bean) {
				dismissDialog();
				// Only page 1 replaces the list; later pages append to it.
				if(pageIndex==1)
					valueCardList.clear();
				List<VipCardBean> beans = bean.getObject();
				if(pageIndex==1 && beans.size()>0)
					beans.get(0).isSelect=true;
				valueCardList.addAll(beans);
				storedValueCardAdapter.setNewData(valueCardList);
			}
			
			@Override
			public void onFail(String msg) {
				dismissDialog();
				if(pageIndex>1)
					pageIndex--;
				MyUtils.showToast(getMActivity(), msg);
			}
		});
	}
	
	public void getModelSetCard() {
		showWaitDialog();
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(pageIndex));
		// Tab positions map to the request's cardType in reverse order: tab 1 sends 3, tab 2 sends
		// 2 and tab 3 sends 1. Tab 0 never reaches here because getDataList routes it to the
		// stored-value fetch.
		if(cardType==1){
			params.put("cardType", String.valueOf(3));
		}else if(cardType==2){
			params.put("cardType", String.valueOf(2));
		}else if(cardType==3){
			params.put("cardType", String.valueOf(1));
		}
		NetWorks.Companion.getModelSetCardList(params, new CommonObserver<CommonBean<List<VipCardBean>>>() {

			@Override
			public void onSuccess(CommonBean<List<VipCardBean>> bean) {
				dismissDialog();
				if (pageIndex == 1)
					setCardList.clear();
				List<VipCardBean> beans = bean.getObject();
				for (int i = 0; i < beans.size(); i++) {
					if(pageIndex==1 && i==0)
						beans.get(i).isSelect=true;
					// Each set card gets display strings built from its service lists: giveService
					// is numbered, mainService is not.
					beans.get(i).giveServiceString=transString(beans.get(i).giveService, true);
					beans.get(i).mainServiceString=transString(beans.get(i).mainService, false);
				}
				setCardList.addAll(beans);
				setCardAdapter.setNewData(setCardList);
			}

			@Override
			public void onFail(String msg) {
				dismissDialog();
				if(pageIndex>1)
					pageIndex--;
				MyUtils.showToast(getMActivity(), msg);
			}
		});
	}
	
	/**
	 * Joins the services one per entry as projectName followed by times and the count suffix, with
	 * an optional 1-based index prefix. The length check puts a newline only between entries.
	 * Example: services (A, 2) and (B, 1) with isFormat true give 1.A2次, a newline, then 2.B1次.
	 */
	private String transString(List<VipCardService> service,boolean isFormat) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < service.size(); i++) {
			if(builder.length()>0)
				builder.append("\n");
			if(isFormat){
				builder.append(i+1);
				builder.append(".");
			}
			builder.append(service.get(i).projectName);
			builder.append(service.get(i).times);
			builder.append("次");
		}
		return builder.toString();
	}
	
	public void getMySetCard() {
		showWaitDialog();
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(pageIndex));
		// Uses the same reversed tab-to-cardType mapping as getModelSetCard, plus the shop scope
		// added below.
		if(cardType==1){
			params.put("cardType", String.valueOf(3));
		}else if(cardType==2){
			params.put("cardType", String.valueOf(2));
		}else if(cardType==3){
			params.put("cardType", String.valueOf(1));
		}
		params.put("groupId", groupId);
		params.put("shopId", shopId);
		NetWorks.Companion.getMySetCardList(params, new CommonObserver<CommonBean<List<VipCardBean>>>() {

			@Override
			public void onSuccess(CommonBean<List<VipCardBean>> bean) {
				dismissDialog();
				// As with stored-value shop cards, only page 1 replaces the list; later pages append.
				if(pageIndex==1)
					setCardList.clear();
				List<VipCardBean> beans = bean.getObject();
				for (int i = 0; i < beans.size(); i++) {
					if(pageIndex==1 && i==0)
						beans.get(i).isSelect=true;
					beans.get(i).giveServiceString=transString(beans.get(i).giveService, true);
					beans.get(i).mainServiceString=transString(beans.get(i).mainService, false);
				}
				setCardList.addAll(beans);
				setCardAdapter.setNewData(setCardList);
			}

			@Override
			public void onFail(String msg) {
				dismissDialog();
				if(pageIndex>1)
					pageIndex--;
				MyUtils.showToast(getMActivity(), msg);
			}
		});
	}

}
