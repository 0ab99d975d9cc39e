/*
 * One name and count pair in NamedCountRegistry, holding a reference to the registry that owns it.
 */
package com.lansosdk.box;

final class RegistryEntry {

	private NamedCountRegistry registry;

	int count;

	String name;
	
	
	public RegistryEntry(NamedCountRegistry namedCountRegistry, String keyName,
			int count) {
		this.registry = namedCountRegistry;
		this.name = keyName;
		this.count = count;
		
	}
	
}
