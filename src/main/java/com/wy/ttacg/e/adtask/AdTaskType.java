/*
 * Each ad task type pairs a parent ID with a child ID, and getCredit maps a child ID back to its
 * type.
 */
package com.wy.ttacg.e.adtask;

//自定义 任务类型
public enum AdTaskType {
	// 错误
	ERROR(3, 0),
	// 提现
	AD_TASK_WITHDRAW(3, 1),
	//start签到广告
	AD_TASK_START_SIGN(3, 2),
	//刮刮卡广告
	AD_TASK_SCRAPING_CARD(3, 3),
	AD_TASK_ZHIKE_ADVERTISING(3, 4),
	//解锁第"10"个宠物广告收益
	AD_TASK_UNLOCK_TEN_PET(3, 7),
	//解锁第"20"个宠物广告收益
	AD_TASK_UNLOCK_TWENTY_PET(3, 8),
	//解锁第"30"个宠物广告收益
	AD_UNLOCK_THIRTY_PET(3, 9),
	//自动打卡任务
	AD_TASK_AUTO_SIGN(3,10);
	
	public int parent;
	
	public int child;
	
	/**
	 * Scans the constants in order and matches only on child, ignoring parent. An unlisted ID such
	 * as 5 returns ERROR, and so does 0, since ERROR's own child is 0.
	 */
	public static AdTaskType getCredit(int childId) {
		for (AdTaskType type : AdTaskType.values()) {
			if (childId == type.child) {
				return type;
			}
		}
		return ERROR;
	}
	
	AdTaskType(int parent, int child) {
		this.parent = parent;
		this.child = child;
	}
	
}
