/*
 * Downloads the update APK on a background thread and reports back to DownloadUpdateService
 * through its handler. It streams the HTTP response into a file under external storage, named from
 * the service's downloadDir and apkFileName, and replaces any old copy. It sends what=3 progress
 * messages while reading, then what=2 with the file when done, or what=4 with a text on cancel or
 * error. It reads the service's cancelled flag between reads and shares lastProgress with the
 * service to throttle updates.
 */
package com.cyvizo.runstar.service;

import android.os.Environment;
import android.os.Message;

import com.cyvizo.runstar.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final DownloadUpdateService service;
	final String url;

	DownloadThread(DownloadUpdateService svc, final String url) {
		super();
		service = svc;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response;
			
			response = client.execute(get);
			
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			if (is != null) {
				File rootFile = new File(Environment.getExternalStorageDirectory(), "/" + service.downloadDir);
				// mkdir creates a single level, which matches downloadDir being one folder name
				// plus a slash as set in onCreate.
				if (!rootFile.exists() && !rootFile.isDirectory()) {
					rootFile.mkdir();
				}
				service.apkFile = new File(Environment.getExternalStorageDirectory(), "/" + service.downloadDir + service.apkFileName);
				if (service.apkFile.exists()) {
					service.apkFile.delete();
				}
				service.apkFile.createNewFile();

				long receiveByteSize = 0;

				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				try {
					fos = new FileOutputStream(service.apkFile);
					bos = new BufferedOutputStream(fos);

					byte[] buffer = new byte[1024];
					int index = -1;
					// The read happens before the cancelled check, so a buffer read after
					// cancellation is dropped rather than written.
					while ((index = bis.read(buffer)) != -1 && !service.cancelled) {
						bos.write(buffer, 0, index);
						receiveByteSize += index;
						// The percent is measured against the declared content length, e.g. 307200
						// of 1024000 bytes gives 30. A message goes out only when the percent has
						// risen at least 5 points above lastProgress, so the bar moves in steps of
						// about 5.
						int percent = (int) ((double) receiveByteSize / length * 100.0);
						if (percent - service.lastProgress >= 5) {
							service.lastProgress = percent;
							// 3: 下载中
							Message message = service.handler.obtainMessage(3, Integer.valueOf(percent));
							service.handler.sendMessage(message);
						}
					}
					bos.flush();
					fos.flush();
				} finally {
					try {
						// Closing the BufferedOutputStream also closes the FileOutputStream under
						// it, so fos is closed directly only when wrapping it failed.
						if (bos != null) {
							bos.close();
						} else if (fos != null) {
							fos.close();
						}
					} finally {
						// The nested finally blocks release the input stream and the HTTP
						// connection even if an earlier close throws.
						try {
							bis.close();
						} finally {
							client.getConnectionManager().shutdown();
						}
					}
				}
			}
			// This is also reached when the entity has no content stream. On cancel the partial
			// file is deleted before what=4 is reported.
			if (!service.cancelled) {
				// 2: 下载完成
				Message message = service.handler.obtainMessage(2, service.apkFile);
				LogUtil.logException("-------------1--------------", service.apkFile.getPath(), null);
				service.handler.sendMessage(message);
			} else {
				// 把半截的文件删除掉
				service.apkFile.delete();
				// 4: 下载失败
				Message message = service.handler.obtainMessage(4, "已取消下载更新文件！");
				service.handler.sendMessage(message);
			}

		} catch (ClientProtocolException e1) {
			Message message = service.handler.obtainMessage(4, "已取消下载更新文件--无法连接服务器！");
			service.handler.sendMessage(message);
			e1.printStackTrace();
		} catch (IOException e1) {
			Message message = service.handler.obtainMessage(4, "已取消下载更新文件--文件读写错误！");
			service.handler.sendMessage(message);
			e1.printStackTrace();
		} catch (Exception e1) {
			Message message = service.handler.obtainMessage(4, "已取消下载更新文件--下载过程中出现异常！");
			service.handler.sendMessage(message);
			e1.printStackTrace();
		}
	}
}
