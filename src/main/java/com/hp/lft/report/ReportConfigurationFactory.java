package com.hp.lft.report;

import com.hp.lft.report.internal.ReportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Factory class for creation of {@code ModifiableReportConfiguration} objects.
 *
 */
@SuppressWarnings("WeakerAccess")    // it is public api
public class ReportConfigurationFactory {

    /**
     * Property keys read from the file. Lookups are case-sensitive, so "ReportLevel" is not found
     * and that setting keeps its default.
     */
    private static final String REPORT_ENABLED = "reportEnabled";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String REPORT_FOLDER = "reportFolder";
    private static final String TARGET_DIRECTORY = "targetDirectory";
    private static final String OVERRIDE_EXISTING = "overrideExisting";
    private static final String REPORT_LEVEL = "reportLevel";
    private static final String SNAPSHOTS_LEVEL = "snapshotsLevel";


    /**
     * Instantiates a {@code ReportConfiguration} with default configurations.
     */
    public static ModifiableReportConfiguration createDefaultReportConfiguration() {
        return new ModifiableReportConfiguration();
    }

    /**
     * Loads report configurations from a custom properties file located in the project resources directory.<br>
     *
     * @param propertiesFileName The name of the properties file containing customized report configurations, located in the resources directory.<br>
     *                           If the resource cannot be loaded, an exception will be thrown.
     * @return A {@code ReportConfiguration} object with custom configurations loaded.
     * @throws IOException
     */
    public static ModifiableReportConfiguration loadConfigurationFromResources(String propertiesFileName) throws IOException {

        // A missing resource raises IOException here instead of falling back to defaults.
        Properties properties = ConfigPropertiesReader.loadPropertiesFromResources(propertiesFileName);
        return createConfigurationFromProperties(properties);
    }

    /**
     * Loads report configurations from properties file located outside the project resources folder.
     * @param propertiesFilePath The path of the properties file containing customized report configurations.
     *                           If file not found, an exception will be thrown.
     */
    public static ModifiableReportConfiguration loadConfigurationFromExternalPropertiesFile(String propertiesFilePath) throws IOException {
        Properties properties = ConfigPropertiesReader.loadPropertiesFromExternalFile(propertiesFilePath);
        return createConfigurationFromProperties(properties);
    }

    /**
     * Returns the report configuration, which is populated according to the following priorities:
     * <br>1. An external properties file supplied as a system property (JVM aurgument) named "lftConfigFile".
     * <br>2. A resource named "leanft.properties" available through the context class loader.
     * <br>3. if none of the above are available, default values will be used.
     * @return A {@code ModifiableReportConfiguration} object with custom configurations loaded.
     */
    public static ModifiableReportConfiguration getReportConfiguration() throws IOException {

        // Checked first. When the property is set, an unreadable or missing file raises
        // IOException and the resource and defaults are not tried.
        String propertiesFileArgument = System.getProperty("lftConfigFile");

        if (propertiesFileArgument != null) { // step 1  
            return loadConfigurationFromExternalPropertiesFile(propertiesFileArgument);
        }

        // This only tests that the resource exists. The same name is then opened again by
        // loadConfigurationFromResources.
        URL url = Thread.currentThread().getContextClassLoader().getResource("leanft.properties");

        if (url != null) { // step 2
            return loadConfigurationFromResources("leanft.properties");
        }

        return createDefaultReportConfiguration(); // step 3
    }

    @SuppressWarnings("WeakerAccess")
    private static ModifiableReportConfiguration createConfigurationFromProperties(Properties properties) {

        ModifiableReportConfiguration reportConfig = new ModifiableReportConfiguration();
        // Null properties yield the plain defaults.
        if (properties == null) {
            return reportConfig;
        }

        // Each key is applied only when present and non-empty; otherwise the constructor default
        // stays. Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1"
        // turns reporting off.
        String reportEnabled = properties.getProperty(REPORT_ENABLED);
        if (!ReportUtils.isNullOrEmpty(reportEnabled))
            reportConfig.setReportEnabled(Boolean.parseBoolean(reportEnabled));

        String title = properties.getProperty(TITLE);
        if (!ReportUtils.isNullOrEmpty(title))
            reportConfig.setTitle(title);

        String description = properties.getProperty(DESCRIPTION);
        if (!ReportUtils.isNullOrEmpty(description))
            reportConfig.setDescription(description);

        String reportFolder = properties.getProperty(REPORT_FOLDER);
        if (!ReportUtils.isNullOrEmpty(reportFolder))
            reportConfig.setReportFolder(reportFolder);

        String targetDirectory = properties.getProperty(TARGET_DIRECTORY);
        // Forward slashes become the platform's separator, e.g. "out/reports" becomes "out\reports"
        // on Windows. Going through setTargetDirectory also marks the directory as explicit, so the
        // environment variable no longer replaces it.
        if (!ReportUtils.isNullOrEmpty(targetDirectory))
            reportConfig.setTargetDirectory(targetDirectory.replace("/", File.separator));

        String overrideExisting = properties.getProperty(OVERRIDE_EXISTING);
        if (!ReportUtils.isNullOrEmpty(overrideExisting))
            reportConfig.setOverrideExisting(Boolean.parseBoolean(overrideExisting));

        String reportLevel = properties.getProperty(REPORT_LEVEL);
        if (!ReportUtils.isNullOrEmpty(reportLevel)) {
            // Matching is case-insensitive, e.g. "Warning" and "WARNING" both select
            // ReportLevel.Warning.
            String reportLevelLowerCase = reportLevel.toLowerCase();
            switch (reportLevelLowerCase) {
                case "all":
                    reportConfig.setReportLevel(ReportLevel.All);
                    break;
                case "off":
                    reportConfig.setReportLevel(ReportLevel.Off);
                    break;
                case "error":
                    reportConfig.setReportLevel(ReportLevel.Error);
                    break;
                case "warning":
                    reportConfig.setReportLevel(ReportLevel.Warning);
                    break;
                // An unrecognised value such as "info" falls back to ReportLevel.All rather than
                // raising an error.
                default:
                    reportConfig.setReportLevel(ReportLevel.All);
                    break;
            }
        }

        String snapshotsLevel = properties.getProperty(SNAPSHOTS_LEVEL);
        if (!ReportUtils.isNullOrEmpty(snapshotsLevel)) {
            String snapshotsLevelLowerCase = snapshotsLevel.toLowerCase();
            // Only the exact spelling "onerror" in any case selects OnError; "on_error" falls
            // through to Off.
            switch (snapshotsLevelLowerCase) {
                case "all":
                    reportConfig.setSnapshotsLevel(CaptureLevel.All);
                    break;
                case "onerror":
                    reportConfig.setSnapshotsLevel(CaptureLevel.OnError);
                    break;
                case "off":
                // "off" and every unrecognised value both give CaptureLevel.Off.
                default:
                    reportConfig.setSnapshotsLevel(CaptureLevel.Off);
                    break;
            }
        }

        return reportConfig;
    }

    /**
     * Helper class for loading properties from files or resources stream.
     *
     */
    private static class ConfigPropertiesReader {

        /**
         * Loads properties from a properties file located in the project resources directory.
         * This method is meant to allow customizing report behavior using external properties file.
         *
         * @param propertiesFileName The name of the properties file containing customized report configurations, located in the resources directory.<br>
         * @return Object containing the properties from the files specified.
         * @throws IOException
         */
        public static Properties loadPropertiesFromResources(String propertiesFileName) throws IOException {
            // here we search for and load the configuration file through the context class loader
            try (InputStream resourceStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(propertiesFileName)) {
                // The class loader returns null when the name is not found. It is turned into
                // IOException so callers handle a single exception type.
                if (resourceStream == null)// the resource was not found, probably it's not in resources as it should have been
                    throw new IOException("The resource " + propertiesFileName + " could not be loaded");

                return loadPropertiesFromStream(resourceStream);
            }
        }

        /**
         * Loads properties from a properties file located outside the resources folder.
         * @param propertiesFilePath The path of the properties file.
         * @return Object containing the properties from the files specified.
         * @throws IOException
         */
        public static Properties loadPropertiesFromExternalFile(String propertiesFilePath) throws IOException {

            // try-with-resources closes the file even when load throws. A missing path raises
            // FileNotFoundException, which is an IOException.
            try (FileInputStream input = new FileInputStream(propertiesFilePath)) {
                return loadPropertiesFromStream(input);
            }
        }

        /**
         * Loads Properties with values from a given properties stream.
         * @param input A {@code InputStream} with property key-value pairs.
         * @return Properties object with extracted properties data. 
         * @throws IOException
         */
        private static Properties loadPropertiesFromStream(InputStream input) throws IOException {

            // Both callers already pass a non-null stream; this guards direct calls.
            if (input == null) {
                throw new IllegalArgumentException("Input stream cannot be null");
            }
            Properties properties = new Properties();
            // Properties.load with an InputStream reads the bytes as ISO 8859-1.
            properties.load(input);
            return properties;
        }
    }
}
