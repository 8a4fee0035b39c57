// Stand-in for the SDK's enum-set flags: each value of the set is the bit of its ordinal.
package com.hp.lft.sdk.internal;

import java.util.EnumSet;

public class EnumFlagConvertor {

	public static long longFromEnumSet(EnumSet<?> set) {
		long flags = 0;
		for (Enum<?> value : set)
			flags |= 1L << value.ordinal();
		return flags;
	}
}
