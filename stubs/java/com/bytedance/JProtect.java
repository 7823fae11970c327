package com.bytedance;

/**
 * Stand-in for the marker annotation that a code protection tool reads on the adapters' methods.
 * It carries nothing.
 */
public @interface JProtect {
}
