// Stand-in for the SDK's API test runner: no test is run here, only the result that a run hands
// to the report (its status, output parameters and zipped HTML report).
package com.hp.lft.sdk.apitesting.uft;

import java.util.HashMap;

public class APITestRunner {

	public static class RunResult {
		private final boolean status;
		private final HashMap<String, String> outParams;

		public RunResult(boolean status, HashMap<String, String> outParams) {
			this.status = status;
			this.outParams = outParams;
		}

		public boolean getStatus() {
			return status;
		}

		public HashMap<String, String> getOutParams() {
			return outParams;
		}
	}

	public static class ResultWithReport {
		public RunResult Result;
		public byte[] Report;

		public ResultWithReport(RunResult result, byte[] report) {
			this.Result = result;
			this.Report = report;
		}
	}
}
