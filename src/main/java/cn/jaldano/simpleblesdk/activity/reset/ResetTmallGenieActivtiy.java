/*
 * Guides the user through a three-step reset, shown as a numbered list with a done marker for each
 * step. The steps live in one shared list and are driven by index. Every step-one dialog path
 * calls advance, which marks index 0 done and performs index 1. Step two's dialog marks index 1
 * done and performs index 2, and step three starts unpairing and turns the bottom button into the
 * finishing control. Every call to finish stops unpairing first.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ListView;

import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.StringResourceIds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 恢复出厂重置Tmall.
 */

public class ResetTmallGenieActivtiy extends BaseAppCompatActivity {

    /**
     * Set in initView before the first step runs; step callbacks call notifyDataSetChanged on it
     * to refresh the done markers.
     */
    private StepAdapter adapter;
    /**
     * 步骤集合
     */
    List<ResetTmallGenieActivtiy.ResetStep> steps = new ArrayList<>();
    /**
     * 最后一步的按钮
     */
    private Button btnStep;
    /**
     * 放大动画
     */
    private ScaleAnimation anim;

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_reset_tmallgenie;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(StringResourceIds.sim_reset_tmall_genie_title));
        // A pulse: the button grows to 104% of its width and 114% of its height around its centre,
        // then shrinks back.
        anim = new ScaleAnimation(
                1.0f, 1.04f, // 起始x缩放倍数,终止x缩放倍数
                1.0f, 1.14f, // 起始y缩放倍数,终止y缩放倍数
                Animation.RELATIVE_TO_SELF, 0.5f, // 缩放轴点x
                Animation.RELATIVE_TO_SELF, 0.5f); // 缩放轴点y
        // With REVERSE mode each repeat runs the other way, so 600 ms out and 600 ms back,
        // repeated practically without end.
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setDuration(600);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setRepeatMode(Animation.REVERSE);

        ListView lv = (ListView) mRootView.findViewById(IdRes.sim_lv_reset);
        btnStep = (Button) mRootView.findViewById(IdRes.sim_btn_step);
        //第一步：弹出带三个选项的确认对话框
        steps.add(new ConfirmResetStep(this, getString(StringResourceIds.sim_reset_step_1)));
        //第二步：弹出提示对话框，确认后进入第三步
        steps.add(new ResetStep(getString(StringResourceIds.sim_reset_step_2)) {
            @Override
            public void perform(final Context context) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.content(StringResourceIds.sim_reset_step_2_dialog_title);
                builder.positiveText(StringResourceIds.sim_reset_step_2_ok);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Indexes are fixed by insertion order: 1 is this step and 2 is the
                        // unpairing step.
                        steps.get(1).setDone(true);
                        adapter.notifyDataSetChanged();
                        steps.get(2).perform(context);
                    }
                });
                builder.show();
            }
        });
        //第三步：显示按钮并开始解绑
        steps.add(new ResetStep(getString(StringResourceIds.sim_reset_step_3)) {
            @Override
            public void perform(Context context) {
                btnStep.setVisibility(View.VISIBLE);
                btnStep.setAnimation(anim);
                btnStep.setText(StringResourceIds.sim_reset_step_3_ok);
                // Unpairing starts as soon as the button appears and runs until the user presses
                // it or the activity finishes.
                SimpleBleSdk.getInstance().startUnPair(0);
                //当用户点击按钮的时候，才算是第三步完成了。
                btnStep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        steps.get(2).setDone(true);
                        adapter.notifyDataSetChanged();
                        //停止解绑
                        SimpleBleSdk.getInstance().stopUnPair();
                        btnStep.clearAnimation();
                        btnStep.setText(StringResourceIds.sim_reset_success);
                        // The second press only finishes the activity, and finish calls stopUnPair
                        // again.
                        btnStep.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                });
            }
        });

        // The adapter is built before step one is performed, so advance and the step callbacks
        // find it set.
        adapter = new StepAdapter(this, steps);
        lv.setAdapter(adapter);
        //开始做第一步
        steps.get(0).perform(this);
    }

    @Override
    public void finish() {
        // Runs on every exit through finish, even if step three never started unpairing.
        SimpleBleSdk.getInstance().stopUnPair();
        super.finish();
    }

    /**
     * 标记第一步完成，刷新列表并开始第二步
     */
    final void advance(Context context) {
        // Shared by every step-one success path: proceed, light added, or device found
        // controllable.
        steps.get(0).setDone(true);
        adapter.notifyDataSetChanged();
        steps.get(1).perform(context);
    }

    /**
     * 重置步骤列表的Adapter
     */
    class StepAdapter extends CommonAdapter<ResetTmallGenieActivtiy.ResetStep> {

        public StepAdapter(Context ctx, List<ResetTmallGenieActivtiy.ResetStep> steps) {
            // Each row inflates the step item layout. The adapter shares the activity's steps
            // list, so setDone plus notifyDataSetChanged is enough to refresh it.
            super(ctx, steps, LayoutRes.simble_item_reset_step);
        }

        @Override
        public void convert(ViewHolder holder, ResetTmallGenieActivtiy.ResetStep resetStep) {
            // ResetStep does not override equals, so indexOf finds the step by identity; the third
            // step gives index 2 and shows "3.".
            int index = mDatas.indexOf(resetStep);
            holder.getTextView(IdRes.sim_item_tv_id).setText((index + 1) + ".");
            holder.getTextView(IdRes.sim_item_tv_content).setText(resetStep.getTitle());

            // Done steps show the selected icon, others the unselected one.
            holder.getImageView(IdRes.sim_item_iv_state).setImageResource(
                    resetStep.isDone() ? Drawables.base_ic_device_select
                            : Drawables.base_ic_device_dis_select);
        }
    }

    /**
     * 重置步骤
     */
    abstract class ResetStep {
        private String title;
        /**
         * Starts false, so every row shows unselected until its step completes.
         */
        private boolean done;

        public ResetStep(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Runs the step's UI; completion is marked by the step itself or, for the first step, by
         * advance.
         */
        public abstract void perform(Context context);

        public void setDone(boolean done) {
            this.done = done;
        }

        public boolean isDone() {
            return this.done;
        }
    }
}
