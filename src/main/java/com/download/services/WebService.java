/*
 * Serves HTTP on the loopback address, port 8765, from a thread started in onCreate. Each accepted
 * connection is bound, one request is handled by DownloadRequestHandler (mapped to every URI), and
 * the connection is closed. Closing the socket in onDestroy ends the accept loop.
 */
package com.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadanor.market.util.DownloadRequestHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

/** Local web service: a web page starts a download with GET http://127.0.0.1:8765/?url=…&name=…&callback=… */
public class WebService extends Service implements Runnable {

	private ServerSocket server;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A backlog of 0 makes ServerSocket use its default queue length.
			server = new ServerSocket(8765, 0, InetAddress.getByName("127.0.0.1"));
			new Thread(this).start();
		} catch (IOException e) {
			// If binding fails, server stays null and no thread starts.
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
		mapper.register("*", new DownloadRequestHandler(this));
		// ResponseContent adds the Content-Length or Transfer-Encoding header to each response.
		HttpService http = new HttpService(new ImmutableHttpProcessor(new ResponseContent()), mapper);
		while (!server.isClosed()) {
			DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8192);
			try {
				conn.bind(server.accept());
				http.handleRequest(conn, new BasicHttpContext());
				conn.close();
			} catch (Exception e) {
				try {
					conn.shutdown();
				} catch (IOException e1) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			server.close();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means the service cannot be bound; it can only be started.
		return null;
	}
}
