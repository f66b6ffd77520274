/*
 * Bonus page data that reuses VmAccount.BonusDragonVo for its dragonVo field.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmBonusPageInfo extends BaseVm {
  public int bonusNum;
  public float singleIncome;
  public int count;
  public VmAccount.BonusDragonVo dragonVo;
  public String user;
  public String time;
}
