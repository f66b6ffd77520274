/*
 * Data holder with a float money amount, a name and a picture.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmBonusListInfo extends BaseVm {
  public float money;
  public String name;
  public String picture;
}
