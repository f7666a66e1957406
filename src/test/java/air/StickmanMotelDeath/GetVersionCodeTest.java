/*
 * Captures System.out while GetVersionCode.main runs and checks that it printed only the version
 * string and one platform line separator.
 */
package air.StickmanMotelDeath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest
{
	@Test
	public void printsTheVersionAlone()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("1.0.1" + System.lineSeparator(), printed.toString());
	}
}
