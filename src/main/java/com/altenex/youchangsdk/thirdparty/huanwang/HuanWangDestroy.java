package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.Destroy;

public class HuanWangDestroy extends Destroy {
	public HuanWangDestroy() {
	}

	@Override
	public void destroy() {
		HuanWangConstant.getInstance().getHuanPayManager().destory();
	}
}
