/*
 * Runs the example program once with standard output captured, then each test counts the whole
 * output lines that match a regular expression and checks the count. The single capture in
 * runExample is shared by every test, so the output checked here comes from that one run.
 */
package aspects;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class aspectLoggerTest {

	static String out;

	@BeforeClass
	public static void runExample() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(bytes, true));
		try {
			example.Example.main(null);
		} finally {
			// Restores the real stream even if main throws.
			System.setOut(stdout);
		}
		out = bytes.toString();
	}

	static int lines(String line) {
		int n = 0;
		// MULTILINE makes ^ and $ match at each line break, so the caller's pattern must match an
		// entire line; the loop has no body and n counts the successful finds.
		for (Matcher m = Pattern.compile("^" + line + "$", Pattern.MULTILINE).matcher(out); m.find(); n++);
		return n;
	}

	@Test
	public void pathMethod() {
		assertEquals(3, lines("text \\d+ \\d+"));
	}

	@Test
	public void pathClass() {
		assertEquals(2, lines("items \\d+ \\d+"));
	}

	@Test
	public void pathBoth() {
		assertEquals(1, lines("\\{id\\} items \\d+ \\d+ none"));
	}

	@Test
	public void afterReturningOnlyOnReturn() {
		assertEquals(2, lines("\\{id\\} items \\d+ \\d+ first: hello"));
		// This count includes the two lines matched above, so exactly one other such line may
		// appear.
		assertEquals(3, lines("\\{id\\} items \\d+ \\d+ .*: .*"));
	}

	@Test
	public void calls() {
		// Example.main sends three GET requests and one each of POST, PUT and DELETE; the verb is
		// the failure message.
		for (String verb : new String[] {"GET", "POST", "PUT", "DELETE"})
			assertEquals(verb, verb.equals("GET") ? 3 : 1, lines(verb + " call\\(.*\\." + verb.toLowerCase() + "\\(.*\\)\\)\\d+"));
	}
}
