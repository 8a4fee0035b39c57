package com.hp.lft.report.internal;

import com.hp.lft.common.logging.LogFactory;
import com.hp.lft.common.logging.Logger;
import com.hp.lft.report.Reporter;
import com.hp.lft.report.Status;
import com.hp.lft.sdk.apitesting.uft.APITestRunner;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Builds the report node for a UFT API test run, unpacks the run's zipped HTML report into the
 * report's Resources folder and links to it from the node.
 */
public class ApiTestRunNodeCreator extends BaseFactoryReportNodeCreator{

	private final Logger logger = LogFactory.getLogger(ApiTestRunNodeCreator.class.getName());

	@Override
	public RunUnitOperationNode createNodeFromEventArgs(
			TestObjectOperationEventArgs args)
	{
		final String name = "UFTAPITestRunner.Run";
		final RunUnitOperationNode node = new RunUnitOperationNodeImpl();
		node.setName(name);
		node.setObjectType("UFTAPITestRun");

		String boldTitle = getBoldOperationTitle(name);
		node.getReportAdditionalData().put("Title", boldTitle);
		node.getReportAdditionalData().put("TitleToolTip", name);
		return node;
	}

	@Override
	public void updateNodeFromEventArgs(RunUnitOperationNode node, TestObjectOperationEventArgs args) {
		Map<String, Object> reportAdditionalData = new HashMap<>();
		// The zip is written to the system temp directory under a random UUID name, so concurrent
		// runs never share one temp file; it is deleted again at the end of the update.
		String testReportZipPath = Paths.get(System.getProperty("java.io.tmpdir"),UUID.randomUUID() + ".zip").toAbsolutePath().toString();
		node.setDescription(getOperationArgumentsPresentation(args));
		APITestRunner.ResultWithReport result = (APITestRunner.ResultWithReport) args.getResult();
		Object[] arguments = args.getArguments();
		ArrayList<Object> argumentsList = new ArrayList<Object>();
		Collections.addAll(argumentsList, arguments);
		// Sets the node status from the run result before any file work, so the status is recorded
		// even if writing or extracting the report fails. A run without a result keeps its status.
		if (result.Result != null)
			node.setStatus(result.Result.getStatus() ? Status.Passed : Status.Failed);
		// copying API UFT report bytes to zip file
		try (FileOutputStream fos = new FileOutputStream(testReportZipPath)) {
			fos.write(result.Report);
		} catch (IOException e) {
			logger.error("failed to write to file: " + testReportZipPath, e);
		}
		// creating the API test report folder inside 'Resources'

		String resourcesDirectory = Paths.get(Reporter.getReportConfiguration().getReportFolder(), "Resources").toAbsolutePath().toString();
		String apiReportDirectoryName = "ApiTestReport";
		int index = 0;
		// Probes ApiTestReport0, ApiTestReport1, and so on until a free name is found, so each run
		// gets its own folder. For example, with folders 0 and 1 present, index becomes 2.
		while(Files.exists(Paths.get(resourcesDirectory, apiReportDirectoryName + index))) {
			index++;
		}
		// This name must match the folder passed to decompressZipFile below, because the report
		// link is built from it.
		String apiReportUniqueDirectory = apiReportDirectoryName + index ;

		decompressZipFile(testReportZipPath, Paths.get(resourcesDirectory, apiReportDirectoryName + index).toAbsolutePath().toString());



		// This description replaces the one set earlier, once the output table has been built.
		String description =getOperationArgumentsPresentation(argumentsList.toArray()); 
		// build run output parameters table view for HTML report 
		if(result.Result!=null) {
			if (result.Result.getOutParams() != null && !result.Result.getOutParams().isEmpty()) {
				ArrayList<Object> namesArray = new ArrayList<Object>();

				ArrayList<Object> valuesArray = new ArrayList<Object>();

				for (HashMap.Entry<String, String> entry : result.Result.getOutParams().entrySet()) {
					namesArray.add(entry.getKey());
					valuesArray.add(entry.getValue());
				}

				String outputTable = "<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>"
						+ getOperationArgumentsPresentationAsDictionary(namesArray.toArray(), valuesArray.toArray());
				reportAdditionalData.put("OutputParamsTable", outputTable);
			}
			// build status text if run failed

			if (!result.Result.getStatus())
				reportAdditionalData.put("APIUFTReportStatus", "The API test includes one or more failed steps or checkpoints.");
		}

		// The link is relative to the report folder and uses backslash separators. It assumes the
		// zip holds Report/run_results.html at its root.
		reportAdditionalData.put("APIUFTReportLink", "Resources\\" + apiReportUniqueDirectory + "\\Report\\run_results.html");
		node.getReportAdditionalData().put("API", reportAdditionalData);
		node.setDescription(description);
		

		try
		{
			// Runs even when extraction failed; a failed delete is only logged.
			Files.delete(Paths.get(testReportZipPath));
		}
		catch (final IOException ex)
		{
			logger.error("failed to delete file: "+ testReportZipPath, ex);
		}
	}

	/**
	 * Extracts the given zip file of the run report into the output folder.
	 *
	 * @param zipFile a path to the zip file of the run report
	 * @param outputFolder a path to the output folder
	 */
	private void decompressZipFile(String zipFile, String outputFolder) {
		byte[] buffer = new byte[1024];
		try {
			// create output directory if not exists
			File folder = new File(outputFolder);
			if (!folder.exists()) {
				// Uses mkdir, not mkdirs, so it creates only the last level. The Resources parent
				// must therefore already exist.
				folder.mkdir();
			}
			try (FileInputStream in = new FileInputStream(zipFile)) {
				try (ZipInputStream inputStream = new ZipInputStream(in)) {
					// get the zipped file list entry

					ZipEntry zipEntry = inputStream.getNextEntry();
					while (zipEntry != null) {

						String fileName = zipEntry.getName();
						File newFile = new File(outputFolder + File.separator + fileName);
						// skip entries that would be written outside the output folder
						if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
							zipEntry = inputStream.getNextEntry();
							continue;
						}
						// a directory entry is made as a folder
						if (zipEntry.isDirectory()) {
							newFile.mkdirs();
							zipEntry = inputStream.getNextEntry();
							continue;
						}
						int len;
						// create all non-existing folders

						new File(newFile.getParent()).mkdirs();

						try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
							// read returns only the current entry's bytes and stops at that
							// entry's end.
							while ((len = inputStream.read(buffer)) > 0) {
								outputStream.write(buffer, 0, len);
							}
						}
						zipEntry = inputStream.getNextEntry();
					}

					inputStream.closeEntry();
				}
			}

		}
		catch(IOException ex){
			logger.error("failure in decompressZipFile", ex);
		}
	}

}
