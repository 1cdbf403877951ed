/*
 * Contract for loading and saving byte arrays keyed by a manager id, saving from a file path, and
 * listing resource names.
 */
package com.renvirix.caricese.paper.utility.storage;

import java.io.IOException;
import java.util.List;

public interface DataStorage {
	public byte[] load(String managerId) throws IOException;
	public void save(String managerId, byte[] data) throws IOException;
	public void saveFrom(String managerId, String filePath) throws IOException;
	public List<String> getResourceNames();
}
