/*
 * Plays short sound files from the app's assets through one reused MediaPlayer held by a
 * singleton, and maps IM status codes to Chinese user messages. playAsset resets the player,
 * points it at the asset's slice of the package and prepares it asynchronously.
 * SoundPreparedListener then starts playback when preparation finishes.
 */
package com.cyvizo.runstar.im.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {

	private final static String TAG=SoundPlayer.class.getName();
	private static SoundPlayer instance;
	
	MediaPlayer mediaPlayer;
	
	public static String getErrorMessage(int assertType) {
		String msg;
		// -1 returns null, meaning no message. Codes not listed fall through to the default
		// unknown-error text, and 2005 and 2007 share the same text.
		if (assertType == -1)
			return null;
		switch (assertType) {
		case 300:
			msg = "用户注册成功IM";
			break;
		case 301:
			msg = "用户注册失败IM";
			break;
		case 302:
			msg = "用户注册名被占用IM";
			break;
		case 303:
			msg = "服务器无响应IM";
			break;
		case 2001:
			msg = "连接成功IM";
			break;
		case 2008:
			msg = "用户名或密码错误IM";
			break;
		case 2009:
			msg = "重新连接服务器中IM...";
			break;
		case 2010:
			msg = "重新连接服务器时发生错误IM";
			break;
		case 1000:
			msg = "登陆成功IM";
			break;
		case 2002:
			msg = "已经登录IM";
			break;
		case 2000:
			msg = "登录失败IM";
			break;

		case 2005:
			msg = "成功连接服务器IM";
			break;
		case 2006:
			msg = "连接错误IM";
			break;
		case 2007:
			msg = "成功连接服务器IM";
			break;
		case 2013:
			msg = "服务已关闭IM";
			break;
		case 2014:
			msg = "被迫下线，当前账号已在其它地方登录IM";
			break;
		case 2003:
			msg = "服务器错误IM";
			break;
		case 2004:
			msg = "网络错误，无法到达主机IM";
			break;
		case 2016:
			msg = "没有授权IM";
			break;
		default:
			msg = "未知错误IM";
			break;
		}
		return msg;
	}
	
	public static SoundPlayer getInstance(){
		if(instance==null){
			instance=new SoundPlayer();
		}
		return instance;
	}
	
	public void playAsset(Context context,String assetPath) throws IOException{

		AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
		
		if(mediaPlayer==null){
			mediaPlayer= new MediaPlayer();
		}
		else{
			// reset returns a reused player to idle so a new data source can be set, cutting off
			// any sound still playing.
			mediaPlayer.reset();
		}
		
		long len=fd.getLength();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
        // Assets sit inside a larger file, so the offset and length select only this asset's
        // bytes.
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), len); 
        mediaPlayer.setOnPreparedListener(new SoundPreparedListener(this));
        mediaPlayer.prepareAsync(); 
        // The descriptor can be closed right away because setDataSource has already taken what it
        // needs from it.
        fd.close();
	}
	
	public void playAssetQuietly(Context context,String assetPath){
		try {
			// An IOException, such as from a missing asset, is printed and otherwise ignored.
			playAsset(context, assetPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
