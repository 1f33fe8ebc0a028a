package obrolia.message.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The demo writes a file's text, 123 and 456 into a message, reads them back
 * and prints them (each behind a hidden label, which reads empty).
 */
public class MessageDemoTest {

	@Test
	public void printsWhatItWroteIntoTheMessage() throws Throwable {
		File file = File.createTempFile("demo", ".txt");
		FileWriter writer = new FileWriter(file);
		writer.write("hello");
		writer.close();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MessageDemo.main(new String[] { file.getPath() });
		}
		finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\\R");
		assertEquals("hello", lines[0].trim());
		assertEquals("123", lines[lines.length - 2]);
		assertEquals("456", lines[lines.length - 1]);
	}
}
