package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.Destroy;

public class HuanWangDestroy extends Destroy {
	public HuanWangDestroy() {
	}

	@Override
	public void destroy() {
		// no manager before the first payment; a destroyed one is not used again
		if(HuanWangConstant.getInstance().getHuanPayManager() != null) {
			HuanWangConstant.getInstance().getHuanPayManager().destory();
			// Clearing it makes the next payMent build a new manager instead of reusing the
			// destroyed one.
			HuanWangConstant.getInstance().setHuanPayManager(null);
		}
	}
}
