/*
 * Prints the trimmed text of the classpath resource /build.txt, from a single read of at most 512
 * bytes, or a notice when that read gets nothing.
 */
package candle.ks3;

import java.io.InputStream;

public class Version {

	public static void main(String[] args) {
		try {
			InputStream is = Version.class.getResourceAsStream("/build.txt");
			byte[] buffer = new byte[512];

			int count = is == null ? -1 : is.read(buffer);
			if (count > 0) {
				String contents = new String(buffer, 0, count);
				System.out.println(contents.trim());
			} else {
				System.out.println("No version file found");
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

}
