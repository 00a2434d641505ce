/*
 * Stand-in for AndroidAutoSize's CancelAdapt, which no registry here serves: the marker an
 * activity wears to keep the system's own density (the stand-in app adapts no density at all).
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
