/* Stand-in for the MSA device-id SDK (not the real SDK): receives the device's ids. */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
