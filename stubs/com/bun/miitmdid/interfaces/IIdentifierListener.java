package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID library: receives the device identifiers.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
