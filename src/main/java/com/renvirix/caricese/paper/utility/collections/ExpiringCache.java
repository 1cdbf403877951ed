/*
 * Keeps a map whose entire contents are dropped at once when its period, in milliseconds, has
 * elapsed; expiry is checked on each get and not on put, so entries expire together rather than
 * one by one.
 */
package com.renvirix.caricese.paper.utility.collections;

import java.util.Date;
import java.util.HashMap;

public class ExpiringCache<KEY, VALUE> {

	private HashMap<KEY, VALUE> table;
	private Date expirationTime;
	private int expirationPeriod;

	public ExpiringCache() {
		this(500);
	}
	
	public ExpiringCache(int periodo) {
		Date now = new Date();
		expirationPeriod = periodo;
		expirationTime = new Date(now.getTime() + expirationPeriod);
		table = new HashMap<KEY, VALUE>();
		update();
	}

	public VALUE get(KEY key) {
		update();
		return table.get(key);
	}

	public void put(KEY key, VALUE value) {
		// put does not check expiry, so a value added after the deadline is cleared by the next
		// get.
		table.put(key, value);
	}

	private void update() {
		Date now = new Date();
		if (now.after(expirationTime)) {
			table.clear();
			expirationTime = new Date(now.getTime() + expirationPeriod);
		}
	}

}
