package rs.co.cybelio;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Standalone command-line login sequence. It fetches the login page, reads the _csrf meta values,
 * posts form credentials, prints cookies before and after, and follows at most one redirect.
 */
public class FormLoginDemo {

	/** The host submit the login form to. */
	static final String LOGON_SITE = "portal.example";

	/** The port the site is running on. */
	static final int LOGON_PORT = 8080;

	/** The id of the login form's JSESSIONID. */
	static final String JSESSIONID = "JSESSIONID";

	/**
	 * Program entry point.
	 * 
	 * @param args
	 *            Command line arguments
	 * 
	 * @throws Exception
	 *             If an unexpected problem occurs
	 */
	public static void main(String[] args) throws Exception {

		// Create an instance of HttpClient.
		HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());

		// Set connect timeout
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);

		// Set the target host and port.
		client.getHostConfiguration().setHost(LOGON_SITE, LOGON_PORT, "http");

		// Set the default cookie policy.
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);

		// Get the login form page.
		GetMethod authget = new GetMethod("http://portal.example:8080/app/login");
		// Allow redirects.
		authget.setFollowRedirects(true);
		// Execute the method with HttpClient.
		client.executeMethod(authget);

		System.out.println("Login form get: " + authget.getStatusLine().toString());

		// choose a cookie spec
		CookieSpec cookiespec = CookiePolicy.getDefaultSpec();

		// Match cookies for the host and port.
		Cookie[] initcookies = cookiespec.match(LOGON_SITE, LOGON_PORT, "/", false, client.getState().getCookies());

		// match returns only non-secure cookies for the root path on this host and port. An empty
		// array prints "None".
		System.out.println("Initial set of cookies:");
		if (initcookies.length == 0) {
			System.out.println("None");
		} else {
			for (int i = 0; i < initcookies.length; i++) {
				System.out.println("- " + initcookies[i].toString());
			}
		}

		// Both stay empty when the page lacks the matching meta tag.
		String csrf = "";
		String csrf_header = "";
		String strGetResponseBody = authget.getResponseBodyAsString();

		// Release current connection to the connection pool
		// once the body has been read
		authget.releaseConnection();

		if (strGetResponseBody != null)
		{
			if (strGetResponseBody.contains("<meta name=\"_csrf\"")) {
				int pos = strGetResponseBody.indexOf("content", strGetResponseBody.indexOf("<meta name=\"_csrf\""));
				// The offset 9 skips the text content=" (9 characters), after this meta tag. The
				// value ends at the next double quote. Example: content="ab12" yields ab12.
				csrf = strGetResponseBody.substring(pos + 9, strGetResponseBody.indexOf("\"", pos + 9));
			}
			if (strGetResponseBody.contains("<meta name=\"_csrf_header\"")) {
				int pos = strGetResponseBody.indexOf("content", strGetResponseBody.indexOf("<meta name=\"_csrf_header\""));
				csrf_header = strGetResponseBody.substring(pos + 9, strGetResponseBody.indexOf("\"", pos + 9));
			}
		}

		// create a post method to execute when authenticating
		PostMethod authpost = new PostMethod("http://portal.example:8080/app/j_spring_security_check");

		// prepare login parameters
		NameValuePair action = new NameValuePair("action", "login");
		NameValuePair url = new NameValuePair("url", "http://portal.example:8080/app/j_spring_security_check");
		NameValuePair userid = new NameValuePair("j_username", "a");
		NameValuePair password = new NameValuePair("j_password", "a");
		NameValuePair _csrf = new NameValuePair("_csrf", csrf);

		// Add form parameters as request parameters
		authpost.setRequestBody(new NameValuePair[] { action, url, userid, password, _csrf });

		// execute the login
		client.executeMethod(authpost);

		System.out.println("Login form post: " + authpost.getStatusLine().toString());

		// release connection to the connection pool once you are done
		authpost.releaseConnection();

		// check for cookies after the login
		Cookie[] logoncookies = cookiespec.match(LOGON_SITE, LOGON_PORT, "/", false, client.getState().getCookies());

		System.out.println("Logon cookies:");
		if (logoncookies.length == 0) {
			System.out.println("None");
		} else {
			for (int i = 0; i < logoncookies.length; i++) {
				System.out.println("- " + logoncookies[i].toString());
			}
		}

		// analyze response to determine if login was successful
		int statuscode = authpost.getStatusCode();

		// Only 301, 302, 303 and 307 lead to a follow-up GET. Any other status ends the program
		// without a success check.
		if ((statuscode == HttpStatus.SC_MOVED_TEMPORARILY) || (statuscode == HttpStatus.SC_MOVED_PERMANENTLY)
				|| (statuscode == HttpStatus.SC_SEE_OTHER) || (statuscode == HttpStatus.SC_TEMPORARY_REDIRECT)) {

			Header header = authpost.getResponseHeader("location");
			if (header != null) {
				String newuri = header.getValue();
				// An empty Location falls back to the root path.
				if ((newuri == null) || (newuri.equals("")))
					newuri = "/";
				System.out.println("Redirect target: " + newuri);
				// A path-only location is sent to the host and port configured on the client at
				// the start.
				GetMethod redirect = new GetMethod(newuri);

				// Execute the GetMethod
				client.executeMethod(redirect);
				System.out.println("Redirect: " + redirect.getStatusLine().toString());

				// release connection
				redirect.releaseConnection();

			} else {
				System.out.println("Invalid redirect");
				// A redirect status with no Location header ends the JVM with status 1.
				System.exit(1);
			}
		}
	}

}
