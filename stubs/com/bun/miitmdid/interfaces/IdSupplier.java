package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID library: hands out the device's OAID.
 */
public interface IdSupplier {

    String getOAID();
}
