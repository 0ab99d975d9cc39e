/*
 * Orders boxed Long values in ascending order; the casts throw ClassCastException for any other
 * argument type.
 */
package com.lansosdk.box;

import java.util.Comparator;

final class LongComparator implements Comparator{
	private LSOBitmapListLayer layer=null;
	
	LongComparator(LSOBitmapListLayer layer)
	{
		this.layer =layer;
	}
	@Override
	public int compare(Object first, Object second) {
		return ((Long)first).compareTo((Long)second);
	}
}
