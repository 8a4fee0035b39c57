package com.hp.lft.report;

import com.hp.lft.report.internal.EmptyReporter;
import com.hp.lft.report.internal.InternalReporter;

import java.io.IOException;

/**
 * Provider for the reporter used for static {@code Reporter} method calls.
 * This class shouldn't be used directly, only through {@code Reporter}.
 */
@SuppressWarnings("WeakerAccess") // we want to return public object for use by tool integrators
public class ReportingProvider {

    // region Members
    private static ReportingProvider instance = null;
    /**
     * Static and never reset, so only the first successful init takes effect for the life of the
     * class.
     */
    private static boolean wasInitialized = false;
    private ReportProvider reporter;
    private UnitTestReporter unitTestReporter;
    private InternalReporter internalReporter;
    private ModifiableReportConfiguration reportConfiguration;
    // endregion

    // region Constructor and init

    /**
     * private so no one can instantiate this
     */
    private ReportingProvider() {
    }

    /**
     * Gets the instance of this class.<br>
     * Creates the instance on the first call.
     *
     * @return The instance of the class
     */
    public static synchronized ReportingProvider getInstance() {

        if (instance == null) {
            instance = new ReportingProvider();
        }

        return instance;
    }

    /**
     * Initialize the report provider object and therefore initializes the reporter class.<br>
     * Calling this method after the reporter was already initialized will have no effect.
     *
     * @param reportConfiguration An object representing the <b>initial</b> report configuration.
     * @throws ReportException
     */
    public synchronized void init(ModifiableReportConfiguration reportConfiguration) throws ReportException {

        // Later calls return silently. The new configuration is discarded and the first one stays
        // active.
        if (wasInitialized) return;

        // Keeps the caller's object itself; getReportConfiguration returns this same reference.
        this.reportConfiguration = reportConfiguration;
        boolean isReportEnabled = this.reportConfiguration.isReportEnabled();

        // With reporting disabled, all three roles share the same EmptyReporter instance.
        this.reporter = isReportEnabled ? DefaultReporter.getInstance() : EmptyReporter.getInstance();
        this.unitTestReporter = isReportEnabled ? DefaultReporter.getUnitTestReporterInstance() : EmptyReporter.getInstance();
        this.internalReporter = isReportEnabled ? DefaultReporter.getInternalReporterInstance() : EmptyReporter.getInstance();

        // Only the unit-test reporter receives the configuration. The flag is set after it, so if
        // init throws ReportException the provider stays uninitialized and init can be tried
        // again.
        this.unitTestReporter.init(this.reportConfiguration);
        wasInitialized = true;
    }

    // endregion

    // region Accessors

    public ReportProvider getReporter() {
        // Null until init has run.
        return this.reporter;
    }

    public UnitTestReporter getUnitTestReporter4InternalUse() {
        return this.unitTestReporter;
    }

    public InternalReporter getInternalReporter() {
        return this.internalReporter;
    }

    // endregion

    // region Report configuration

    /**
     * Instantiates a {@code ModifiableReportConfiguration} with LeanFT default report configurations.
     */
    public ModifiableReportConfiguration createDefaultReportConfiguration() {

        return ReportConfigurationFactory.createDefaultReportConfiguration();
    }

    /**
     * Loads report configurations from a properties file stored as resource.<br>
     *
     * @param propertiesFileName The name of the properties file containing report configurations, stored as resource in the project hierarchy.<br>
     * If the resource cannot be loaded, an exception will be thrown.
     * @return A {@code ModifiableReportConfiguration} object with reporter configurations loaded.
     * @throws IOException the io exception
     */
    public ModifiableReportConfiguration loadCustomReportConfigurationFromResources(String propertiesFileName) throws IOException {

        return ReportConfigurationFactory.loadConfigurationFromResources(propertiesFileName);
    }

    /**
     * Loads report configurations from a custom properties file located outside the project resources directory.
     *
     * @param propertiesFilePath The path of the properties file containing reporter configurations.
     * If file not found, an exception will be thrown.
     * @return A {@code ModifiableReportConfiguration} object with reporter configurations loaded.
     * @throws IOException the io exception
     */
    public ModifiableReportConfiguration loadCustomReportConfigurationFromExternalPropertiesFile(String propertiesFilePath) throws IOException {

        return ReportConfigurationFactory.loadConfigurationFromExternalPropertiesFile(propertiesFilePath);
    }

    /**
     * Returns the reporter configuration object.
     */
    public ModifiableReportConfiguration getReportConfiguration() {
        return this.reportConfiguration;
    }

    // endregion
}
