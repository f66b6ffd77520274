/*
 * Holds the ad app ID and the task and position IDs, each chosen between a non-production and a
 * production value by isNonProductionEnv when the class initializes.
 */
package com.wy.ttacg.e.adtask;

import com.android.base.utils.StringUtils;

@SuppressWarnings("WeakerAccess")
public class AdConfig2 {
	
	public static final int APP_ID = isNonProductionEnv() ? 1000370 : 1000330;
	
	/**
	 * Both branches give 10002, so this ID is the same in every environment and equals
	 * SCRAPING_TASK_ID.
	 */
	public static final int SIGN_TASK_ID = isNonProductionEnv() ? 10002 : 10002;
	
	public static final int SCRAPING_TASK_ID = isNonProductionEnv() ? 10002 : 10002;

	public static final int ZHIKE_TASK_ID = isNonProductionEnv() ? 10003 : 10003;

	// 奖励弹窗的信息流广告位，与刮卡任务相同
	public static final int rewardDialogPos = SCRAPING_TASK_ID;

	// 网页未指定广告位时的激励视频广告位
	public static final int videoPos = ZHIKE_TASK_ID;
	
	// 当前构建环境是否为测试、调试、开发或预发布环境
	private static boolean isNonProductionEnv() {
		return StringUtils.contentEquals("production", "_test") || StringUtils.contentEquals("production", "debug")
				|| StringUtils.contentEquals("production", "dev")
				|| StringUtils.contentEquals("production", "staging");
	}

}
