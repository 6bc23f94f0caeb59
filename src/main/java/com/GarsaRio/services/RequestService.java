/*
 * Runs each GET on a new thread and posts exactly one callback, SuccessCallbak or ErrorCallbak, to
 * the main thread.
 */
package com.GarsaRio.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestService
{
	/**
	 * Sends a GET to url off the main thread. The body reaches SuccessCallbak, and a failure (no
	 * connection, an error status) reaches ErrorCallbak with its reason, both on the main thread.
	 */
	public void CallGetWebServices(Context context, final String url, final ServiceCallBack callBack)
	{
		// Bound to the main looper whatever thread the caller is on, so both callbacks run on the
		// main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String body = null;
				String error = null;
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try
					{
						int status = connection.getResponseCode();
						// Only 200 counts as success. Any other status becomes a reason such as
						// "HTTP 404 Not Found", and that response's body is not read.
						if (status == HttpURLConnection.HTTP_OK)
							body = read(connection.getInputStream());
						else
							error = "HTTP " + status + " " + connection.getResponseMessage();
					}
					finally
					{
						// Releases the connection whether the read succeeded or failed.
						connection.disconnect();
					}
				}
				catch (IOException e)
				{
					error = e.toString();
				}
				final String resp = body;
				final String reason = error;
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (reason == null)
							callBack.SuccessCallbak(resp);
						else
							callBack.ErrorCallbak(reason);
					}
				});
			}
		}).start();
	}

	/**
	 * Copies the stream in 4096-byte chunks and decodes it as UTF-8, whatever charset the server
	 * names. The stream is closed even if a read fails.
	 */
	private static String read(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			return out.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}
