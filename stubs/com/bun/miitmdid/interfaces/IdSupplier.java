// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces), which is not served here.
// Only the member the project calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
