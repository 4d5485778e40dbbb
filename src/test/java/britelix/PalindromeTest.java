/*
 * Tests Palindrome's command-line entry by writing input files under target/, running main with
 * System.out captured, and comparing the trimmed output to fixed messages. rFileContents is
 * checked directly, both for reading only the first line and for rejecting parent-directory,
 * absolute and drive-prefixed names. The missing-file case runs Palindrome in a separate JVM so
 * its exit status can be read.
 */
package britelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class PalindromeTest {
	
	// Writes the text to a relative file under target/ and returns its name
	private static String write(String name, String text) throws IOException {
		// The path is relative to the working directory, and Files.write does not create the
		// target directory.
		String fName = "target/" + name;
		Files.write(Paths.get(fName), text.getBytes("UTF-8"));
		return fName;
	}
	
	// Runs Palindrome.main and returns what it printed on System.out
	private static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Palindrome.main(args);
		} finally {
			// Restoring in finally keeps later output on the real console even if main throws.
			System.setOut(old);
		}
		// Trimming drops the trailing line separator, so expected strings carry no newline.
		return out.toString().trim();
	}
	
	@Test
	public void printsNextPalindrome() throws IOException {
		// Input 10 gives 11 and input 11 gives 22, so the result must be strictly greater than the
		// input.
		assertEquals("11 is the next palindrome after 10.", run(write("ten.txt", "10\n")));
		assertEquals("22 is the next palindrome after 11.", run(write("eleven.txt", "11\n")));
		assertEquals("131 is the next palindrome after -2.", run(write("minus.txt", "-2\n")));
	}
	
	@Test
	public void printsMessagesForMistakes() throws IOException {
		assertEquals("A filename passed as an argument is expected.", run());
		assertEquals("Exception: Please enter a number less than 128!", run(write("big.txt", "300\n")));
		assertEquals("Give a valid filename", run(new File("target/ten.txt").getAbsolutePath()));
	}
	
	@Test
	public void rFileContentsReadsFirstLineAndRefusesIllegalNames() throws IOException {
		assertEquals("12", Palindrome.rFileContents(write("two.txt", "12\n34\n")));
		// Each name must throw IOException: one climbs out with "..", one is a Unix absolute path,
		// one is a Windows drive-relative name.
		for (String name : new String[] { "target/../pom.xml", "/tmp/x", "C:x" }) {
			try {
				Palindrome.rFileContents(name);
				fail("accepted " + name);
			} catch (IOException e) {
				// expected
			}
		}
	}
	
	@Test
	public void missingFileExitsWithStatusOne() throws Exception {
		// The same java binary and classpath are reused, so the child sees the same classes.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "britelix.Palindrome", "target/missing.txt")
				.directory(new File(System.getProperty("user.dir"))).start();
		// Reading stderr to the end before waitFor keeps the child from blocking on a full pipe.
		String err = new String(p.getErrorStream().readAllBytes(), "UTF-8");
		assertEquals(1, p.waitFor());
		assertTrue(err, err.startsWith("Error: "));
	}
}
