// Stand-in for the copy of Commons IO that a Bukkit 1.7 server jar carries under net.minecraft.util:
// hands on to the real commons-io.
package net.minecraft.util.org.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class IOUtils {
	private IOUtils() {
	}

	public static void copy(InputStream input, Writer output, String encoding) throws IOException {
		org.apache.commons.io.IOUtils.copy(input, output, encoding);
	}
}
