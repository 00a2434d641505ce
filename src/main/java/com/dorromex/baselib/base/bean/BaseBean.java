package com.dorromex.baselib.base.bean;

import com.dorromex.baselib.INoProguard;

import java.io.Serializable;

/**
 * Base of the data classes read from the backend and passed between screens.
 */
public class BaseBean implements Serializable, INoProguard {
}
