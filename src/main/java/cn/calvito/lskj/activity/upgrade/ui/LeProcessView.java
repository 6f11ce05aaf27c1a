/*
 * Compound view that inflates a layout with a text line, a foreground image and a background
 * image, and pulses the background while a search step is in progress. startAnimation and
 * stopAnimation share the animating flag, so repeated calls neither restart the pulse nor clear it
 * twice. A Handler bound to the looper of the thread that builds the view turns message codes into
 * text updates. These are a countdown label, a timeout notice with a callback to the registered
 * OnCountListener, or a success notice. Setting finished before the timeout message arrives keeps
 * the callback and timeout text from firing.
 */
package cn.calvito.lskj.activity.upgrade.ui;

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
 */

public class LeProcessView extends RelativeLayout {
    private Context context;
    private TextView processText;
    private ImageView processImage;
    private ImageView bgImage;
    private ScaleAnimation scaleAnim;
    /**
     * Starts false and is set only by startAnimation, so the pulse starts at most once until
     * stopped, and clearAnimation runs only after a start.
     */
    private boolean animating = false;
    /**
     * While true, a timeout message (what 1) skips the listener and the timeout text but still
     * stops the animation.
     */
    public boolean finished;
    private int countdown;
    private OnCountListener countListener;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //设置countdown为0就不滚动了
                    if (countdown > 0) {
                        // For example, countdown 5 shows "5s"; zero or a negative value leaves the
                        // current text unchanged.
                        showText(countdown + "s");
                    }
                    break;
                case 1:
                    //时间到了，回掉接口，显示配网超时文字
                    if (countListener != null) {
                        // The timeout text is shown only when a listener is registered, and the
                        // listener runs before the text changes.
                        if (!finished) {
                            countListener.onCountFinished();
                            showText(context.getString(R.string.lepv_on_time));
                        }
                    }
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

        // Scales the background from 100% to 115% about its centre. With 800 ms per pass and
        // REVERSE mode, it grows for 800 ms, shrinks for 800 ms, and keeps repeating until
        // clearAnimation is called.
        scaleAnim = new ScaleAnimation(1, 1.15f, 1, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatCount(Integer.MAX_VALUE);
        scaleAnim.setRepeatMode(Animation.REVERSE);
    }

    /**
     * 缩放动画开始
     */
    public void startAnimation() {

        // A second call while already animating is ignored, so the running pulse is not restarted
        // from its first frame.
        if (!animating) {
            animating = true;
            bgImage.startAnimation(scaleAnim);
        }
    }

    /**
     * 更新文字
     */
    public void showText(String text) {
        processText.setText(text);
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
