/*
 * Confirmation screen with two buttons. One button only finishes this activity. The other walks
 * the shared AppManager activity stack, switches MainActivity to page 0, and finishes every other
 * activity except ManagerSystemTemplateActivity.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import com.quanotro.autopartscity.MainActivity;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils.AppManager;

/**
 * @Function: 借款成功
 */
public class BorrowSuccessActivity extends BaseActivity2 {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_borrow_success;
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		findViewById(R.id.tv_back_2_manager).setOnClickListener(this);
		findViewById(R.id.tv_back_2_main).setOnClickListener(this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_2_manager:
			finish();
			break;
		case R.id.tv_back_2_main:
			// MainActivity and ManagerSystemTemplateActivity entries stay open. All others get
			// finish().
			for (int i = 0; i < AppManager.activityStack.size(); i++) {
				if(AppManager.activityStack.get(i) instanceof MainActivity){
					((MainActivity)AppManager.activityStack.get(i)).setCurrent(0);
				}else if(!(AppManager.activityStack.get(i) instanceof ManagerSystemTemplateActivity)){
					AppManager.activityStack.get(i).finish();
				}
			}
			break;
		}
	}

}
