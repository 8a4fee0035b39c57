import com.hp.lft.report.ModifiableReportConfiguration;
import com.hp.lft.report.ReportConfigurationFactory;
import com.hp.lft.report.Reporter;
import com.hp.lft.report.Status;
import com.hp.lft.report.VerificationData;
import com.hp.lft.report.VerificationParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Builds a small run report: a test with a context inside, steps of each status, one with an image
 * and one with an error, a verification and run information.
 */
public class ReportExample {

	public static void main(String[] args) throws Exception {
		ModifiableReportConfiguration configuration = ReportConfigurationFactory.createDefaultReportConfiguration();
		configuration.setTitle("Example run");
		configuration.setDescription("A shop's checkout, reported step by step");
		configuration.setTargetDirectory("target");
		Reporter.init(configuration);

		Reporter.startTest("Checkout", "Buys one item");
		Reporter.startReportingContext("Cart page", "The cart before paying");
		Reporter.reportEvent("Open cart", "The cart opens", Status.Passed);
		Reporter.reportEvent("Cart picture", "What the cart showed", Status.Passed, picture(Color.ORANGE));
		Reporter.reportEvent("Slow page", "The cart took 3 s to load", Status.Warning);
		Reporter.reportEvent("Items", "Two items in the cart");
		try {
			Integer.parseInt("two");
		} catch (NumberFormatException e) {
			Reporter.reportEvent("Read quantity", "The quantity field holds no number", Status.Failed, e);
		}
		VerificationData verification = new VerificationData();
		verification.name = "Total";
		verification.operationName = "Equals";
		verification.description = "The total is the sum of the prices";
		verification.verificationParameters.add(new VerificationParameter("Expected", 42));
		verification.verificationParameters.add(new VerificationParameter("Actual", 42));
		Reporter.reportVerification(Status.Passed, verification);
		Reporter.endReportingContext();
		Reporter.endTest();

		Reporter.addRunInformation("Build", "1.0.3");
		Reporter.addRunInformation("Shop", "staging");
		System.out.println("Report written to " + Reporter.generateReport());
	}

	private static BufferedImage picture(Color color) {
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 160, 90);
		graphics.setColor(color);
		graphics.fillRect(20, 20, 120, 50);
		graphics.dispose();
		return image;
	}
}
