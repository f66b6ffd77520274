/*
 * Data holder wrapping a list of Share entries under invite.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class InviteMode extends BaseVm {

    public List<Share> invite;
}
