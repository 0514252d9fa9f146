package com.zentalio.tthym.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name is prefixed with the application id from BuildConfig.
   */
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.zentalio.tthym.vivo.permission.KW_SDK_BROADCAST";
  }
}
