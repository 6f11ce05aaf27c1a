/*
 * Shows one full-screen image picked by the integer "type" extra. On a tap or the back key it
 * opens the screen tied to that type, if there is one, and then closes itself. onCreate inflates
 * the layout and calls initView to find the image. It then calls initData, which reads the extra,
 * sets the picture and nextIntent, and wires the click handler; both exit paths read nextIntent.
 */
package cn.calvito.lskj.activity.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.ui.DeviceListActivity;
import cn.calvito.bpmodule.activity.home.HomeActivity;

public class FirstActivity extends Activity {

    private ImageView imageView;

    private int type;
    /**
     * Screen to open on exit; types 1 and 2 set it to null, so those types only close this
     * activity.
     */
    private Intent nextIntent;

    private void initView(){
        imageView=(ImageView)findViewById(R.id.activity_first_img);
    }

    private void initData(){
        type=getIntent().getIntExtra("type",0);
        nextIntent=new Intent();
        // Type 0 keeps the layout's own image and leads to HomeActivity; type 3 shows the light
        // image and leads to DeviceListActivity.
        switch (type){
            case 0:
                nextIntent=new Intent(this,HomeActivity.class);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_first_left);
                nextIntent=null;
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_first_scene);
                nextIntent=null;
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_first_light);
                nextIntent=new Intent(this,DeviceListActivity.class);
                break;
            default:
                break;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextIntent != null) {
                    startActivity(nextIntent);
                    // Only the tap path applies this custom transition; the back-key path below
                    // uses the default one.
                    FirstActivity.this.overridePendingTransition(R.anim.activity_out, R.anim.activity_in);
                }
                    FirstActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // initView must run first because initData calls setImageResource and setOnClickListener
        // on imageView.
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            FirstActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
