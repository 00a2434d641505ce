package com.dorromex.baselib;

/**
 * Marker for classes whose names and members must survive shrinking (Gson, reflection).
 */
public interface INoProguard {
}
