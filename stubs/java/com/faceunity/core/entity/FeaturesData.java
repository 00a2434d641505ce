/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.entity;

import java.util.LinkedHashMap;

public class FeaturesData {
    public final Object bundle;
    public final LinkedHashMap<String, Object> param;
    public final boolean enable;
    public final LinkedHashMap<String, Object> remark;
    public final long id;

    public FeaturesData(Object bundle, LinkedHashMap<String, Object> param, boolean enable,
                        LinkedHashMap<String, Object> remark, long id) {
        this.bundle = bundle;
        this.param = param;
        this.enable = enable;
        this.remark = remark;
        this.id = id;
    }
}
