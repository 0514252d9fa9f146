/* Stand-in for the MSA device-id SDK (not the real SDK): the device's ids. */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
