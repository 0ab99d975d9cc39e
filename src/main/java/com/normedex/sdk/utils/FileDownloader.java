/*
 * Downloads a URL to a local file on a background thread and reports through an IDownload
 * listener. The body is written to a temporary file, which is then renamed to the target. A
 * failure callback carries one of three messages, chosen by exception type. Both the success and
 * failure paths then call downloadFinished. A null listener simply gets no callbacks.
 */
package com.normedex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
	/**
	 * Subclasses need to implement only downloadSuced; progress, failure and finish default to
	 * doing nothing.
	 */
	public abstract static class DefDownload implements IDownload {

		@Override
		public void downloadProgress(int downloadPercent) {
		}

		@Override
		public abstract void downloadSuced(File file);

		@Override
		public void downloadFaild(Exception ex, String msg) {
		}

		@Override
		public void downloadFinished() {
		}

	}

	/**
	 * All callbacks run on the download thread, not on the thread that called download.
	 */
	public interface IDownload {
		// 下载进度监听
		public void downloadProgress(int downloadPercent);

		// 下载成功并返回文件
		public void downloadSuced(File file);

		// 下载失败
		public void downloadFaild(Exception ex, String msg);

		// 下载结束
		public void downloadFinished();
	}

	// 下载链接，存储路径，对象
	public static void download(final String urlString, final File desFile, final IDownload lsn) {
		// download returns at once; the network and file work happens only inside this thread.
		new Thread() {
			@Override
			public void run() {
				// 下载中的临时文件
				File tempFile = new File(desFile.getAbsoluteFile() + ".temp");
				InputStream input = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(urlString);
					URLConnection con = url.openConnection();
					input = con.getInputStream();
					// 文件大小
					int fileSize = con.getContentLength();
					System.out.println(">>>文件大小：" + fileSize);
					fos = new FileOutputStream(tempFile);
					// 下载缓冲区
					byte[] buff = new byte[1024 * 2];
					int currentDewnLoadSize = 0;
					int len = 0;
					while ((len = input.read(buff)) != -1) {
						fos.write(buff, 0, len);
						// Progress is the rounded share of bytes read, e.g. 2048 of 4096 bytes
						// gives 50; with no content length (-1) there is no share to report.
						currentDewnLoadSize += len;
						if (lsn != null && fileSize > 0) {
							// 下载进度回调
							lsn.downloadProgress((int) Math.round(currentDewnLoadSize * 100.0 / fileSize));
						}
					}
					tempFile.renameTo(desFile);
					// downloadFinished follows either outcome's callback, so it marks the end of
					// every attempt.
					if (lsn != null) {
						lsn.downloadSuced(desFile);
						lsn.downloadFinished();
					}
				} catch (MalformedURLException ex) {
					ex.printStackTrace();
					if (lsn != null) {
						lsn.downloadFaild(ex, "请求的URL地址失效");
						lsn.downloadFinished();
					}
				} catch (ConnectException ex) {
					// ConnectException extends IOException, so it must be caught before the
					// general IOException handler.
					ex.printStackTrace();
					if (lsn != null) {
						lsn.downloadFaild(ex, "连接服务器失败");
						lsn.downloadFinished();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					if (lsn != null) {
						lsn.downloadFaild(ex, "读取失败");
						lsn.downloadFinished();
					}
				} finally {
					// Each close has its own try, so a failure closing one stream still lets the
					// other close.
					try {
						fos.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						input.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}.start();
	}
}
