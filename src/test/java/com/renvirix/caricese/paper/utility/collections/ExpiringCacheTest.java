/*
 * Checks that an ExpiringCache returns a stored value while it is fresh and null once its lifetime
 * has passed.
 */
package com.renvirix.caricese.paper.utility.collections;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExpiringCacheTest {

	@Test
	void valoriTenutiPoiScartati() throws Exception {
		ExpiringCache<String, String> cache = new ExpiringCache<String, String>(1000);
		cache.put("a", "1");
		assertEquals("1", cache.get("a"));
		// 1200 ms is 200 ms beyond the 1000 passed to the constructor, leaving margin for timer
		// precision.
		Thread.sleep(1200);
		assertNull(cache.get("a"));
	}
}
