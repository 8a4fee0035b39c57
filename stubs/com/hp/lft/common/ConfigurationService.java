// Stand-in for the SDK's user configuration service: keeps the user configuration as a properties
// file under the user's home folder, read and written whole.
package com.hp.lft.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigurationService {

	private static File userConfigurationFile() {
		return new File(new File(System.getProperty("user.home"), ".lft"), "userConfiguration.properties");
	}

	public Map<String, Object> readUserConfiguration() {
		Properties properties = new Properties();
		File file = userConfigurationFile();
		if (file.isFile()) {
			try (InputStream input = new FileInputStream(file)) {
				properties.load(input);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Map<String, Object> configuration = new HashMap<>();
		for (String key : properties.stringPropertyNames())
			configuration.put(key, properties.getProperty(key));
		return configuration;
	}

	public void writeUserConfiguration(Map<String, Object> configuration) {
		Properties properties = new Properties();
		for (Map.Entry<String, Object> entry : configuration.entrySet())
			properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		File file = userConfigurationFile();
		file.getParentFile().mkdirs();
		try (OutputStream output = new FileOutputStream(file)) {
			properties.store(output, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
