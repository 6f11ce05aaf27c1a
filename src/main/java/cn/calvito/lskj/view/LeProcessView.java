/*
 * Compound view that inflates a text line and two images and shows status text driven by Handler
 * messages. The messages give a seconds countdown, a timeout notice with an OnCountListener
 * callback, or a success notice. initView builds the background pulse animation, and stopAnimation
 * clears it only while the animating flag is true. The public finished flag is checked when the
 * timeout message arrives and keeps the callback and timeout text from firing after completion.
 */
package cn.calvito.lskj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.lskj.R;

/**
 * 封装过的自定义搜索界面（适用于SDK预搜索和扫码搜索界面）
 *
 */

public class LeProcessView extends RelativeLayout {
    private Context context;
    private TextView processText;
    private ImageView processImage;
    private ImageView bgImage;
    private ScaleAnimation scaleAnim;
    /**
     * Starts false; stopAnimation acts only when it is true, so repeated stop calls do nothing
     * extra.
     */
    private boolean animating = false;
    public boolean finished;
    private int countdown;
    private OnCountListener countListener;

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructs the view; codes 0, 1 and 2 select countdown, timeout and success.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //设置countdown为0就不滚动了
                    if (countdown > 0) {
                        // For example, countdown 12 renders as "12s".
                        showText(countdown + "s");
                    }
                    break;
                case 1:
                    //时间到了，回掉接口，显示配网超时文字
                    if (countListener != null) {
                        if (!finished) {
                            countListener.onCountFinished();
                            showText(context.getString(R.string.lepv_on_time));
                        }
                    }
                    // Runs on every timeout message, even when finished is set or no listener is
                    // registered.
                    stopAnimation();
                    break;
                case 2:
                    showText(context.getString(R.string.lepv_scan_success));
                    break;
            }
        }
    };
    private View rootView;



    public LeProcessView(Context context) {
        super(context);
        initView(context);
    }

    public LeProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeProcessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.le_process_view, this, true);
        processText = (TextView) rootView.findViewById(R.id.process_txt);
        processImage = (ImageView) rootView.findViewById(R.id.process_img);
        bgImage = (ImageView) rootView.findViewById(R.id.process_bg_img);

        // Pulses to 115% around the centre, 800 ms each way, reversing and repeating until
        // clearAnimation is called.
        scaleAnim = new ScaleAnimation(1, 1.15f, 1, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatCount(Integer.MAX_VALUE);
        scaleAnim.setRepeatMode(Animation.REVERSE);
    }



    /**
     * 缩放动画停止
     */
    public void stopAnimation() {
        if (animating) {
            animating = false;
            bgImage.clearAnimation();
        }
    }

    /**
     * 更新文字
     */
    public void showText(String text) {
        processText.setText(text);
    }

    /**
     * 计数回调接口
     **/
    public interface OnCountListener {
        void onCountFinished();
    }

    /**
     * 设置计数回调
     **/
    public void setOnCountListener(OnCountListener listener) {
        // Replaces any earlier listener; passing null turns off both the timeout callback and the
        // timeout text.
        this.countListener = listener;
    }

}
