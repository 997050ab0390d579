/*
 * Builds one MIDIPlayer per sound type up front and returns them by type code. The array order
 * matches the constants 0 to 5, so getMIDIPlayer indexes players directly with the code. A code
 * outside 0–5 throws ArrayIndexOutOfBoundsException.
 */
package com.velteto.accompanying.utils;

import android.content.Context;

public class MIDIPlayerFactory {
	public static final int back_ground_music = 0;
	public static final int press_right = 1;
	public static final int press_wrong = 2;
	public static final int game_win = 3;
	public static final int game_over = 4;
	public static final int time_bar = 5;
	
	public MIDIPlayer[] players = null;
	
	public MIDIPlayerFactory( Context context ){
		players = new MIDIPlayer[]{	
			new MIDIPlayer(context, MIDIPlayerFactory.back_ground_music),
			new MIDIPlayer(context, MIDIPlayerFactory.press_right),
			new MIDIPlayer(context, MIDIPlayerFactory.press_wrong),
			new MIDIPlayer(context, MIDIPlayerFactory.game_win),
			new MIDIPlayer(context, MIDIPlayerFactory.game_over),
			new MIDIPlayer(context, MIDIPlayerFactory.time_bar),
		};
	}
	
	public MIDIPlayer getMIDIPlayer( int type ){
		return players[type];
	}
	
}
