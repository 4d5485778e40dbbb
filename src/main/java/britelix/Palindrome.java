package britelix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * This program takes a filename from the command line, parses the first line
 * of that file to a byte, and returns the next palindrome after that
 * number.
 */
public class Palindrome {
	
	/**
	 * Entry point; expects exactly one filename argument.
	 * 
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// Check if a filename is passed as the argument
		if(args.length != 1) {
			System.out.println("A filename passed as an argument is expected.");
			return;
		}
		//Define the byte array
		byte[] byteArray = new byte[0x14];
		try {
			// Byte.parseByte accepts only -128..127, so larger text or a null first line ends in
			// the NumberFormatException handler.
			byteArray[0xF] = Byte.parseByte(rFileContents(args[0]));
			int next_palindrome = -1;
			next_palindrome = findNextPalindrome(byteArray,0xF);
			// We could not find the next palindrome
			if(next_palindrome == -1) {
				System.out.println("The next palindrome can't be found.");
			}
			// Print the next palindrome
			else {
				System.out.println(next_palindrome + " is the next palindrome after " + byteArray[0xF] + ".");
			}
		} catch(NumberFormatException e) {
			// Content is not a valid byte value
			System.out.println("Exception: Please enter a number less than 128!");
		} catch(IOException e) {
			System.out.println("Give a valid filename");
		}
	}
	
	/**
	 * Checks if the given integer is a palindrome
	 * 
	 * @param integer the number to check
	 * @return true if its decimal representation reads the same both ways
	 */
	private static boolean isPalindrome(int integer) {
		
		// Convert the number to string, then an array of characters
		char[] chars = Integer.toString(integer).toCharArray();

		// Compares digits from both ends toward the middle; a single digit is always a palindrome.
		for(int i = 0, j = chars.length - 1; i < j; i++, j--) {
			if(chars[i] != chars[j]) {
				return false;
			}
		}
		return true;
	}
	
	// Increments positive values only; zero and negatives are returned unchanged
	private static int incrementIfPositive(int i) {
		
		if (i > 0) {
			i = i + 1;
		}
		return i;
	}
	
	
	/**
	 * Gets the next palindrome starting from the byte at the given index
	 * 
	 * @param bytes the array holding the starting value
	 * @param index the index of the starting value in the array
	 * @return the next palindrome if one exists else returns -1
	 */
	private static int findNextPalindrome(byte[] bytes, int index) {
		int f = bytes[index];
		if (f < 0) {
			// A negative byte is masked to its unsigned value 128..255 and halved, giving 64..127;
			// e.g. -2 becomes 254 and then 127.
			f = (f & 0xFF) >>> 1;
		}
		else {
			// Start after the number itself, so a palindrome such as 5 or 11 gives the next larger one
			f = f + 1;
		}
		int result = -1;
		
		// Iterate until a palindrome is reached or the largest int value is hit
		while(!isPalindrome(f)) {
			// Give up once the candidate can no longer be incremented
			if(f >= Integer.MAX_VALUE) {
				return -1;  // could not find
			}
			// incrementIfPositive never raises zero or a negative value, but such inputs never reach
			// here: 0 was already raised to 1 and negatives were already made positive.
			f = incrementIfPositive(f);
		}
		result = f;
		return result;
	}
	
	
	/**
	 * This function reads the first line of a file and returns it as a string.
	 * 
	 * @param fName
	 *            the name of the file as a String
	 * @return the first line of the file
	 */
	public static String rFileContents(String fName) throws IOException {
		String line = "";

		// Rejects names with a drive-style colon in the second character, a leading slash or
		// backslash, or any ".." sequence, before the file is opened.
		if (Pattern.matches(
				"^((.:.*)|([/\\\\].*)|(.*\\.\\..*))$",
				fName)) {
			throw new IOException(
					"ERROR: Illegal file name\n"
							+ "It an absolute path or contains a double dot (e.g. '..') sequence");
		}

		try (BufferedReader br = new BufferedReader(new FileReader(fName))) {

			line = br.readLine();

		} catch (IOException e) {
			System.err.println("Error: " + e);
			// A read failure exits the process here, so the IOException caught in main comes only
			// from the name check.
			System.exit(1);
		}
		return line;
	}
	
}
