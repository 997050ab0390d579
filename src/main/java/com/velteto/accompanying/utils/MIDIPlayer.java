/*
 * Wraps one MediaPlayer for a sound type code from MIDIPlayerFactory. Every listed type loads the
 * same raw resource, and the player loops by default. playMusic starts playback, freeMusic rewinds
 * to the start and pauses so the sound can replay from the top, and stop stops it.
 */
package com.velteto.accompanying.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.velteto.accompanying.R;

import java.io.IOException;

public class MIDIPlayer {
	public MediaPlayer playerMusic = null;
	private Context mContext = null;

	public MIDIPlayer(Context context,int type) {
		mContext = context;
		switch(type){
		case MIDIPlayerFactory.press_right:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound );
			break;
		case MIDIPlayerFactory.time_bar:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound);
			break;
		case MIDIPlayerFactory.back_ground_music:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound );
			break;
		case MIDIPlayerFactory.game_over:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound );
			break;
		case MIDIPlayerFactory.game_win:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound );
			break;
		case MIDIPlayerFactory.press_wrong:
			playerMusic = MediaPlayer.create( mContext, R.raw.sound );
			break;
		default:
			break;
		}
		
		// Looping stays on for every type until setPlayerLoop(false) is called.
		playerMusic.setLooping( true );
		// Preparation errors are only printed, and the player object is kept either way.
		try{
			playerMusic.prepare( );
		}catch( IllegalStateException e ){
			e.printStackTrace( );
		}catch( IOException e ){
			e.printStackTrace( );
		}
	}
	
	public void setPlayerLoop( boolean isloop ){
		playerMusic.setLooping( isloop );
	}
	
	public void playMusic( ){
		playerMusic.start( );
	}
	
	public void freeMusic( ){
		if( playerMusic != null ){
			playerMusic.seekTo( 0 );
			playerMusic.pause( );
		}
	}
	
	public void stop(){
		if( playerMusic != null ){
			playerMusic.stop();
		}
	}
	
}
