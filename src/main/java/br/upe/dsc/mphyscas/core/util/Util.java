package br.upe.dsc.mphyscas.core.util;

import br.upe.dsc.mphyscas.core.exception.Assert;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.Platform;

/**
 * The Class Util.
 */
public class Util {	
	
	/**
	 * Creates the string from name and code.
	 * 
	 * @param code the code
	 * @param name the name
	 * 
	 * @return the string
	 */
	public static String createStringFromNameAndCode(int code, String name){
		// This is the format parsed back by getCodeFromString and getNameFromString: code 7 and
		// name "Heat" give "7 : Heat".
		String stringToReturn = code + " : " + name;
		return stringToReturn;
	}
	
	/**
	 * Gets the code from string.
	 * 
	 * @param string the string
	 * 
	 * @return the code from string
	 */
	public static int getCodeFromString(String string){
		int code;
		// Splits on a colon with one whitespace character on each side, so "7 : Heat" gives ["7",
		// "Heat"] while "7:Heat" stays whole.
		String[] nameAndCode = string.split("[\\s]:[\\s]");
		if (!nameAndCode[0].equals("")){			
			try{
				code = Integer.parseInt(nameAndCode[0]);
				return code;
			}catch (NumberFormatException e2) {
				Assert.showExceptionDlg("An error occurred when trying to convert the code of " + string, e2);
			}
		}
		// Returned for an empty code part, and after a failed parse, which also shows an error
		// dialog.
		return -1;		
	}
	
	/**
	 * Gets the name from string.
	 * 
	 * @param string the string
	 * 
	 * @return the name from string
	 */
	public static String getNameFromString(String string){		
		String[] nameAndCode = string.split("[\\s]:[\\s]");
		// Null when there is no separator or the name part is empty.
		if (nameAndCode.length > 1){
			if (!nameAndCode[1].equals("")){
				return nameAndCode[1];
			}
		}
		return null;
	}			
	
	public static String getInstallationPath() {
		try {
			File bundleLocationFile = new File(Platform
					.getInstallLocation().getURL().getPath());
			// Any failure, including an Eclipse assertion failure, makes this method return null.
			return bundleLocationFile.getCanonicalPath();
		} catch (IOException e1) {
			return null;
		} catch (AssertionFailedException ex) {
			return null;
		}
	}	
	
	public static String getTmpPath() {
		return getInstallationPath()
				+ System.getProperty("file.separator")
				+ "tmp" + System.getProperty("file.separator");
	}
	
	public static String getStringFromXML(String pathFile) {
		String stringXML = "";
		File binFile = new File(pathFile);
		try {
			byte[] module = readFile(binFile);
			// Bytes are decoded with the platform default charset.
			stringXML = new String(module);
		} catch (IOException e) {
			throw new RuntimeException("Could not read the XML file " + pathFile, e);
		}
		
		return stringXML;
	}
	
	/**
	 * Closes the given stream, writer or archive, if any, ignoring a failure to close it.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Nothing else can be done here.
			}
		}
	}
	
	public static byte[] readFile(File file) throws IOException {
		// Sized to the file length at the time of the call. An empty file yields an empty array,
		// since reading into a zero-length buffer returns 0, not -1.
		byte[] buffer = new byte[(int) file.length()];
		InputStream ios = null;
		try {
			ios = new FileInputStream(file);
			if (ios.read(buffer) == -1) {
				throw new IOException("EOF reached while trying to read the whole file");
			}
		} finally {
			try {
				if (ios != null) {
					ios.close();
				}
			} catch (IOException e) {
			}
		}
		return buffer;
	}
	
	/** 
	 * Create a binary file on the path specified from the array of bytes.
	 * @param pathFile path where the binary file will be located.
	 * @param fileArray array of bytes in the binary file.
	 * @return a File.
	 */
	public static File writeFile(String pathFile, byte[] fileArray) {

		File binFile = new File(pathFile);
		// The folder (tmp/ under the installation area) is created when missing.
		binFile.getParentFile().mkdirs();

		// try-with-resources closes the stream. Failures are only printed, and the File is
		// returned whether or not it was written.
		try (FileOutputStream fileOuputStream = new FileOutputStream(binFile)) {
			fileOuputStream.write(fileArray);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return binFile;
	}
	
}
