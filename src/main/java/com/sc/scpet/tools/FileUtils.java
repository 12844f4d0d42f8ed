/*
 * Deletes a directory's contents recursively and extracts a zip archive into a directory.
 * Extraction makes two passes over the entries: the first creates parent directories, and the
 * second copies each entry's bytes to disk. Both passes skip any entry whose canonical path falls
 * outside the target directory, as decided by isInsideDir.
 */
package com.sc.scpet.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {


	/**
	 * Removes everything under tmp but keeps tmp itself. If tmp is not a readable directory,
	 * listFiles returns null and the resulting exception is swallowed; failed deletes are ignored
	 * as well.
	 */
	public static void deleteContents(File tmp) {
		try {
			for (File file : tmp.listFiles()) {
				if (file.isDirectory()) {
					// Subdirectories are emptied first because File.delete does not remove a
					// non-empty directory.
					deleteContents(file);
					file.delete();
				} else {
					file.delete();
				}
			}
		} catch (Throwable e) {
		}
	}

 /**
  * With a null parentFile the entries land in the zip file's own directory. Any exception stops
  * extraction and is only printed, and the streams and archives are closed in finally.
  */
 public static void unzip(File zipFile,File parentFile){

	 	FileOutputStream out = null;
	 	ZipFile zipFile1 = null;
		ZipFile zipFile2 = null;
		InputStream in = null;
		 if(parentFile != null && !parentFile.exists()){
			 parentFile.mkdirs();
		 }
		try{
				zipFile1 = new ZipFile(zipFile);
				Enumeration emu = zipFile1.entries();
				while(emu.hasMoreElements()){
					ZipEntry entry = (ZipEntry) emu.nextElement();
					String path = "";
					if(parentFile == null) {
						path = zipFile.getParentFile().getPath() + File.separator + entry.getName();
					}else{
						path = parentFile.getPath() + File.separator + entry.getName();
					}
					File fp = new File(path);
					// Entry names are joined onto the base path, so a name containing ".." can
					// resolve elsewhere; such entries are not created.
					if(!isInsideDir(parentFile != null ? parentFile : zipFile.getParentFile(), fp)){
						continue;
					}
					File pf =  fp.getParentFile();
					if(!pf.exists()){
						pf.mkdirs();
					}
				}
		 		zipFile2 = new ZipFile(zipFile.getPath());
				Enumeration emu2 = zipFile2.entries();
				while(emu2.hasMoreElements()){
					ZipEntry entry = (ZipEntry) emu2.nextElement();
					in = zipFile1.getInputStream(entry);
					String path = "";
					if(parentFile == null) {
						path = zipFile.getParentFile().getPath() +
								File.separator + entry.getName();
					}else{
						path = parentFile.getPath() +
								File.separator + entry.getName();
					}
					File fp = new File(path);
					if(!isInsideDir(parentFile != null ? parentFile : zipFile.getParentFile(), fp)){
						in.close();
						continue;
					}

					// Skips entries whose path already exists as a directory.
					if(fp.isDirectory()){//如果是文件夹，就略过
						in.close();
						continue;
					}

					out = new FileOutputStream(path);
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					in.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (zipFile1 != null) {
						zipFile1.close();
					}
					if (zipFile2 != null) {
						zipFile2.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}

	}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps a sibling such as /data/app2 from matching the base
		// /data/app. The base itself counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

}
