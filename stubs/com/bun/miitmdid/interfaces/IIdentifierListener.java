/*
 * Stand-in for the MSA device-identifier SDK's listener (com.bun.miitmdid, 1.0.1x form), which no registry serves.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
