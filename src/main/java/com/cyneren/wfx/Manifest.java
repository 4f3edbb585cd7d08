package com.cyneren.wfx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name carries the application id prefix, com.cyneren.whh, as BuildConfig does.
     */
    public static final String JPUSH_MESSAGE = "com.cyneren.whh.permission.JPUSH_MESSAGE";
  }
}
