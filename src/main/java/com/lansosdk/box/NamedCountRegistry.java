/*
 * Keeps a list of name and count pairs with unique names and sums their counts. add, remove and
 * totalCount lock the instance, and getInstance hands out one shared instance that it creates
 * lazily.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.Iterator;

public final class NamedCountRegistry {
    private static NamedCountRegistry instance;
    private ArrayList<RegistryEntry> entries;

    public NamedCountRegistry() {
    	this.entries = new ArrayList();
  	}
    
    protected static synchronized NamedCountRegistry getInstance() {
        if (instance == null) {
            instance = new NamedCountRegistry();
        }
        return instance;
    }

    protected final synchronized void remove(String keyName) {
        for (RegistryEntry entry : this.entries) {
        	//如果已经存在这个keyName
            if (entry.name.equals(keyName)) {
            	//则删除并返回；
            	this.entries.remove(entry);
                // Returning right after the removal keeps the for-each iterator from moving on
                // over the changed list.
                return;
            }
        }
    }

    /**
     * A duplicate name is refused with false and its stored count is left as it was; e.g. add("a",
     * 2) and then add("a", 5) leaves 2.
     */
    protected final synchronized boolean add(String keyName, int count) {
        for (RegistryEntry entry : this.entries) {
            if (entry.name.equals(keyName)) {
                return false;
            }
        }
        this.entries.add(new RegistryEntry(this, keyName, count));
        return true;
    }

    /**
     * Sums the count of every entry and gives 0 when the list is empty; e.g. entries a=2 and b=3
     * give 5.
     */
    protected final synchronized int totalCount() {
        int total = 0;
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            total += ((RegistryEntry) iterator.next()).count;
        }
        return total;
    }
}
