/*
 * Prints the version string 1.0.1 to standard output when run.
 */
package air.StickmanMotelDeath;

public class GetVersionCode {
	public static void main(String[] args) {
		String ver ="1.0.1";//版本号
		System.out.println(ver);
	}
}
