/*
 * Android activity that hosts the MIDlet. onCreate stores the activity in a static field, deletes
 * any temporary APK left over from an earlier download, creates the UI-thread helper, relaxes the
 * StrictMode thread policy, sets the microedition.locale property and creates the Main MIDlet;
 * onResume then calls startApp. Key events go to the current Canvas through its key agent, and
 * Back first tries the screen's BACK or EXIT command. upgrade downloads an APK in an AsyncTask
 * behind a progress dialog and then opens the system package installer.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import hc.j2me.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.ext.UIThreadViewChanger;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class MIDletActivity extends Activity {

	/**
	 * Created in onCreate; static so that other classes can reach it without a reference to the
	 * activity.
	 */
	public static UIThreadViewChanger uiThread;

	MIDlet mainMIDlet;
	/**
	 * Set in onCreate; J2MECanvasView and the download task use it to reach the running activity.
	 */
	public static MIDletActivity activity;

	private static String TMP_DOWNLOAD_FILENAME = "tmp_hc";

	/**
	 * Gives tmp_hc.apk in the external storage directory, or null if that lookup throws. The same
	 * path is used for the download, the install and the cleanup in onCreate.
	 */
	private static File getDownloadTmpAPKFile() {
		File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory(),
					TMP_DOWNLOAD_FILENAME + ".apk");
		} catch (Throwable e) {
		}
		return file;
	}

	/**
	 * Returns false when the screen has no listener, which lets onKeyUp fall through to an
	 * ordinary key release.
	 */
	private boolean actionCommand(Displayable d, Command c) {
		if (d.commandListener != null) {
			d.commandListener.commandAction(c, d);
			return true;
		}
		return false;
	}

	/**
	 * Returns the first command of the given type among the first commandSize entries, or null.
	 */
	private Command searchCommandType(Displayable d, int type) {
		for (int i = 0; i < d.commandSize; i++) {
			Command c = d.commands[i];
			if (c.getCommandType() == type) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Opens the downloaded file with the package-archive MIME type, so that the system installer
	 * handles it; it only makes sense once the download has finished.
	 */
	void install() {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(getDownloadTmpAPKFile()),
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reports the current screen's view size to it after a rotation or other configuration
		// change.
		sizeChanged(Display.getDisplay(this.mainMIDlet).getCurrent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		// Removes an APK left behind by an earlier upgrade.
		File f = getDownloadTmpAPKFile();
		if (f != null) {
			if (f.exists()) {
				f.delete();
			}
		}

		uiThread = new UIThreadViewChanger();

		// If any of these classes or methods is absent, the Throwable is caught and startup
		// continues with the default policy.
		try {
			 
			/* Permit everything in StrictMode's thread policy, via reflection */
			Class<?> StrictMode = Class.forName("android.os.StrictMode");
			Class<?> ThreadPolicy = Class
					.forName("android.os.StrictMode$ThreadPolicy");
			Class<?> ThreadPolicyBuilder = Class
					.forName("android.os.StrictMode$ThreadPolicy$Builder");
			Method build = ThreadPolicyBuilder.getMethod("build");
			Method permitAll = ThreadPolicyBuilder
					.getMethod("permitAll");
			Method setThreadPolicy = StrictMode.getMethod(
					"setThreadPolicy", ThreadPolicy);
			Object ThreadPolicy_builder = ThreadPolicyBuilder.newInstance();
			Object BuilderInstance = permitAll.invoke(ThreadPolicy_builder);
			// setThreadPolicy is static, so Method.invoke ignores the Class object passed as its
			// receiver.
			setThreadPolicy.invoke(StrictMode, build.invoke(BuilderInstance,
					new Object[0]));
			/* End Turn StrictMode off */
		} catch (Throwable e) {
		}

		// Builds language-COUNTRY, for example en and us give en-US; an empty country gives en-
		// with a trailing dash.
		Locale locale = activity.getResources().getConfiguration().locale;
		System.setProperty("microedition.locale",
				locale.getLanguage() + "-"
						+ locale.getCountry().toUpperCase());

		/* Start Real MIDlet Main Class */

		try {
			// If creating Main fails, the stack trace is printed and mainMIDlet stays null.
			this.mainMIDlet = Main.class.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Canvas receives keys; any other screen leaves the key to the default Activity
		// handling.
		Displayable d = mainMIDlet.j2medisplay.getCurrent();
		if (d instanceof Canvas) {
			((Canvas) d).keyAgent.keyPressed(keyCode);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		Displayable d = mainMIDlet.j2medisplay.getCurrent();
		if (d instanceof Canvas) {
			((Canvas) d).keyAgent.keyRepeated(keyCode);
			return true;
		} else {
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Displayable d = mainMIDlet.j2medisplay.getCurrent();
		// BACK commands are preferred, and EXIT is looked for only when the screen has no BACK
		// command. If a command is found but the screen has no listener, Back is sent to the
		// Canvas as a plain key release and the method returns true, so the activity is not
		// closed.
		if (d instanceof Canvas) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Command sfc = searchCommandType(d, Command.BACK);
				if (sfc != null) {
					boolean v = actionCommand(d, sfc);
					if (v) {
						return v;
					}
				} else {
					sfc = searchCommandType(d, Command.EXIT);
					if (sfc != null) {
						boolean v = actionCommand(d, sfc);
						if (v) {
							return v;
						}
					}
				}
			}
			((Canvas) d).keyAgent.keyReleased(keyCode);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including the first one after onCreate.
			this.mainMIDlet.startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clears the MIDlet, calls Activity.onDestroy directly, finishes the activity and then kills
	 * the process; System.exit is reached only if killProcess returns.
	 */
	public void shutdown() {
		this.mainMIDlet = null;
		MIDletActivity.super.onDestroy();
		this.finish();
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Throwable e) {
		}
		try {
			System.exit(0);
		} catch (Throwable e) {
		}
	}

	/**
	 * Does nothing when the screen or its view is null; otherwise it passes the view's current
	 * width and height.
	 */
	public void sizeChanged(Displayable displayable) {
		if (displayable != null && displayable.view != null) {
			displayable.sizeChangedAndroid(displayable.view.getWidth(),
					displayable.view.getHeight());
		}
	}

	/**
	 * doInBackground ignores its argument and uses the URL stored by the constructor.
	 */
	void upgrade(String f) {
		new DownloadFileAsync(f).execute(f);
	}

	/**
	 * Static and shared by onPreExecute, onProgressUpdate and onPostExecute of the current
	 * download.
	 */
	private static ProgressDialog mProgressDialog;

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		File file;
		String fileURL;

		DownloadFileAsync(String url) {
			fileURL = url;
			file = getDownloadTmpAPKFile();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// With no storage location, the URL is handed to a viewer, such as a browser, instead
			// of being downloaded.
			if (file == null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(fileURL));
				startActivity(intent);
			} else {

				// This first request only resolves one redirect: a 301 or 302 replaces fileURL
				// with the Location header. Any error here is ignored and the original URL is
				// used.
				try {
					URL _url = new URL(fileURL);
					URLConnection conection = _url.openConnection();
					if (conection instanceof HttpURLConnection) {
						HttpURLConnection httpConn = (HttpURLConnection) conection;
						int resCode = httpConn.getResponseCode();
						if (resCode != HttpURLConnection.HTTP_OK) {
							if (resCode == HttpURLConnection.HTTP_MOVED_PERM
									|| resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
								fileURL = httpConn.getHeaderField("Location");
							}
						}
						httpConn.disconnect();
					}
				} catch (Exception e) {
				}

				long total = 0;
				try {

					URL url = new URL(fileURL);
					URLConnection conexion = url.openConnection();

					// The cast requires an HTTP or HTTPS URL; any other scheme throws and ends in
					// the catch below.
					HttpURLConnection urlConnection = (HttpURLConnection) conexion;
					urlConnection.setRequestMethod("GET");
					urlConnection.setDoInput(true);
					urlConnection.connect();

					// The percentage is total*100/length, for example 10240 bytes of a
					// 1,000,000-byte file gives 1.
					int lenghtOfFile = urlConnection.getContentLength();
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream fileOutput = new FileOutputStream(file);
					InputStream inputStream = urlConnection.getInputStream();
					byte[] buffer = new byte[1024 * 10];
					int bufferLength = 0;

					while ((bufferLength = inputStream.read(buffer)) > 0) {
						total += bufferLength;
						publishProgress(""
								+ (int) ((total * 100) / lenghtOfFile));
						fileOutput.write(buffer, 0, bufferLength);
					}
					fileOutput.close();

				} catch (Exception e) {
					// When no bytes were received, the storage message is shown; otherwise the
					// exception's message is. The dialog is posted to the UI thread because this
					// code runs on the background thread.
					final String errMsg = total == 0 ? "No external storage or SD card!"
							: e.getMessage();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new AlertDialog.Builder(activity)
									.setTitle("Error upgrade!")
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setMessage(errMsg)
									.setNegativeButton("O K",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).show();
						}

					});
					return null;
				}

				try {
					// Reached only after the whole stream has been written; onPostExecute then
					// dismisses the progress dialog, as it also does after the error return.
					install();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			mProgressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("Downloading file...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress arrives as a string, so it is parsed back into the 0 to 100 value the
			// dialog expects.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}
	}

}
