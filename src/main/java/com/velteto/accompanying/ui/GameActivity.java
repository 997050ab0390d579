/*
 * Runs a timed spot-the-difference round over one 800x480 picture whose five target spots lie in
 * the right half, each repeated 400 units to the left. onCreate turns the screen size into scale
 * factors, starts the looping music and posts the first tick. The handler callback then counts
 * timeLeft down once a second and ends the round at zero. The touch listener maps each press back
 * into picture units, tests it against the spots on both halves, draws markers, and opens the win
 * dialog when remainingTargets reaches zero. Both end dialogs restart the round the same way:
 * re-inflate the layout, look up the views again, reset counters and flags, and post a new tick.
 */
package com.velteto.accompanying.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velteto.accompanying.R;
import com.velteto.accompanying.utils.MIDIPlayer;
import com.velteto.accompanying.utils.MIDIPlayerFactory;
import com.velteto.accompanying.utils.Utils;
import com.velteto.accompanying.view.PathOval;

public class GameActivity extends AppCompatActivity {

    //图片原始大小
    float imageWidth;
    float imageHegit;

    //图片屏幕绘制大小
    float windowWidth;
    float windowHegiht;

    //两种分辨率图片比例
    float widthScale;
    /**
     * Screen pixels per picture unit on each axis; a 1920x1080 screen gives 2.4 and 2.25. Dividing
     * a touch position by these gives picture units, and multiplying a picture point by them gives
     * the place to draw it.
     */
    float heightScale;

    //设置圆点半径
    int radius = 40;
    /**
     * Ratio of the screen area to the 800x480 picture area (384000); 1920x1080 gives 2073600 /
     * 384000 = 5.4. It only scales the drawn markers, not the hit test.
     */
    float radiusScale;
    /**
     * Drawn marker radius for each spot, set once in onCreate and passed to PathOval for both
     * halves.
     */
    float pointRadius1;
    float pointRadius2;
    float pointRadius3;
    float pointRadius4;
    float pointRadius5;


    //控件
    RelativeLayout relativeLayout;
    ImageView mv1;
    ProgressBar timeBar;
    TextView timeTv;

    //背景音乐播放器
    MIDIPlayer time_player, bg_player;

    MIDIPlayerFactory midiPlayerFactory;

    MIDIPlayer right_player, wrong_player, win_player, over_player;

    /**
     * Seconds left in the round. It is also the progress value of timeBar, whose max is 90, and a
     * press near no spot takes an extra second off.
     */
    int timeLeft = 90;

    /**
     * Spots not yet found; a press that brings it to 0 opens the win dialog.
     */
    int remainingTargets = 5;

    static final int TIME_MSG = 1;

    /**
     * flag_n is true while spot n is unfound; clearing it stops a repeat press from counting the
     * spot twice, and both restart paths set it back to true.
     */
    boolean flag_1 = true;
    boolean flag_2 = true;
    boolean flag_3 = true;
    boolean flag_4 = true;
    boolean flag_5 = true;

    imageOnTouchListener listener;
    //图片像素点
    float iPoint1_X, iPoint1_Y;
    float iPoint2_X, iPoint2_Y;
    float iPoint3_X, iPoint3_Y;
    float iPoint4_X, iPoint4_Y;
    float iPoint5_X, iPoint5_Y;

    /**
     * x of each spot's copy in the left half; the y values and radii are shared with the
     * right-half point.
     */
    float iPoint1_X_l;
    float iPoint2_X_l;
    float iPoint3_X_l;
    float iPoint4_X_l;
    float iPoint5_X_l;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        //1:处理窗口
        //1.1设置全屏
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //1.2,设置窗口背景的变暗程度
        WindowManager.LayoutParams lp = getWindow ().getAttributes ();
        lp.dimAmount = 0.80f;
        getWindow ().setAttributes (lp);
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which dims whatever lies
        // behind this window.
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView (R.layout.activity_game2);

        //获取当前屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics ();
        getWindowManager ().getDefaultDisplay ().getMetrics (metric);
        windowWidth = metric.widthPixels;
        windowHegiht = metric.heightPixels;

        //根据分辨率计算资源比例（原图 800x480）
        widthScale = windowWidth / 800;
        heightScale = windowHegiht / 480;
        // 384000 is 800 * 480, so this is an area ratio rather than a per-axis scale.
        radiusScale = windowHegiht * windowWidth / 384000;


        //播放器
        midiPlayerFactory = new MIDIPlayerFactory (this);
        // The background and countdown players loop and start at once; the four effect players
        // play once per call and are started from the touch listener and the two end-of-round
        // paths.
        bg_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.back_ground_music);
        bg_player.setPlayerLoop (true);
        bg_player.playMusic ();
        right_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.press_right);
        right_player.setPlayerLoop (false);
        wrong_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.press_wrong);
        wrong_player.setPlayerLoop (false);
        win_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.game_win);
        win_player.setPlayerLoop (false);
        over_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.game_over);
        over_player.setPlayerLoop (false);
        time_player = midiPlayerFactory.getMIDIPlayer (MIDIPlayerFactory.time_bar);
        time_player.setPlayerLoop (true);
        time_player.playMusic ();

        //绑定组件
        relativeLayout = (RelativeLayout) findViewById (R.id.relat_layout);
        timeBar = (ProgressBar) findViewById (R.id.time_pBar);
        timeTv = (TextView) findViewById (R.id.time_tv);
        mv1 = (ImageView) findViewById (R.id.mv_1);
        // Max and start value match timeLeft's 90, so the bar empties as the timer counts down.
        timeBar.setMax (90);
        timeBar.setProgress (90);
        Toast.makeText (getApplicationContext (), "请找出两幅图中5处不同点", Toast.LENGTH_LONG).show ();
        // The listener is kept in a field so the restart paths can attach the same instance to the
        // newly inflated image view.
        listener = new imageOnTouchListener ();
        mv1.setOnTouchListener (listener);

        //不同点坐标及半径
        iPoint1_X = 534;
        iPoint1_Y = 152;
        // The drawn radius is px2dip of a base size multiplied by radiusScale; only the markers
        // use it.
        pointRadius1 = Utils.px2dip (this, 32) * radiusScale;

        iPoint2_X = 534;
        iPoint2_Y = 231;
        pointRadius2 = Utils.px2dip (this, 32) * radiusScale;

        iPoint3_X = 427;
        iPoint3_Y = 231;
        pointRadius3 = Utils.px2dip (this, 56) * radiusScale;

        iPoint4_X = 740;
        iPoint4_Y = 387;
        pointRadius4 = Utils.px2dip (this, 34) * radiusScale;

        iPoint5_X = 703;
        iPoint5_Y = 75;
        pointRadius5 = Utils.px2dip (this, 64) * radiusScale;

        //左半幅图中对应点
        iPoint1_X_l = iPoint1_X - 400;
        iPoint2_X_l = iPoint2_X - 400;
        iPoint3_X_l = iPoint3_X - 400;
        iPoint4_X_l = iPoint4_X - 400;
        iPoint5_X_l = iPoint5_X - 400;

        //发出时间消息
        handler.sendEmptyMessage (TIME_MSG);
    }

    //销毁activity之前
    @Override
    protected void onDestroy () {
        super.onDestroy ();
        // Dropping the pending tick keeps the callback from updating views or opening a dialog
        // after the activity is destroyed.
        handler.removeMessages (TIME_MSG);
        midiPlayerFactory = null; //工厂类销毁
        // Every player is stopped here because the looping ones would otherwise keep playing after
        // the screen closes.
        bg_player.stop ();
        right_player.stop ();
        wrong_player.stop ();
        win_player.stop ();
        over_player.stop ();
        time_player.stop ();
    }


    /**
     * The Handler is created on the thread that builds the activity, the main thread, so its
     * callback may change views directly; each tick schedules the next one.
     */
    private Handler handler = new Handler (new Handler.Callback () {
        @Override
        public boolean handleMessage (Message msg) {
            switch (msg.what) {
                case TIME_MSG:
                    if (timeLeft > 0) {
                        timeLeft--;
                        String timeString;
                        // One-digit values get a leading zero, so 9 shows "00:09"; larger values
                        // are printed as they are, so 89 shows "00:89".
                        if (timeLeft < 10) {
                            timeString = "00:" + "0" + timeLeft;
                        } else {
                            timeString = "00:" + timeLeft;
                        }
                        timeTv.setText (timeString);
                        timeBar.setProgress (timeLeft);
                        // The tick that takes timeLeft from 1 to 0 still schedules one more; that
                        // one finds 0, opens the game-over dialog and does not reschedule, so the
                        // countdown stops.
                        handler.sendEmptyMessageDelayed (TIME_MSG, 1000);
                    }
                    //结束游戏
                    else {


                        final AlertDialog.Builder dialog = new AlertDialog.Builder (GameActivity.this);
                        // Background and countdown music are freed before the game-over sound
                        // starts.
                        bg_player.freeMusic ();
                        time_player.freeMusic ();
                        over_player.playMusic ();
                        // The dialog cannot be cancelled, so the player must pick one of the two
                        // buttons.
                        dialog.setCancelable (false);
                        dialog.setNegativeButton ("否", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                GameActivity.this.finish ();
                                dialog.dismiss ();
                            }
                        });
                        dialog.setMessage ("游戏已经结束，是否重新开始？").setTitle ("提示").
                                setPositiveButton ("是", new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        //重置所有标识位和失败信息
                                        setContentView (R.layout.activity_game2);
                                        bg_player.playMusic ();
                                        time_player.playMusic ();
                                        timeTv = (TextView) findViewById (R.id.time_tv);
                                        timeBar = (ProgressBar) findViewById (R.id.time_pBar);
                                        relativeLayout = (RelativeLayout) findViewById (R.id.relat_layout);
                                        mv1 = (ImageView) findViewById (R.id.mv_1);
                                        mv1.setOnTouchListener (listener);
                                        timeBar.setMax (90);
                                        timeBar.setProgress (90);
                                        timeLeft = 90;
                                        remainingTargets = 5;
                                        flag_1 = true;
                                        flag_2 = true;
                                        flag_3 = true;
                                        flag_4 = true;
                                        flag_5 = true;
                                        // Restarts the countdown; without this tick the timer
                                        // would stay at 90 and the round could never run out.
                                        handler.sendEmptyMessage (TIME_MSG);
                                        dialog.dismiss ();
                                    }
                                });

                        //显示对话框
                        dialog.show ();

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Handles presses on the picture: it converts each press to picture units, decides which spot,
     * if any, it hits, and updates markers, flags, counters and sounds.
     */
    class imageOnTouchListener implements View.OnTouchListener {

        //设置多个圆
        @Override
        public boolean onTouch (View v, MotionEvent event) {
            //触摸监听
            if (event.getAction () == MotionEvent.ACTION_DOWN) {
                //获取原始图片点击坐标
                float X = event.getX () / widthScale;
                float Y = event.getY () / heightScale;
                //判断点击位置与提示点位置
                float dis1 = (X - iPoint1_X) * (X - iPoint1_X) + (Y - iPoint1_Y) * (Y - iPoint1_Y);
                float dis2 = (X - iPoint2_X) * (X - iPoint2_X) + (Y - iPoint2_Y) * (Y - iPoint2_Y);
                float dis3 = (X - iPoint3_X) * (X - iPoint3_X) + (Y - iPoint3_Y) * (Y - iPoint3_Y);
                float dis4 = (X - iPoint4_X) * (X - iPoint4_X) + (Y - iPoint4_Y) * (Y - iPoint4_Y);
                float dis5 = (X - iPoint5_X) * (X - iPoint5_X) + (Y - iPoint5_Y) * (Y - iPoint5_Y);

                // Same distances to the left-half copies, whose x is 400 smaller; a press mapping
                // to (134, 152) gives dis1_l of 0.
                float dis1_l = (X - iPoint1_X_l) * (X - iPoint1_X_l) + (Y - iPoint1_Y) * (Y - iPoint1_Y);
                float dis2_l = (X - iPoint2_X_l) * (X - iPoint2_X_l) + (Y - iPoint2_Y) * (Y - iPoint2_Y);
                float dis3_l = (X - iPoint3_X_l) * (X - iPoint3_X_l) + (Y - iPoint3_Y) * (Y - iPoint3_Y);
                float dis4_l = (X - iPoint4_X_l) * (X - iPoint4_X_l) + (Y - iPoint4_Y) * (Y - iPoint4_Y);
                float dis5_l = (X - iPoint5_X_l) * (X - iPoint5_X_l) + (Y - iPoint5_Y) * (Y - iPoint5_Y);

                // The hit range is 40 picture units for every spot, squared to match the
                // distances; it does not depend on pointRadius.
                float rad = 40 * 40;
                /*
                 *点击判断：根据5处不同的位置设置成功标识位
                 */
                if (dis1 < rad && dis2 > rad && dis3 > rad && dis4 > rad && dis5 > rad) {
                    if (flag_1) {
                        // Markers are added on both halves at screen coordinates, whichever half
                        // was pressed.
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint1_X * widthScale, iPoint1_Y * heightScale, pointRadius1));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint1_X_l * widthScale, iPoint1_Y * heightScale, pointRadius1));
                        flag_1 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        // Pressing a spot already found plays the wrong sound but costs no time.
                        wrong_player.playMusic ();
                    }

                } else if (dis1 > rad && dis2 < rad && dis3 > rad && dis4 > rad && dis5 > rad) {
                    if (flag_2) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint2_X * widthScale, iPoint2_Y * heightScale, pointRadius2));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint2_X_l * widthScale, iPoint2_Y * heightScale, pointRadius2));
                        flag_2 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1 > rad && dis2 > rad && dis3 < rad && dis4 > rad && dis5 > rad) {
                    if (flag_3) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint3_X * widthScale, iPoint3_Y * heightScale, pointRadius3));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint3_X_l * widthScale, iPoint3_Y * heightScale, pointRadius3));
                        flag_3 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1 > rad && dis2 > rad && dis3 > rad && dis4 < rad && dis5 > rad) {
                    if (flag_4) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint4_X * widthScale, iPoint4_Y * heightScale, pointRadius4));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint4_X_l * widthScale, iPoint4_Y * heightScale, pointRadius4));
                        flag_4 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1 > rad && dis2 > rad && dis3 > rad && dis4 > rad && dis5 < rad) {
                    if (flag_5) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint5_X * widthScale, iPoint5_Y * heightScale, pointRadius5));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint5_X_l * widthScale, iPoint5_Y * heightScale, pointRadius5));
                        flag_5 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1_l < rad && dis2_l > rad && dis3_l > rad && dis4_l > rad && dis5_l > rad) {
                    if (flag_1) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint1_X * widthScale, iPoint1_Y * heightScale, pointRadius1));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint1_X_l * widthScale, iPoint1_Y * heightScale, pointRadius1));
                        flag_1 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }

                } else if (dis1_l > rad && dis2_l < rad && dis3_l > rad && dis4_l > rad && dis5_l > rad) {
                    if (flag_2) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint2_X * widthScale, iPoint2_Y * heightScale, pointRadius2));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint2_X_l * widthScale, iPoint2_Y * heightScale, pointRadius2));
                        flag_2 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1_l > rad && dis2_l > rad && dis3_l < rad && dis4_l > rad && dis5_l > rad) {
                    if (flag_3) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint3_X * widthScale, iPoint3_Y * heightScale, pointRadius3));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint3_X_l * widthScale, iPoint3_Y * heightScale, pointRadius3));
                        flag_3 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1_l > rad && dis2_l > rad && dis3_l > rad && dis4_l < rad && dis5_l > rad) {
                    if (flag_4) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint4_X * widthScale, iPoint4_Y * heightScale, pointRadius4));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint4_X_l * widthScale, iPoint4_Y * heightScale, pointRadius4));
                        flag_4 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else if (dis1_l > rad && dis2_l > rad && dis3_l > rad && dis4_l > rad && dis5_l < rad) {
                    if (flag_5) {
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint5_X * widthScale, iPoint5_Y * heightScale, pointRadius5));
                        relativeLayout.addView (new PathOval (getApplicationContext (), iPoint5_X_l * widthScale, iPoint5_Y * heightScale, pointRadius5));
                        flag_5 = false;
                        remainingTargets--;
                        right_player.playMusic ();
                    } else {
                        wrong_player.playMusic ();
                    }
                } else {
                    // Only a press near no spot costs a second; the label and bar show it at the
                    // next tick. If this takes timeLeft from 1 to 0, the next tick ends the round.
                    timeLeft = timeLeft - 1;
                    wrong_player.playMusic ();
                }

                //检查剩余提示点目标
                if (remainingTargets == 0) {
                    // Removing the pending tick stops the countdown while the win dialog is open;
                    // the restart path posts a fresh one.
                    handler.removeMessages (TIME_MSG);
                    final AlertDialog.Builder dialog = new AlertDialog.Builder (GameActivity.this);
                    // Background and countdown music are freed before the win sound starts, as on
                    // the game-over path.
                    bg_player.freeMusic ();
                    time_player.freeMusic ();
                    win_player.playMusic ();
                    dialog.setCancelable (false);
                    dialog.setNegativeButton ("否", new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            GameActivity.this.finish ();
                            dialog.dismiss ();
                        }
                    });
                    dialog.setMessage ("恭喜您通关了，是否进行下一关？").setTitle ("提示").
                            setPositiveButton ("是", new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick (DialogInterface dialog, int which) {
                                    //重置所有标识位和失败信息
                                    setContentView (R.layout.activity_game2);
                                    bg_player.playMusic ();
                                    time_player.playMusic ();
                                    timeTv = (TextView) findViewById (R.id.time_tv);
                                    timeBar = (ProgressBar) findViewById (R.id.time_pBar);
                                    relativeLayout = (RelativeLayout) findViewById (R.id.relat_layout);
                                    mv1 = (ImageView) findViewById (R.id.mv_1);
                                    mv1.setOnTouchListener (listener);
                                    timeBar.setMax (90);
                                    timeBar.setProgress (90);
                                    timeLeft = 90;
                                    remainingTargets = 5;
                                    flag_1 = true;
                                    flag_2 = true;
                                    flag_3 = true;
                                    flag_4 = true;
                                    flag_5 = true;
                                    handler.sendEmptyMessage (TIME_MSG);
                                    dialog.dismiss ();
                                }
                            });

                    //显示对话框
                    dialog.show ();
                }
            }
            // Returning false leaves the event unconsumed; only ACTION_DOWN is acted on.
            return false;
        }
    }
}
