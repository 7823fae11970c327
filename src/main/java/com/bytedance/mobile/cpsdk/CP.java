/*
 * Declares a final public class with no members of its own, extending a_2.
 */
package com.bytedance.mobile.cpsdk;

import cp.bd.c.a_2;

public final class CP extends a_2 {
}
