/*
 * Shows an outgoing-call screen for the name and phone passed as intent extras, logs the call as
 * outgoing in the system call log, and asks the server through AppAction.OutGoingCall to place it.
 * The reply's msg, or a default failure text, is shown and the screen closes after 8 s; a network
 * error closes it after 5 s, and loadData's 28 s timer closes it in any case. If the config names
 * a sound file already saved under external storage "/data/", it plays once in communication mode.
 * stopMusic releases the player and restores normal audio mode on hang-up, pause, destroy or
 * completion.
 */
package com.talsalia.huipinke.activity;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.IcallUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OutCallActivity extends BaseActivity {
	private TextView call_name;
	private TextView call_num;
	private TextView call_state;
	private ImageView outcall_hangup;
	/**
	 * Start time of the call, written as the call log date.
	 */
	private long start;
	private String phone;
	private String name;
	private UserConfig config;
	private MediaPlayer player;
	private AudioManager audio;

	@Override
	public void initVariables() {
		super.initVariables();
		config = UserConfig.instance();
		mAllowFullScreen = false;
		name = getIntent().getStringExtra("name");
		// Dashes and spaces are removed, e.g. "138-0000 0000" becomes "13800000000".
		phone = getIntent().getStringExtra("phone").replace("-", "").replace(" ", "").trim();
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.outcall);
		call_name = (TextView) getView(R.id.call_name);
		call_num = (TextView) getView(R.id.call_num);
		call_state = (TextView) getView(R.id.call_state);
		outcall_hangup = (ImageView) getView(R.id.outcall_hangup);
		outcall_hangup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopMusic();
				finish();
			}
		});
		start = System.currentTimeMillis();
		// Type "2" matches CallLog.Calls.OUTGOING_TYPE.
		insertCallLog(name, phone, start, "2");
	}

	/**
	 * Any exception from the insert is logged and swallowed, so the call goes ahead without a log
	 * entry.
	 */
	private void insertCallLog(String name, String phone, long time, String type) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("number", phone);
		values.put("date", time);
		values.put("type", type);
		try {
			getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		} catch (Exception e) {

			Log.e("InCallActivity", "插入通话记录出错 " + e.getMessage());
		}

	}

	@Override
	public void loadData() {
		call_name.setText(name);
		call_num.setText(phone);
		outCall();
		// Hard upper limit on how long the screen stays open, independent of the server reply.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 28 * 1000);
	}

	@Override
	protected void onPause() {
		stopMusic();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopMusic();
	}

	/**
	 * Can be called repeatedly: the player is nulled after release, and the audio mode is reset to
	 * normal on every call even if nothing played.
	 */
	public void stopMusic() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
			}
			player.release();
			player = null;
		}
		if (audio == null) {
			audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		audio.setMode(AudioManager.MODE_NORMAL);
	}

	private void outCall() {
		AppAction app = new AppActionImpl(this);
		app.OutGoingCall(phone, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String back = "请求失败，请稍后再试";
				try {
					if (response.has("msg")) {
						back = response.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				call_state.setText(back);

				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 8 * 1000);
				// Plays only when the config names a sound and the activity is not already
				// finishing.
				if (!IcallUtils.isNull(config.sound) && !isFinishing()) {
					audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
					audio.setSpeakerphoneOn(false);
					String path = Environment.getExternalStorageDirectory() + "/data/";
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdir();
					}
					if (!config.sound.equals("123") && config.sound.indexOf("/") > -1) {
						// The local name is the part after the last '/', e.g. ".../x/ring.mp3"
						// becomes path + "ring.mp3". The file is only played, never downloaded
						// here.
						String local_file = config.sound.substring(config.sound.lastIndexOf("/") + 1);
						local_file = path + local_file;
						File file = new File(local_file);
						if (file.exists()) {
							player = new MediaPlayer();
							try {
								player.setDataSource(local_file);
								player.prepare();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								// stopMusic releases and nulls the player, so the start block
								// below is skipped after a failed prepare.
								stopMusic();
							} catch (SecurityException e) {
								e.printStackTrace();
								stopMusic();
							} catch (IllegalStateException e) {
								e.printStackTrace();
								stopMusic();
							} catch (IOException e) {
								e.printStackTrace();
								stopMusic();
							}
						}
					}

					// player stays null when the local file is missing or unreadable, in which case
					// no sound plays.
					if (player != null) {
						player.setLooping(false);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						// On completion the player is released and the audio mode is set back to
						// normal.
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								stopMusic();
							}
						});
						player.start();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				call_state.setText("呼叫错误,请检查网络!");
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 5 * 1000);
			}
		});

	}

}
