/* Stand-in for the MSA device-id SDK (not the real SDK): its entry point needs no set-up here. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
