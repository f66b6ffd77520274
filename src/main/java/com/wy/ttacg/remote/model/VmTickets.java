/*
 * Holds a ticketList of nested VmTicket entries, each with an id and three counts, plus userRate
 * and an isExchange flag.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmTickets extends BaseVm {

    public List<VmTicket> ticketList;
    public long userRate;
    public boolean isExchange;

    public static class VmTicket extends BaseVm {
        public String ticketId;
        public int ticketNum;
        public int rateNum;
        public int goldNum;
    }
}
