package az.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archive helpers.
 */
public class ZipUtil {
	/**
	 * Unpacks every entry of a zip file below destDir, making folders as needed. Entry names are
	 * read in the given charset, or in UTF-8 when it is null. An entry that would land outside
	 * destDir is refused.
	 */
	public static void extract(String zipFile, String destDir, String charsetName) throws IOException {
		File dest = new File(destDir);
		// The folder must exist before getCanonicalPath can be compared against its entries.
		dest.mkdirs();
		// The trailing separator makes "/data/out2/x" fail the check for "/data/out"; without it
		// the prefix would match.
		String destPath = dest.getCanonicalPath() + File.separator;
		// An unknown charset name throws here, before the zip file is opened.
		Charset charset = charsetName == null ? Charset.forName("UTF-8") : Charset.forName(charsetName);
		InputStream in = new FileInputStream(zipFile);
		try {
			// Only the file stream is closed in the finally block, which also ends reading through
			// zis.
			ZipInputStream zis = new ZipInputStream(in, charset);
			ZipEntry entry;
			byte[] buff = new byte[8192];
			// Entries written before a refused one are left on disk.
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("Entry outside the folder - " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// The canonical check above keeps the file below dest, so getParentFile() is not
				// null.
				file.getParentFile().mkdirs();
				// An existing file of the same name is overwritten.
				OutputStream out = new FileOutputStream(file);
				try {
					int n;
					while ((n = zis.read(buff)) > 0) out.write(buff, 0, n);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
